package cn.com.iv.model;

import android.support.annotation.NonNull;

/**
 * A suggested search word: a row of the HotKey table and an item of the hot-key API.
 */
public class HotKey {
    @NonNull
    private String name;

    public HotKey(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
