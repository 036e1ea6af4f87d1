package cn.com.iv.db;

import io.reactivex.Flowable;

import cn.com.iv.model.CopyConfig;

/**
 * Read-only access to the single copy-text configuration row.
 */
public interface CopyConfigDao {
    /**
     * Emits null when the table is empty.
     */
    public Flowable<CopyConfig> getCopyConfig();

    public Flowable<String> getFreezeCapitalTitle();

    /**
     * Replaces the stored row with the given one.
     */
    public void saveCopyConfig(CopyConfig config);


}
