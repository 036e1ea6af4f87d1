package cn.com.iv.model;

import android.support.annotation.NonNull;

/**
 * A word the user searched for, kept in the SearchHistory table.
 */
public class SearchHistory {
    @NonNull
    private String name;

    public SearchHistory(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
