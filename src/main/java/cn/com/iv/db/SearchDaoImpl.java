package cn.com.iv.db;

import a.a.e_2;

import android.arch.b.a.f;
import android.arch.b.b.b_2;
import android.arch.b.b.e;
import android.arch.b.b.h;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import cn.com.iv.model.HotKey;
import cn.com.iv.model.HotSearch;
import cn.com.iv.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps the HotSearch, HotKey and SearchHistory tables.
 */
public class SearchDaoImpl implements SearchDao {
    private final e __db;
    private final b_2 __insertionAdapterOfHotSearch;
    private final b_2 __insertionAdapterOfHotKey;
    private final b_2 __insertionAdapterOfSearchHistory;
    private final j __deletionAdapterOfSearchHistory;

    public SearchDaoImpl(e __db) {
        this.__db = __db;
        this.__insertionAdapterOfHotSearch = new b_2<HotSearch>(__db) {
            @Override
            public String a() {
                // INSERT OR IGNORE leaves an existing row untouched when a unique key collides, so
                // new values for that key are dropped.
                return "INSERT OR IGNORE INTO `HotSearch`(`name`,`keyword`,`icon`) VALUES (?,?,?)";
            }

            @Override
            public void a(f stmt, HotSearch value) {
                if (value.getName() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getName());
                }

                if (value.getKeyword() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getKeyword());
                }

                if (value.getIcon() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getIcon());
                }

            }
        };
        this.__insertionAdapterOfHotKey = new b_2<HotKey>(__db) {
            @Override
            public String a() {
                return "INSERT OR IGNORE INTO `HotKey`(`name`) VALUES (?)";
            }

            @Override
            public void a(f stmt, HotKey value) {
                if (value.getName() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getName());
                }

            }
        };
        this.__insertionAdapterOfSearchHistory = new b_2<SearchHistory>(__db) {
            @Override
            public String a() {
                return "INSERT OR IGNORE INTO `SearchHistory`(`name`) VALUES (?)";
            }

            @Override
            public void a(f stmt, SearchHistory value) {
                if (value.getName() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getName());
                }

            }
        };
        this.__deletionAdapterOfSearchHistory = new j(__db) {
            @Override
            public String a() {
                return "DELETE  FROM SearchHistory";
            }
        };
    }


    @Override
    public e_2<List<HotSearch>> getHotSearches() {
        // No ORDER BY, so rows come back in whatever order SQLite returns them.
        final h _statement = h.a("SELECT * FROM HotSearch", 0);
        return i.a(this.__db, new String[]{"HotSearch"}, new Callable<List<HotSearch>>() {
            public List<HotSearch> readHotSearches() throws Exception {
                Cursor _cursor = SearchDaoImpl.this.__db.a(_statement);
                try {
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfKeyword = _cursor.getColumnIndexOrThrow("keyword");
                    int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
                    // getCount presizes the list; an empty table returns an empty list, never
                    // null.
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
                    _cursor.close();
                }
            }

            @Override
            public List<HotSearch> call() throws Exception {
                return readHotSearches();
            }

            @Override
            protected void finalize() {
                _statement.b();
            }
        });
    }

    @Override
    public void insertSearchHistory(SearchHistory item) {
        // Begin, mark successful, end: if the insert throws, end runs without the success mark and
        // the transaction rolls back.
        this.__db.f();

        try {
            this.__insertionAdapterOfSearchHistory.a(item);
            this.__db.h();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public void insertHotSearches(List<HotSearch> list) {
        this.__db.f();

        try {
            // The whole list goes in one transaction, so a failure keeps none of it.
            this.__insertionAdapterOfHotSearch.a(list);
            this.__db.h();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public e_2<List<HotKey>> getHotKeys() {
        final h _statement = h.a("SELECT * FROM HotKey", 0);
        return i.a(this.__db, new String[]{"HotKey"}, new Callable<List<HotKey>>() {
            public List<HotKey> readHotKeys() throws Exception {
                Cursor _cursor = SearchDaoImpl.this.__db.a(_statement);
                try {
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    List<HotKey> _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmp = _cursor.getString(_cursorIndexOfName);
                        // HotKey is built through its constructor instead of setters, so name is
                        // its only mapped field.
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
                _statement.b();
            }
        });
    }

    @Override
    public void insertHotKeys(List<HotKey> list) {
        this.__db.f();

        try {
            this.__insertionAdapterOfHotKey.a(list);
            this.__db.h();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public e_2<List<SearchHistory>> getSearchHistories() {
        final h _statement = h.a("SELECT * FROM SearchHistory", 0);
        return i.a(this.__db, new String[]{"SearchHistory"}, new Callable<List<SearchHistory>>() {
            public List<SearchHistory> readSearchHistories() throws Exception {
                Cursor _cursor = SearchDaoImpl.this.__db.a(_statement);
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
                _statement.b();
            }
        });
    }

    @Override
    public void clearSearchHistory() {
        // The shared DELETE statement is acquired before the transaction and released in finally,
        // so it is returned even if execution throws.
        f _stmt = this.__deletionAdapterOfSearchHistory.c();
        this.__db.f();

        try {
            _stmt.a();
            this.__db.h();
        } finally {
            this.__db.g();
            this.__deletionAdapterOfSearchHistory.a(_stmt);
        }

    }
}
