package cn.com.iv.db;

import a.a.e_2;

import cn.com.iv.model.CopyConfig;

/**
 * Read-only access to the single copy-text configuration row.
 */
public interface CopyConfigDao {
    /**
     * Emits null when the table is empty.
     */
    public e_2<CopyConfig> getCopyConfig();

    public e_2<String> getFreezeCapitalTitle();


}
