package cn.com.iv.db;

import io.reactivex.Flowable;

import cn.com.iv.model.Category;

import java.util.List;

/**
 * Cache of the product categories.
 */
public interface CategoryDao {
    /**
     * Duplicates are ignored, not updated, by the implementation.
     */
    void insertAll(List<Category> list);

    Flowable<List<Category>> getAll();
}
