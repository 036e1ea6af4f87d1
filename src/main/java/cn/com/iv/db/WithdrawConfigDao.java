/*
 * Declares a live type-filtered WithdrawConfig stream and a bulk save of configs.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;

import cn.com.iv.model.WithdrawConfig;

import java.util.List;

public interface WithdrawConfigDao {
    Flowable<List<WithdrawConfig>> observeConfigsByType(int type);

    void saveConfigs(List<WithdrawConfig> configs);
}
