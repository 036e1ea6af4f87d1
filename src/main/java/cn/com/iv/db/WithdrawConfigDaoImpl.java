/*
 * Keeps WithdrawConfig rows in a Room database, replacing on conflict, and streams them per type
 * through RxJava. saveConfigs writes a list in one transaction through the adapter built in the
 * constructor. observeConfigsByType binds the type once into a pooled query and lets RxRoom re-run
 * it whenever the WithdrawConfig table changes, mapping rows back with the nullable money fields
 * kept as null.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import cn.com.iv.model.WithdrawConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class WithdrawConfigDaoImpl implements WithdrawConfigDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<WithdrawConfig> __insertionAdapterOfWithdrawConfig;

    public WithdrawConfigDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfWithdrawConfig = new EntityInsertionAdapter<WithdrawConfig>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any stored row that conflicts on a unique or primary key and
                // inserts the new one, so saving a config that clashes with an existing row
                // overwrites it.
                return "INSERT OR REPLACE INTO `WithdrawConfig`(`money`,`realMoney`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WithdrawConfig value) {
                // money and realMoney are nullable Integers, so null is bound as SQL NULL and
                // other values are widened to long; type is a primitive int and is always bound.
                if (value.getMoney() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getMoney());
                }
                if (value.getRealMoney() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getRealMoney());
                }
                stmt.bindLong(3, value.getType());
            }
        };
    }

    @Override
    public Flowable<List<WithdrawConfig>> observeConfigsByType(int type) {
        // ORDER BY money ASC puts NULL money first in SQLite, so stored money values 100, null and
        // 50 are emitted as null, 50, 100.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WithdrawConfig WHERE type=? ORDER BY money ASC", 1);
        int _argIndex = 1;
        // The type is bound once here, so every re-run of the Flowable filters by this same type;
        // watching another type needs a new call.
        _statement.bindLong(_argIndex, type);
        return RxRoom.createFlowable(__db, new String[]{"WithdrawConfig"}, new Callable<List<WithdrawConfig>>() {
            @Override
            public List<WithdrawConfig> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
                    final int _cursorIndexOfRealMoney = _cursor.getColumnIndexOrThrow("realMoney");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final List<WithdrawConfig> _result = new ArrayList<WithdrawConfig>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final WithdrawConfig _item;
                        _item = new WithdrawConfig();
                        final Integer _tmpMoney;
                        // isNull is checked first because getInt on a NULL column returns 0, which
                        // would turn a missing amount into 0 instead of null.
                        if (_cursor.isNull(_cursorIndexOfMoney)) {
                            _tmpMoney = null;
                        } else {
                            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
                        }
                        _item.setMoney(_tmpMoney);
                        final Integer _tmpRealMoney;
                        if (_cursor.isNull(_cursorIndexOfRealMoney)) {
                            _tmpRealMoney = null;
                        } else {
                            _tmpRealMoney = _cursor.getInt(_cursorIndexOfRealMoney);
                        }
                        _item.setRealMoney(_tmpRealMoney);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is reused on every emission, so it is only released once the callable is collected
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void saveConfigs(List<WithdrawConfig> configs) {
        // One transaction covers the whole list: if any insert throws, nothing from this list is
        // kept, while replaced rows count as success.
        __db.beginTransaction();
        try {
            __insertionAdapterOfWithdrawConfig.insert(configs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
