/*
 * Declares a live stream of every ViewHistory row and a single-row insert.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;

import cn.com.iv.model.ViewHistory;

import java.util.List;

public interface ViewHistoryDao {
    Flowable<List<ViewHistory>> observeViewHistory();

    void insertViewHistory(ViewHistory viewHistory);
}
