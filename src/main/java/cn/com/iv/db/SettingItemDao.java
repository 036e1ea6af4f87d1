/*
 * Declares a synchronous lookup of setting items by group and a synchronous bulk save.
 */
package cn.com.iv.db;

import cn.com.iv.model.SettingItem;

import java.util.List;

public interface SettingItemDao {
    public List<SettingItem> getSettingItems(String group);

    public void saveSettingItems(List<SettingItem> settingItemList);

}
