package cn.com.iv.model;

import android.support.annotation.NonNull;

/**
 * A product category: a row of the Category table and an item of the categories API.
 */
public class Category {
    @NonNull
    private String id;
    private String name;
    private int sort;
    private String icon;

    public Category(@NonNull String id, String name, int sort, String icon) {
        this.id = id;
        this.name = name;
        this.sort = sort;
        this.icon = icon;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getIcon() {
        return icon;
    }
}
