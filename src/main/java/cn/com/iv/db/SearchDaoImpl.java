/*
 * Implements SearchDao over Room for three tables: HotSearch, HotKey and SearchHistory. Each
 * insert runs in its own transaction through a cached insertion adapter that uses INSERT OR
 * IGNORE. clearSearchHistory deletes every history row through a shared statement. Each read
 * returns an RxRoom Flowable that re-runs its SELECT whenever its table changes and emits a full
 * list, empty when the table has no rows.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cn.com.iv.model.HotKey;
import cn.com.iv.model.HotSearch;
import cn.com.iv.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SearchDaoImpl implements SearchDao {
    private final RoomDatabase __db;
    /**
     * Each adapter caches one compiled INSERT statement and reuses it for every entity it binds.
     */
    private final EntityInsertionAdapter __insertionAdapterOfHotSearch;
    private final EntityInsertionAdapter __insertionAdapterOfHotKey;
    private final EntityInsertionAdapter __insertionAdapterOfSearchHistory;
    /**
     * The shared DELETE statement for clearing history; each acquire must be paired with a
     * release.
     */
    private final SharedSQLiteStatement __deletionAdapterOfSearchHistory;

    public SearchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHotSearch = new EntityInsertionAdapter<HotSearch>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row whose key conflicts with an existing one and keeps the
                // stored row, so re-inserting a known entry changes nothing. The same rule holds
                // for HotKey and SearchHistory.
                return "INSERT OR IGNORE INTO `HotSearch`(`name`,`keyword`,`icon`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HotSearch value) {
                // bindString rejects null, so missing fields become SQL NULL. Placeholders 1–3
                // follow the column order: name, keyword, icon.
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }

                if (value.getKeyword() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKeyword());
                }

                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }

            }
        };
        this.__insertionAdapterOfHotKey = new EntityInsertionAdapter<HotKey>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `HotKey`(`name`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HotKey value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }

            }
        };
        this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `SearchHistory`(`name`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }

            }
        };
        // With no WHERE clause, this removes every search history row.
        this.__deletionAdapterOfSearchHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE  FROM SearchHistory";
            }
        };
    }


    @Override
    public Flowable<List<HotSearch>> getHotSearches() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HotSearch", 0);
        return RxRoom.createFlowable(this.__db, new String[]{"HotSearch"}, new Callable<List<HotSearch>>() {
            public List<HotSearch> readHotSearches() throws Exception {
                Cursor _cursor = SearchDaoImpl.this.__db.query(_statement);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the schema lacks a
                    // column, before any row is read.
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfKeyword = _cursor.getColumnIndexOrThrow("keyword");
                    int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    // The capacity is the row count, so the list never grows while it fills. An
                    // empty table gives an empty list, not null.
                    List<HotSearch> _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        HotSearch _item = new HotSearch();
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setKeyword(_cursor.getString(_cursorIndexOfKeyword));
                        _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    // The cursor is closed even if a getter throws.
                    _cursor.close();
                }
            }

            @Override
            public List<HotSearch> call() throws Exception {
                return readHotSearches();
            }

            @Override
            protected void finalize() {
                // Released only when the callable is collected, because each table change re-runs
                // the same query.
                _statement.release();
            }
        });
    }

    @Override
    public void insertSearchHistory(SearchHistory item) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfSearchHistory.insert(item);
            // If the insert throws, this mark is skipped and endTransaction rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void insertHotSearches(List<HotSearch> list) {
        this.__db.beginTransaction();

        try {
            // The whole list goes in one transaction, so an exception partway through leaves none
            // of the rows stored. Conflicting rows are skipped without failing the batch.
            this.__insertionAdapterOfHotSearch.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public Flowable<List<HotKey>> getHotKeys() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HotKey", 0);
        return RxRoom.createFlowable(this.__db, new String[]{"HotKey"}, new Callable<List<HotKey>>() {
            public List<HotKey> readHotKeys() throws Exception {
                Cursor _cursor = SearchDaoImpl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    List<HotKey> _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmp = _cursor.getString(_cursorIndexOfName);
                        // HotKey is built through its constructor from the name column; a NULL
                        // name arrives as null.
                        HotKey _item = new HotKey(_tmp);
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public List<HotKey> call() throws Exception {
                return readHotKeys();
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insertHotKeys(List<HotKey> list) {
        this.__db.beginTransaction();

        try {
            // The same batch rule as insertHotSearches applies: one transaction for the whole
            // list.
            this.__insertionAdapterOfHotKey.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public Flowable<List<SearchHistory>> getSearchHistories() {
        // As with the other reads, there is no ORDER BY, so this query does not fix the history
        // order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SearchHistory", 0);
        return RxRoom.createFlowable(this.__db, new String[]{"SearchHistory"}, new Callable<List<SearchHistory>>() {
            public List<SearchHistory> readSearchHistories() throws Exception {
                Cursor _cursor = SearchDaoImpl.this.__db.query(_statement);
                try {
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    List<SearchHistory> _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmp = _cursor.getString(_cursorIndexOfName);
                        SearchHistory _item = new SearchHistory(_tmp);
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public List<SearchHistory> call() throws Exception {
                return readSearchHistories();
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void clearSearchHistory() {
        SupportSQLiteStatement _stmt = this.__deletionAdapterOfSearchHistory.acquire();
        this.__db.beginTransaction();

        try {
            // executeUpdateDelete returns the number of removed rows, which is ignored here.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Releasing in finally returns the shared statement even if the delete fails.
            this.__deletionAdapterOfSearchHistory.release(_stmt);
        }

    }
}
