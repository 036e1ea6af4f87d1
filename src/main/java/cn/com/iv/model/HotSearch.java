package cn.com.iv.model;

import android.support.annotation.NonNull;

/**
 * A hot search entry: a row of the HotSearch table and an item of the hot-search API.
 */
public class HotSearch {
    @NonNull
    private String name;
    private String keyword;
    private String icon;

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
