/*
 * Implements CategoryDao on a Room database. The insertion adapter holds an INSERT OR IGNORE
 * statement and binds one Category per row, so a row that conflicts with an existing one is
 * skipped. insertAll runs all rows in one transaction. getAll builds a Flowable through RxRoom
 * that reads the whole table into Category objects, and reads it again when Room reports a change
 * to the Category table.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import cn.com.iv.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps the Category table.
 */
public class CategoryDaoImpl implements CategoryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

    public CategoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `Category`(`id`,`name`,`sort`,`icon`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Category value) {
                // Positions are 1-based and follow the column order in the query; null strings are
                // bound as SQL NULL.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

                stmt.bindLong(3, value.getSort());
                if (value.getIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIcon());
                }

            }
        };
    }

    @Override
    public void insertAll(List<Category> list) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfCategory.insert(list);
            // Reached only when every insert succeeded; if one throws, endTransaction rolls back
            // the whole batch, so the list is stored all or nothing.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public Flowable<List<Category>> getAll() {
        // The statement is acquired once and reused by every re-run of the query; finalize
        // releases it back to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Category", 0);
        return RxRoom.createFlowable(this.__db, new String[]{"Category"}, new Callable<List<Category>>() {
            public List<Category> readCategories() throws Exception {
                Cursor _cursor = CategoryDaoImpl.this.__db.query(_statement);
                try {
                    // Column indexes are looked up by name on each read, so the column order of
                    // SELECT * does not matter.
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
                    int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    // Sized to the row count; an empty table yields an empty list.
                    List<Category> _result = new ArrayList<Category>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Category _item = new Category(_cursor.getString(_cursorIndexOfId),
                                _cursor.getString(_cursorIndexOfName),
                                _cursor.getInt(_cursorIndexOfSort),
                                _cursor.getString(_cursorIndexOfIcon));
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    // Closed even when reading fails.
                    _cursor.close();
                }
            }

            @Override
            public List<Category> call() throws Exception {
                return readCategories();
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
