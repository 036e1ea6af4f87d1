/*
 * Declares the reads and writes for hot searches, hot keys and search history. The reads return
 * Flowables, while the inserts and the clear run synchronously.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;

import cn.com.iv.model.HotKey;
import cn.com.iv.model.HotSearch;
import cn.com.iv.model.SearchHistory;

import java.util.List;

public interface SearchDao {
    public Flowable<List<HotSearch>> getHotSearches();

    public void insertSearchHistory(SearchHistory item);

    void insertHotSearches(List<HotSearch> list);

    public Flowable<List<HotKey>> getHotKeys();

    public void insertHotKeys(List<HotKey> list);

    Flowable<List<SearchHistory>> getSearchHistories();

    public void clearSearchHistory();


}
