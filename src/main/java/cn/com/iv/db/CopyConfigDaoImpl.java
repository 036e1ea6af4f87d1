/*
 * Stores and reads the one-row CopyConfig table of twelve text settings on top of Room.
 * saveCopyConfig empties the table and inserts the new row in one transaction, so readers see at
 * most one row. getCopyConfig and getFreezeCapitalTitle return Flowables from RxRoom, which re-run
 * their query whenever the CopyConfig table changes. Each Flowable keeps its prepared query alive
 * until its callable is garbage collected.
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

import cn.com.iv.model.CopyConfig;

import java.util.concurrent.Callable;

public class CopyConfigDaoImpl implements CopyConfigDao {
    /**
     * The database that owns every statement and transaction used here.
     */
    private final RoomDatabase __db;
    /**
     * Caches the compiled INSERT statement that binds a CopyConfig's fields, and reuses it on each
     * save.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCopyConfig;
    /**
     * Holds the shared DELETE statement that saveCopyConfig runs before inserting.
     */
    private final SharedSQLiteStatement __deletionAdapterOfCopyConfig;



    public CopyConfigDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCopyConfig = new EntityInsertionAdapter<CopyConfig>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE swaps out a row whose key conflicts. The column order here
                // fixes the placeholder indexes 1–12 that bind uses.
                return "INSERT OR REPLACE INTO `CopyConfig`(`share_apprentice_title`,`share_apprentice_desc`,`withdraw_top_msg`,`wechat_withdraw_msg`,`alipay_withdraw_msg`,`phonebill_withdraw_msg`,`wechat_withdraw_top_msg`,`alipay_withdraw_top_msg`,`phonebill_withdraw_top_msg`,`freeze_capital_title`,`search_word`,`login_top_msg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CopyConfig value) {
                // bindString does not accept null, so each null field binds SQL NULL instead. The
                // same pattern repeats for all twelve columns in order.
                if (value.getShare_apprentice_title() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getShare_apprentice_title());
                }

                if (value.getShare_apprentice_desc() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getShare_apprentice_desc());
                }

                if (value.getWithdraw_top_msg() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getWithdraw_top_msg());
                }

                if (value.getWechat_withdraw_msg() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getWechat_withdraw_msg());
                }

                if (value.getAlipay_withdraw_msg() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAlipay_withdraw_msg());
                }

                if (value.getPhonebill_withdraw_msg() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPhonebill_withdraw_msg());
                }

                if (value.getWechat_withdraw_top_msg() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getWechat_withdraw_top_msg());
                }

                if (value.getAlipay_withdraw_top_msg() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAlipay_withdraw_top_msg());
                }

                if (value.getPhonebill_withdraw_top_msg() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPhonebill_withdraw_top_msg());
                }

                if (value.getFreeze_capital_title() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFreeze_capital_title());
                }

                if (value.getSearch_word() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSearch_word());
                }

                if (value.getLogin_top_msg() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLogin_top_msg());
                }

            }
        };
        this.__deletionAdapterOfCopyConfig = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, this removes every row, so the insert that follows leaves
                // exactly one.
                return "DELETE  FROM CopyConfig ";
            }
        };
    }


    @Override
    public Flowable<CopyConfig> getCopyConfig() {
        // LIMIT 1 reads at most one row even if more exist. The query takes no arguments, hence 0
        // bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CopyConfig LIMIT 1", 0);
        // The table list tells RxRoom which table's changes re-run the callable.
        return RxRoom.createFlowable(this.__db, new String[]{"CopyConfig"}, new Callable<CopyConfig>() {
            public CopyConfig readCopyConfig() throws Exception {
                Cursor _cursor = CopyConfigDaoImpl.this.__db.query(_statement);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, so a schema mismatch fails here instead of producing wrong fields.
                    int _cursorIndexOfShareApprenticeTitle = _cursor.getColumnIndexOrThrow("share_apprentice_title");
                    int _cursorIndexOfShareApprenticeDesc = _cursor.getColumnIndexOrThrow("share_apprentice_desc");
                    int _cursorIndexOfWithdrawTopMsg = _cursor.getColumnIndexOrThrow("withdraw_top_msg");
                    int _cursorIndexOfWechatWithdrawMsg = _cursor.getColumnIndexOrThrow("wechat_withdraw_msg");
                    int _cursorIndexOfAlipayWithdrawMsg = _cursor.getColumnIndexOrThrow("alipay_withdraw_msg");
                    int _cursorIndexOfPhonebillWithdrawMsg = _cursor.getColumnIndexOrThrow("phonebill_withdraw_msg");
                    int _cursorIndexOfWechatWithdrawTopMsg = _cursor.getColumnIndexOrThrow("wechat_withdraw_top_msg");
                    int _cursorIndexOfAlipayWithdrawTopMsg = _cursor.getColumnIndexOrThrow("alipay_withdraw_top_msg");
                    int _cursorIndexOfPhonebillWithdrawTopMsg = _cursor.getColumnIndexOrThrow("phonebill_withdraw_top_msg");
                    int _cursorIndexOfFreezeCapitalTitle = _cursor.getColumnIndexOrThrow("freeze_capital_title");
                    int _cursorIndexOfSearchWord = _cursor.getColumnIndexOrThrow("search_word");
                    int _cursorIndexOfLoginTopMsg = _cursor.getColumnIndexOrThrow("login_top_msg");
                    CopyConfig _result;
                    // An empty table yields null here, not a default object.
                    if (_cursor.moveToFirst()) {
                        _result = new CopyConfig();
                        _result.setShare_apprentice_title(_cursor.getString(_cursorIndexOfShareApprenticeTitle));
                        _result.setShare_apprentice_desc(_cursor.getString(_cursorIndexOfShareApprenticeDesc));
                        _result.setWithdraw_top_msg(_cursor.getString(_cursorIndexOfWithdrawTopMsg));
                        _result.setWechat_withdraw_msg(_cursor.getString(_cursorIndexOfWechatWithdrawMsg));
                        _result.setAlipay_withdraw_msg(_cursor.getString(_cursorIndexOfAlipayWithdrawMsg));
                        _result.setPhonebill_withdraw_msg(_cursor.getString(_cursorIndexOfPhonebillWithdrawMsg));
                        _result.setWechat_withdraw_top_msg(_cursor.getString(_cursorIndexOfWechatWithdrawTopMsg));
                        _result.setAlipay_withdraw_top_msg(_cursor.getString(_cursorIndexOfAlipayWithdrawTopMsg));
                        _result.setPhonebill_withdraw_top_msg(_cursor.getString(_cursorIndexOfPhonebillWithdrawTopMsg));
                        _result.setFreeze_capital_title(_cursor.getString(_cursorIndexOfFreezeCapitalTitle));
                        _result.setSearch_word(_cursor.getString(_cursorIndexOfSearchWord));
                        _result.setLogin_top_msg(_cursor.getString(_cursorIndexOfLoginTopMsg));
                    } else {
                        _result = null;
                    }

                    return _result;
                } finally {
                    // The cursor is closed even when a getter throws.
                    _cursor.close();
                }
            }

            @Override
            public CopyConfig call() throws Exception {
                return readCopyConfig();
            }

            @Override
            protected void finalize() {
                // The query is re-run on every table change, so it cannot be released after the
                // first read. Releasing it here returns it to RoomSQLiteQuery's pool once the
                // callable is collected.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<String> getFreezeCapitalTitle() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT freeze_capital_title FROM CopyConfig LIMIT 1", 0);
        return RxRoom.createFlowable(this.__db, new String[]{"CopyConfig"}, new Callable<String>() {
            public String readFreezeCapitalTitle() throws Exception {
                Cursor _cursor = CopyConfigDaoImpl.this.__db.query(_statement);
                try {
                    String _result;
                    if (_cursor.moveToFirst()) {
                        // Index 0 is right because only freeze_capital_title is selected. A stored
                        // NULL also comes back as null, the same as an empty table.
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }

                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public String call() throws Exception {
                return readFreezeCapitalTitle();
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }



    @Override
    public void saveCopyConfig(CopyConfig config) {
        // The shared delete statement is acquired before the transaction and released in finally,
        // so it goes back for reuse on any outcome.
        final SupportSQLiteStatement _stmt = __deletionAdapterOfCopyConfig.acquire();
        __db.beginTransaction();
        try {
            // The delete must run before the insert; in the other order the new row would be
            // removed too.
            _stmt.executeUpdateDelete();
            __insertionAdapterOfCopyConfig.insert(config);
            // Without this mark, endTransaction rolls back, so an exception in the delete or the
            // insert leaves the old row in place.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletionAdapterOfCopyConfig.release(_stmt);
        }
    }
}
