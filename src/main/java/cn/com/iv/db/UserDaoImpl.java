/*
 * Stores and reads the app's user record in a Room-managed SQLite table named user, carrying each
 * User field to a statement placeholder on write and back from a cursor column on read. The
 * constructor builds one insertion adapter and a set of shared UPDATE and DELETE statement
 * wrappers over the given database. Each write method borrows its statement, binds parameters,
 * runs it inside a transaction, then ends the transaction and hands the statement back. Reads take
 * three shapes: Flowables that rerun their query whenever Room reports a change to user, a Maybe
 * that reads once per subscription, and a plain call returning the userid on the caller's thread.
 * None of the UPDATE or DELETE statements has a WHERE clause, so each touches every row, while the
 * single-row readers use LIMIT 1; the column lists in the INSERT, the bind positions and the
 * cursor lookups must stay in step.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import android.database.Cursor;

import cn.com.iv.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UserDao against a Room database. The fields hold statement wrappers created once in
 * the constructor and reused by every later call, so one instance keeps them for as long as it is
 * held.
 */
@SuppressWarnings("unchecked")
public class UserDaoImpl implements UserDao {
    /**
     * The database that every statement, query and transaction here runs against. The anonymous
     * callables in the Rx readers reach it through UserDaoImpl.this.
     */
    private final android.arch.persistence.room.RoomDatabase database;
    /**
     * Writes whole User rows. Its SQL and bind order are set in the constructor, and within this
     * class only insertUser drives it.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter userInsertionAdapter;
    /**
     * Adds its first bound value to money and its second to all_money in every row. In SQLite,
     * adding to NULL gives NULL, so a row whose money is NULL stays NULL after this statement.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateMoneyStatement;
    /**
     * Like the five wrappers after it, this one holds a single-placeholder UPDATE that overwrites
     * one column in all rows with the value bound at position 1.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateNoticePointStatement;
    private final android.arch.persistence.room.SharedSQLiteStatement updateNicknameStatement;
    private final android.arch.persistence.room.SharedSQLiteStatement updateZfbuidStatement;
    private final android.arch.persistence.room.SharedSQLiteStatement updateAvatarStatement;
    private final android.arch.persistence.room.SharedSQLiteStatement updateMobileStatement;
    private final android.arch.persistence.room.SharedSQLiteStatement updateTbopenidStatement;
    /**
     * Empties the user table. deleteAllUsers runs it and reports how many rows were removed.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement deleteAllStatement;

    /**
     * Builds every statement wrapper up front. Each createQuery below only supplies SQL text, and
     * the wrapper turns that text into a compiled statement when a caller acquires it.
     */
    public UserDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        // The adapter's insert(user) acquires its own shared statement, fills it through bind
        // below, and executes it.
        this.userInsertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter<User>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that clashes with a uniqueness constraint such as the
                // primary key makes SQLite delete the clashing row and insert this one, so a
                // second save with the same key leaves one row with the newer values. The 28
                // placeholders pair with the 28 listed columns in order: position 1 is userid and
                // position 28 is zfbuid. A column added here needs a placeholder and a bind call
                // at the same position.
                return "INSERT OR REPLACE INTO `User`(`userid`,`nickname`,`avatar`,`mobile`,`money`,`total_money`,`all_money`,`freeze_money`,`invite_num`,`is_sign`,`regist_time`,`notice_point`,`is_receive_newpack`,`is_binding_taobao`,`apppid`,`rate`,`siteid`,`adzoneid`,`tbuid`,`sign`,`wxkf`,`qqkf`,`qqqun`,`dhkf`,`fxurl`,`tbopenid`,`zt`,`zfbuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each field to its placeholder position. Each String field goes through
            // bindNull when its getter returns null, because the Android binding API rejects a
            // null string. For example, a User with no mobile binds NULL at position 4, and the
            // readers' getString later returns null for it, so the null round-trips.
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, User value) {
                if(value.getUserid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserid());
                }

                if(value.getNickname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNickname());
                }

                if(value.getAvatar() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAvatar());
                }

                if(value.getMobile() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMobile());
                }

                if(value.getMoney() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMoney());
                }

                if(value.getTotal_money() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTotal_money());
                }

                if(value.getAll_money() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAll_money());
                }

                if(value.getFreeze_money() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFreeze_money());
                }

                if(value.getInvite_num() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getInvite_num());
                }

                if(value.getIs_sign() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIs_sign());
                }

                if(value.getRegist_time() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRegist_time());
                }

                if(value.getNotice_point() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getNotice_point());
                }

                if(value.getIs_receive_newpack() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIs_receive_newpack());
                }

                // is_binding_taobao is the one value bound through bindLong and without a null
                // check, unlike the string fields around it. The readers restore it with getInt.
                stmt.bindLong(14, value.getIs_binding_taobao());
                if(value.getApppid() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getApppid());
                }

                if(value.getRate() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getRate());
                }

                if(value.getSiteid() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getSiteid());
                }

                if(value.getAdzoneid() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getAdzoneid());
                }

                if(value.getTbuid() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTbuid());
                }

                if(value.getSign() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getSign());
                }

                if(value.getWxkf() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getWxkf());
                }

                if(value.getQqkf() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getQqkf());
                }

                if(value.getQqqun() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getQqqun());
                }

                if(value.getDhkf() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getDhkf());
                }

                if(value.getFxurl() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getFxurl());
                }

                if(value.getTbopenid() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getTbopenid());
                }

                if(value.getZt() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getZt());
                }

                if(value.getZfbuid() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getZfbuid());
                }

            }
        };
        // Updates both columns in one statement, each by its own amount. Binding 5 and 5, for
        // example, raises money and all_money by 5 in each row.
        this.updateMoneyStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET money=money+?,all_money=all_money+?";
            }
        };
        // Sets notice_point alone. updateNoticePoint fills its single placeholder.
        this.updateNoticePointStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET notice_point=?";
            }
        };
        // Used by updateNickname. The UPDATE has no WHERE clause, so it renames every stored user
        // at once.
        this.updateNicknameStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET nickname=?";
            }
        };
        // Used by updateZfbuid, with the same all-rows scope as the other single-column updates.
        this.updateZfbuidStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET zfbuid=?";
            }
        };
        // Used by updateAvatar.
        this.updateAvatarStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET avatar=?";
            }
        };
        // Writes mobile into every row when given a bound value.
        this.updateMobileStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET mobile=?";
            }
        };
        // Used by updateTbopenid.
        this.updateTbopenidStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE user SET tbopenid=?";
            }
        };
        // With no WHERE clause, every row is removed, and executeUpdateDelete reports the count.
        this.deleteAllStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM user";
            }
        };
    }

    /**
     * Writes one user row, or replaces a row with the same key. The fields are stored exactly as
     * the object holds them.
     */
    @Override
    public void insertUser(User user) {
        // Starts a transaction scope around the write. setTransactionSuccessful() is reached only
        // when the insert returns normally. endTransaction() sits in finally so it runs on both
        // success and exception, and a failed insert leaves setTransactionSuccessful() uncalled.
        this.database.beginTransaction();

        try {
            // A null user fails inside bind when its first getter is called. The exception then
            // skips setTransactionSuccessful, and endTransaction in finally rolls the scope back.
            this.userInsertionAdapter.insert(user);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    // Writes the given value into notice_point of every user row.
    @Override
    public void updateNoticePoint(String noticePoint) {
        // The statement comes from acquire() and goes back through release(stmt) in finally. That
        // return must happen on every path, including when execution throws, or the next call may
        // not get the statement back.
        android.arch.persistence.db.SupportSQLiteStatement stmt = this.updateNoticePointStatement.acquire();
        this.database.beginTransaction();

        try {
            // This branch exists because bindString refuses a null value. A null notice point is
            // stored as SQL NULL, not as text.
            if(noticePoint == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, noticePoint);
            }

            // Executes the update inside the scope opened above. If it throws,
            // setTransactionSuccessful() is skipped and endTransaction() still runs.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateNoticePointStatement.release(stmt);
        }

    }

    /**
     * Emits the first user row, then emits again whenever Room reports a change to the user table.
     * Each emission reruns the callable against the same query object. On an empty table readUser
     * returns null.
     */
    @Override
    public Flowable<User> getUser() {
        // The 0 is the number of bind arguments, because this query has no placeholders.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM user LIMIT 1", 0);
        // The table-name array tells RxRoom which invalidations trigger a re-query. A query that
        // read more tables would need each of them listed here.
        return android.arch.persistence.room.RxRoom.createFlowable(this.database, new String[]{"user"}, new Callable<User>() {
            public User readUser() throws Exception {
                // Each run opens a fresh cursor from the same _statement. For that reason the
                // statement is not released inside this method.
                Cursor _cursor = UserDaoImpl.this.database.query(_statement);

                User result;
                try {
                    // Looks up each column by name once per run, so the mapping below does not
                    // depend on the column order in the table. A missing column makes
                    // getColumnIndexOrThrow throw before any row is read.
                    int useridIndex = _cursor.getColumnIndexOrThrow("userid");
                    int nicknameIndex = _cursor.getColumnIndexOrThrow("nickname");
                    int avatarIndex = _cursor.getColumnIndexOrThrow("avatar");
                    int mobileIndex = _cursor.getColumnIndexOrThrow("mobile");
                    int moneyIndex = _cursor.getColumnIndexOrThrow("money");
                    int totalMoneyIndex = _cursor.getColumnIndexOrThrow("total_money");
                    int allMoneyIndex = _cursor.getColumnIndexOrThrow("all_money");
                    int freezeMoneyIndex = _cursor.getColumnIndexOrThrow("freeze_money");
                    int inviteNumIndex = _cursor.getColumnIndexOrThrow("invite_num");
                    int isSignIndex = _cursor.getColumnIndexOrThrow("is_sign");
                    int registTimeIndex = _cursor.getColumnIndexOrThrow("regist_time");
                    int noticePointIndex = _cursor.getColumnIndexOrThrow("notice_point");
                    int isReceiveNewpackIndex = _cursor.getColumnIndexOrThrow("is_receive_newpack");
                    int isBindingTaobaoIndex = _cursor.getColumnIndexOrThrow("is_binding_taobao");
                    int apppidIndex = _cursor.getColumnIndexOrThrow("apppid");
                    int rateIndex = _cursor.getColumnIndexOrThrow("rate");
                    int siteidIndex = _cursor.getColumnIndexOrThrow("siteid");
                    int adzoneidIndex = _cursor.getColumnIndexOrThrow("adzoneid");
                    int tbuidIndex = _cursor.getColumnIndexOrThrow("tbuid");
                    int signIndex = _cursor.getColumnIndexOrThrow("sign");
                    int wxkfIndex = _cursor.getColumnIndexOrThrow("wxkf");
                    int qqkfIndex = _cursor.getColumnIndexOrThrow("qqkf");
                    int qqqunIndex = _cursor.getColumnIndexOrThrow("qqqun");
                    int dhkfIndex = _cursor.getColumnIndexOrThrow("dhkf");
                    int fxurlIndex = _cursor.getColumnIndexOrThrow("fxurl");
                    int tbopenidIndex = _cursor.getColumnIndexOrThrow("tbopenid");
                    int ztIndex = _cursor.getColumnIndexOrThrow("zt");
                    int zfbuidIndex = _cursor.getColumnIndexOrThrow("zfbuid");
                    User _item;
                    // LIMIT 1 with no ORDER BY leaves the choice of row to SQLite when the table
                    // holds several rows. This reader and getUserid are not guaranteed to pick the
                    // same one.
                    if(_cursor.moveToFirst()) {
                        _item = new User();
                        _item.setUserid(_cursor.getString(useridIndex));
                        _item.setNickname(_cursor.getString(nicknameIndex));
                        _item.setAvatar(_cursor.getString(avatarIndex));
                        _item.setMobile(_cursor.getString(mobileIndex));
                        _item.setMoney(_cursor.getString(moneyIndex));
                        _item.setTotal_money(_cursor.getString(totalMoneyIndex));
                        _item.setAll_money(_cursor.getString(allMoneyIndex));
                        _item.setFreeze_money(_cursor.getString(freezeMoneyIndex));
                        _item.setInvite_num(_cursor.getString(inviteNumIndex));
                        _item.setIs_sign(_cursor.getString(isSignIndex));
                        _item.setRegist_time(_cursor.getString(registTimeIndex));
                        _item.setNotice_point(_cursor.getString(noticePointIndex));
                        _item.setIs_receive_newpack(_cursor.getString(isReceiveNewpackIndex));
                        // Uses getInt to match the bindLong used on insert. Every other column is
                        // read back as a string.
                        _item.setIs_binding_taobao(_cursor.getInt(isBindingTaobaoIndex));
                        _item.setApppid(_cursor.getString(apppidIndex));
                        _item.setRate(_cursor.getString(rateIndex));
                        _item.setSiteid(_cursor.getString(siteidIndex));
                        _item.setAdzoneid(_cursor.getString(adzoneidIndex));
                        _item.setTbuid(_cursor.getString(tbuidIndex));
                        _item.setSign(_cursor.getString(signIndex));
                        _item.setWxkf(_cursor.getString(wxkfIndex));
                        _item.setQqkf(_cursor.getString(qqkfIndex));
                        _item.setQqqun(_cursor.getString(qqqunIndex));
                        _item.setDhkf(_cursor.getString(dhkfIndex));
                        _item.setFxurl(_cursor.getString(fxurlIndex));
                        _item.setTbopenid(_cursor.getString(tbopenidIndex));
                        _item.setZt(_cursor.getString(ztIndex));
                        _item.setZfbuid(_cursor.getString(zfbuidIndex));
                        result = _item;
                    } else {
                        // No row means null. Any non-null User has had every setter applied, even
                        // those whose column value is NULL.
                        result = null;
                    }
                } finally {
                    // Closing in finally releases the cursor even when a getter or setter throws
                    // partway through the mapping.
                    _cursor.close();
                }

                return result;
            }

            @Override
            public User call() throws Exception {
                return readUser();
            }

            // Releasing the query any earlier would let Room's query pool hand the object to
            // another caller while this Flowable can still call readUser.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the whole set of user rows, and emits again after each change Room reports on the user
     * table. An empty table gives an empty list, not null.
     */
    @Override
    public Flowable<List<User>> getUsers() {
        // Holds the query for the callable's lifetime. It is released in finalize below, not after
        // each run.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM user", 0);
        return android.arch.persistence.room.RxRoom.createFlowable(this.database, new String[]{"user"}, new Callable<List<User>>() {
            public List<User> readUsers() throws Exception {
                Cursor _cursor = UserDaoImpl.this.database.query(_statement);

                try {
                    int useridIndex = _cursor.getColumnIndexOrThrow("userid");
                    int nicknameIndex = _cursor.getColumnIndexOrThrow("nickname");
                    int avatarIndex = _cursor.getColumnIndexOrThrow("avatar");
                    int mobileIndex = _cursor.getColumnIndexOrThrow("mobile");
                    int moneyIndex = _cursor.getColumnIndexOrThrow("money");
                    int totalMoneyIndex = _cursor.getColumnIndexOrThrow("total_money");
                    int allMoneyIndex = _cursor.getColumnIndexOrThrow("all_money");
                    int freezeMoneyIndex = _cursor.getColumnIndexOrThrow("freeze_money");
                    int inviteNumIndex = _cursor.getColumnIndexOrThrow("invite_num");
                    int isSignIndex = _cursor.getColumnIndexOrThrow("is_sign");
                    int registTimeIndex = _cursor.getColumnIndexOrThrow("regist_time");
                    int noticePointIndex = _cursor.getColumnIndexOrThrow("notice_point");
                    int isReceiveNewpackIndex = _cursor.getColumnIndexOrThrow("is_receive_newpack");
                    int isBindingTaobaoIndex = _cursor.getColumnIndexOrThrow("is_binding_taobao");
                    int apppidIndex = _cursor.getColumnIndexOrThrow("apppid");
                    int rateIndex = _cursor.getColumnIndexOrThrow("rate");
                    int siteidIndex = _cursor.getColumnIndexOrThrow("siteid");
                    int adzoneidIndex = _cursor.getColumnIndexOrThrow("adzoneid");
                    int tbuidIndex = _cursor.getColumnIndexOrThrow("tbuid");
                    int signIndex = _cursor.getColumnIndexOrThrow("sign");
                    int wxkfIndex = _cursor.getColumnIndexOrThrow("wxkf");
                    int qqkfIndex = _cursor.getColumnIndexOrThrow("qqkf");
                    int qqqunIndex = _cursor.getColumnIndexOrThrow("qqqun");
                    int dhkfIndex = _cursor.getColumnIndexOrThrow("dhkf");
                    int fxurlIndex = _cursor.getColumnIndexOrThrow("fxurl");
                    int tbopenidIndex = _cursor.getColumnIndexOrThrow("tbopenid");
                    int ztIndex = _cursor.getColumnIndexOrThrow("zt");
                    int zfbuidIndex = _cursor.getColumnIndexOrThrow("zfbuid");
                    // Sizes the list from getCount so it does not need to grow. With 0 rows it
                    // stays empty. The raw ArrayList is returned as List<User> under the
                    // class-level unchecked suppression.
                    ArrayList _result = new ArrayList(_cursor.getCount());

                    // A fresh cursor sits before its first row, so moveToNext visits rows starting
                    // with the first. Each pass builds a new User, so the list entries share no
                    // state.
                    while(_cursor.moveToNext()) {
                        User _item = new User();
                        _item.setUserid(_cursor.getString(useridIndex));
                        _item.setNickname(_cursor.getString(nicknameIndex));
                        _item.setAvatar(_cursor.getString(avatarIndex));
                        _item.setMobile(_cursor.getString(mobileIndex));
                        _item.setMoney(_cursor.getString(moneyIndex));
                        _item.setTotal_money(_cursor.getString(totalMoneyIndex));
                        _item.setAll_money(_cursor.getString(allMoneyIndex));
                        _item.setFreeze_money(_cursor.getString(freezeMoneyIndex));
                        _item.setInvite_num(_cursor.getString(inviteNumIndex));
                        _item.setIs_sign(_cursor.getString(isSignIndex));
                        _item.setRegist_time(_cursor.getString(registTimeIndex));
                        _item.setNotice_point(_cursor.getString(noticePointIndex));
                        _item.setIs_receive_newpack(_cursor.getString(isReceiveNewpackIndex));
                        _item.setIs_binding_taobao(_cursor.getInt(isBindingTaobaoIndex));
                        _item.setApppid(_cursor.getString(apppidIndex));
                        _item.setRate(_cursor.getString(rateIndex));
                        _item.setSiteid(_cursor.getString(siteidIndex));
                        _item.setAdzoneid(_cursor.getString(adzoneidIndex));
                        _item.setTbuid(_cursor.getString(tbuidIndex));
                        _item.setSign(_cursor.getString(signIndex));
                        _item.setWxkf(_cursor.getString(wxkfIndex));
                        _item.setQqkf(_cursor.getString(qqkfIndex));
                        _item.setQqqun(_cursor.getString(qqqunIndex));
                        _item.setDhkf(_cursor.getString(dhkfIndex));
                        _item.setFxurl(_cursor.getString(fxurlIndex));
                        _item.setTbopenid(_cursor.getString(tbopenidIndex));
                        _item.setZt(_cursor.getString(ztIndex));
                        _item.setZfbuid(_cursor.getString(zfbuidIndex));
                        _result.add(_item);
                    }

                    // The finally block still runs after this return, so the cursor is closed
                    // before the caller receives the list. The list holds values copied out of the
                    // cursor, not references into it.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public List<User> call() throws Exception {
                return readUsers();
            }

            @Override
            protected void finalize() {
                // Same lifetime rule as in getUser. The shared query is released on collection
                // because the callable may run many times.
                _statement.release();
            }
        });
    }

    // Deletes every user row and returns the number of rows removed.
    @Override
    public int deleteAllUsers() {
        // deleteAllUsers follows the same acquire, transaction, execute and release order as the
        // update methods.
        android.arch.persistence.db.SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        int count;
        try {
            // executeUpdateDelete returns the number of rows affected. With three stored users it
            // returns 3, and with an empty table it returns 0.
            int result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            // If execution throws, count is never assigned and the exception propagates after
            // endTransaction() and the statement return in finally.
            count = result;
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }

        // Reached only when the delete and commit succeeded, so count is always set here.
        return count;
    }

    // Writes the given value into avatar of every user row.
    @Override
    public void updateAvatar(String avatar) {
        // A null avatar takes the one-argument form, the same as a non-null value goes through the
        // two-argument one. Null is not rejected here.
        android.arch.persistence.db.SupportSQLiteStatement stmt = this.updateAvatarStatement.acquire();
        this.database.beginTransaction();

        try {
            if(avatar == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, avatar);
            }

            // Without WHERE, the new avatar goes into every row. With one stored user that is that
            // user's avatar. With none, the call changes nothing and returns normally.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateAvatarStatement.release(stmt);
        }

    }

    // Writes the given value into zfbuid of every user row.
    @Override
    public void updateZfbuid(String zfbuid) {
        // Same order as the other single-column updates: acquire, begin, bind, execute, mark
        // successful, then end and release in finally.
        android.arch.persistence.db.SupportSQLiteStatement stmt = this.updateZfbuidStatement.acquire();
        this.database.beginTransaction();

        try {
            // A null zfbuid clears the column to SQL NULL in every row.
            if(zfbuid == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, zfbuid);
            }

            // The statement's row count is discarded. Callers cannot tell whether any row existed.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateZfbuidStatement.release(stmt);
        }

    }

    // Writes the given value into tbopenid of every user row.
    @Override
    public void updateTbopenid(String tbopenid) {
        // Follows the same pattern, writing tbopenid across all rows.
        android.arch.persistence.db.SupportSQLiteStatement stmt = this.updateTbopenidStatement.acquire();
        this.database.beginTransaction();

        try {
            // A null value becomes SQL NULL, which getUser and loadUser later return as a null
            // tbopenid.
            if(tbopenid == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, tbopenid);
            }

            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateTbopenidStatement.release(stmt);
        }

    }

    // Writes the given value into nickname of every user row.
    @Override
    public void updateNickname(String nickname) {
        // Follows the same pattern, writing nickname across all rows.
        android.arch.persistence.db.SupportSQLiteStatement stmt = this.updateNicknameStatement.acquire();
        this.database.beginTransaction();

        try {
            if(nickname == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, nickname);
            }

            // Runs inside the transaction begun above. A failure here leaves the earlier nickname
            // in place because the scope is not marked successful.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateNicknameStatement.release(stmt);
        }

    }

    // Returns the userid of the first stored user, or null if there is none.
    @Override
    public String getUserid() {
        // Acquires the query for this call only and releases it in finally, unlike the Rx readers,
        // whose query outlives a single run.
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT userid FROM user LIMIT 1", 0);
        // Runs on the calling thread and blocks it until the cursor is returned.
        Cursor _cursor = this.database.query(_statement);

        String userid;
        try {
            if(_cursor.moveToFirst()) {
                // Column 0 is the only column the SELECT names, so no lookup by name is needed.
                userid = _cursor.getString(0);
                // Returning here still runs finally, so the cursor closes and the query is handed
                // back before the caller sees the id.
                return userid;
            }

            // Reached when the table is empty. A row whose userid is NULL also yields null above,
            // so a null result does not by itself show that the table is empty.
            userid = null;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return userid;
    }

    /**
     * Reads the first user row once for each subscription. An empty table makes readUser return
     * null, and Maybe.fromCallable treats that as completing with no value, not as an error.
     */
    @Override
    public Maybe<User> loadUser() {
        // The query is shared by the callable and released inside readUser once the read finishes.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM user LIMIT 1", 0);
        // Maybe.fromCallable receives no table names, so this source is not linked to writes on
        // "user" the way getUser is.
        return Maybe.fromCallable(new Callable<User>() {
            // Maps one row exactly as getUser's reader does, so a column added to User needs
            // matching changes in all three readers.
            public User readUser() throws Exception {
                Cursor _cursor = UserDaoImpl.this.database.query(_statement);

                User result;
                try {
                    // A missing column throws here, and the exception reaches the subscriber as an
                    // error.
                    int useridIndex = _cursor.getColumnIndexOrThrow("userid");
                    int nicknameIndex = _cursor.getColumnIndexOrThrow("nickname");
                    int avatarIndex = _cursor.getColumnIndexOrThrow("avatar");
                    int mobileIndex = _cursor.getColumnIndexOrThrow("mobile");
                    int moneyIndex = _cursor.getColumnIndexOrThrow("money");
                    int totalMoneyIndex = _cursor.getColumnIndexOrThrow("total_money");
                    int allMoneyIndex = _cursor.getColumnIndexOrThrow("all_money");
                    int freezeMoneyIndex = _cursor.getColumnIndexOrThrow("freeze_money");
                    int inviteNumIndex = _cursor.getColumnIndexOrThrow("invite_num");
                    int isSignIndex = _cursor.getColumnIndexOrThrow("is_sign");
                    int registTimeIndex = _cursor.getColumnIndexOrThrow("regist_time");
                    int noticePointIndex = _cursor.getColumnIndexOrThrow("notice_point");
                    int isReceiveNewpackIndex = _cursor.getColumnIndexOrThrow("is_receive_newpack");
                    int isBindingTaobaoIndex = _cursor.getColumnIndexOrThrow("is_binding_taobao");
                    int apppidIndex = _cursor.getColumnIndexOrThrow("apppid");
                    int rateIndex = _cursor.getColumnIndexOrThrow("rate");
                    int siteidIndex = _cursor.getColumnIndexOrThrow("siteid");
                    int adzoneidIndex = _cursor.getColumnIndexOrThrow("adzoneid");
                    int tbuidIndex = _cursor.getColumnIndexOrThrow("tbuid");
                    int signIndex = _cursor.getColumnIndexOrThrow("sign");
                    int wxkfIndex = _cursor.getColumnIndexOrThrow("wxkf");
                    int qqkfIndex = _cursor.getColumnIndexOrThrow("qqkf");
                    int qqqunIndex = _cursor.getColumnIndexOrThrow("qqqun");
                    int dhkfIndex = _cursor.getColumnIndexOrThrow("dhkf");
                    int fxurlIndex = _cursor.getColumnIndexOrThrow("fxurl");
                    int tbopenidIndex = _cursor.getColumnIndexOrThrow("tbopenid");
                    int ztIndex = _cursor.getColumnIndexOrThrow("zt");
                    int zfbuidIndex = _cursor.getColumnIndexOrThrow("zfbuid");
                    User _item;
                    // An empty table gives null, following the same rule as getUser.
                    if(_cursor.moveToFirst()) {
                        _item = new User();
                        _item.setUserid(_cursor.getString(useridIndex));
                        _item.setNickname(_cursor.getString(nicknameIndex));
                        _item.setAvatar(_cursor.getString(avatarIndex));
                        _item.setMobile(_cursor.getString(mobileIndex));
                        _item.setMoney(_cursor.getString(moneyIndex));
                        _item.setTotal_money(_cursor.getString(totalMoneyIndex));
                        _item.setAll_money(_cursor.getString(allMoneyIndex));
                        _item.setFreeze_money(_cursor.getString(freezeMoneyIndex));
                        _item.setInvite_num(_cursor.getString(inviteNumIndex));
                        _item.setIs_sign(_cursor.getString(isSignIndex));
                        _item.setRegist_time(_cursor.getString(registTimeIndex));
                        _item.setNotice_point(_cursor.getString(noticePointIndex));
                        _item.setIs_receive_newpack(_cursor.getString(isReceiveNewpackIndex));
                        // Uses getInt to match the bindLong on insert, as in the other readers.
                        _item.setIs_binding_taobao(_cursor.getInt(isBindingTaobaoIndex));
                        _item.setApppid(_cursor.getString(apppidIndex));
                        _item.setRate(_cursor.getString(rateIndex));
                        _item.setSiteid(_cursor.getString(siteidIndex));
                        _item.setAdzoneid(_cursor.getString(adzoneidIndex));
                        _item.setTbuid(_cursor.getString(tbuidIndex));
                        _item.setSign(_cursor.getString(signIndex));
                        _item.setWxkf(_cursor.getString(wxkfIndex));
                        _item.setQqkf(_cursor.getString(qqkfIndex));
                        _item.setQqqun(_cursor.getString(qqqunIndex));
                        _item.setDhkf(_cursor.getString(dhkfIndex));
                        _item.setFxurl(_cursor.getString(fxurlIndex));
                        _item.setTbopenid(_cursor.getString(tbopenidIndex));
                        _item.setZt(_cursor.getString(ztIndex));
                        _item.setZfbuid(_cursor.getString(zfbuidIndex));
                        result = _item;
                    } else {
                        result = null;
                    }
                } finally {
                    _cursor.close();
                    // Sits in the same finally as the cursor close, so the query goes back to Room
                    // whether the mapping succeeds or throws.
                    _statement.release();
                }

                return result;
            }

            @Override
            public User call() throws Exception {
                // Delegates to readUser. Any exception thrown there is delivered to the subscriber
                // as onError through Maybe.fromCallable.
                return readUser();
            }
        });
    }
}
