/*
 * Stores and reads SettingItem rows in a Room database through SQLite statements. Writes go
 * through one insertion adapter built in the constructor, which binds each of the twelve string
 * properties to a positional parameter, and saveSettingItems wraps a whole list in one
 * transaction. Reads are one-shot: getSettingItems filters by location, maps every cursor row onto
 * a new SettingItem through its setters, and frees the cursor and pooled query before returning.
 * The column order in the INSERT text and the parameter numbers in bind must stay in step.
 */
package cn.com.iv.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cn.com.iv.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SettingItemDaoImpl implements SettingItemDao {
    /**
     * Shared by the adapter and both methods; every statement and transaction runs against this
     * database.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every call to saveSettingItems.
     */
    private final EntityInsertionAdapter<SettingItem> __insertionAdapterOfSettingItem;

    public SettingItemDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSettingItem = new EntityInsertionAdapter<SettingItem>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE means a row that would break a unique or primary-key constraint on
                // SettingItem is skipped without an error, so saving an item that conflicts with a
                // stored row keeps the stored copy instead of updating it.
                return "INSERT OR IGNORE INTO `SettingItem`(`item_type`,`name`,`desc`,`image`,`icon`,`action`,`is_wap`,`is_login`,`scheme`,`url`,`location`,`catid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SettingItem value) {
                // Each property is checked for null because bindString takes no null; a null
                // property is stored as SQL NULL. The numbers 1 to 12 follow the column list in
                // createQuery, so item_type is 1 and catid is 12.
                if (value.getItem_type() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItem_type());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDesc());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImage());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIcon());
                }
                if (value.getAction() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAction());
                }
                if (value.getIs_wap() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIs_wap());
                }
                if (value.getIs_login() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIs_login());
                }
                if (value.getScheme() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getScheme());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUrl());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLocation());
                }
                if (value.getCatid() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCatid());
                }
            }
        };
    }

    @Override
    public List<SettingItem> getSettingItems(String location) {
        // Acquires a pooled query with room for one argument; it has to be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SettingItem WHERE location=?", 1);
        int _argIndex = 1;
        // A null location binds NULL, and since location=NULL is never true in SQL the result is
        // then an empty list, not the rows whose location is null.
        if (location == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, location);
        }
        // The query runs before the method returns, so the list is a snapshot and does not follow
        // later changes to the table.
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks a column, for example if catid were
            // dropped from the table.
            final int _cursorIndexOfItemType = _cursor.getColumnIndexOrThrow("item_type");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfIsWap = _cursor.getColumnIndexOrThrow("is_wap");
            final int _cursorIndexOfIsLogin = _cursor.getColumnIndexOrThrow("is_login");
            final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
            final int _cursorIndexOfCatid = _cursor.getColumnIndexOrThrow("catid");
            // Sized to the row count so the list need not grow while filling; three matching rows
            // give a capacity of three.
            final List<SettingItem> _result = new ArrayList<SettingItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SettingItem _item;
                _item = new SettingItem();
                final String _tmpItem_type;
                // getString yields null for a NULL column, so properties stored as NULL by bind
                // come back as null.
                _tmpItem_type = _cursor.getString(_cursorIndexOfItemType);
                _item.setItem_type(_tmpItem_type);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpDesc;
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                _item.setDesc(_tmpDesc);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfAction);
                _item.setAction(_tmpAction);
                final String _tmpIs_wap;
                _tmpIs_wap = _cursor.getString(_cursorIndexOfIsWap);
                _item.setIs_wap(_tmpIs_wap);
                final String _tmpIs_login;
                _tmpIs_login = _cursor.getString(_cursorIndexOfIsLogin);
                _item.setIs_login(_tmpIs_login);
                final String _tmpScheme;
                _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
                _item.setScheme(_tmpScheme);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                _item.setLocation(_tmpLocation);
                final String _tmpCatid;
                _tmpCatid = _cursor.getString(_cursorIndexOfCatid);
                _item.setCatid(_tmpCatid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void saveSettingItems(List<SettingItem> items) {
        // The transaction makes a list all or nothing: if insert throws part way, endTransaction
        // without setTransactionSuccessful rolls back the rows already written. Rows skipped by OR
        // IGNORE do not throw, so they do not abort the batch.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSettingItem.insert(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
