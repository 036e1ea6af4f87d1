/*
 * Persists ViewHistory rows in a Room database and exposes them as an RxJava Flowable that
 * re-reads the table after it changes. The constructor builds one insertion adapter mapping the
 * nineteen properties to positional parameters, and insertViewHistory runs it inside a
 * transaction. observeViewHistory acquires one pooled query up front and hands a callable to
 * RxRoom, which runs it for the first emission and again each time the ViewHistory table is
 * reported changed; the callable maps every cursor row onto a new ViewHistory. The column order in
 * the INSERT text, the bind indexes and the cursor column names must all describe the same table.
 */
package cn.com.iv.db;

import io.reactivex.Flowable;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import cn.com.iv.model.ViewHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ViewHistoryDaoImpl implements ViewHistoryDao {
    /**
     * Used by the adapter, the insert transaction and every re-query the Flowable makes.
     */
    private final RoomDatabase __db;

    /**
     * Created once here and reused by every insertViewHistory call.
     */
    private final EntityInsertionAdapter<ViewHistory> __insertionAdapterOfViewHistory;

    public ViewHistoryDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfViewHistory = new EntityInsertionAdapter<ViewHistory>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that would violate a unique or primary-key constraint on
                // ViewHistory without raising, so inserting a row that conflicts with a stored one
                // leaves the stored row unchanged, including its prices and coupon fields.
                return "INSERT OR IGNORE INTO `ViewHistory`(`goods_id`,`item_iid`,`open_iid`,`sale_volume`,`title`,`image`,`detail_url`,`post_fee`,`reserve_price`,`promotion_price`,`real_price`,`shop_coupon`,`coupon_status`,`coupon_price`,`coupon_end_time`,`coupon_url`,`commision`,`reward`,`tkrates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViewHistory value) {
                // Every string property is null-checked because bindString takes no null; null is
                // stored as SQL NULL. Indexes 1 to 19 must match the column list in createQuery,
                // from goods_id at 1 to tkrates at 19.
                if (value.getGoods_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getGoods_id());
                }
                if (value.getItem_iid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getItem_iid());
                }
                if (value.getOpen_iid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOpen_iid());
                }
                if (value.getSale_volume() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSale_volume());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImage());
                }
                if (value.getDetail_url() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDetail_url());
                }
                // post_fee is bound with bindDouble and no null check, so this column always
                // receives a number.
                stmt.bindDouble(8, value.getPost_fee());
                if (value.getReserve_price() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getReserve_price());
                }
                if (value.getPromotion_price() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPromotion_price());
                }
                if (value.getReal_price() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getReal_price());
                }
                if (value.getShop_coupon() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getShop_coupon());
                }
                if (value.getCoupon_status() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCoupon_status());
                }
                if (value.getCoupon_price() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCoupon_price());
                }
                if (value.getCoupon_end_time() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCoupon_end_time());
                }
                if (value.getCoupon_url() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getCoupon_url());
                }
                if (value.getCommision() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCommision());
                }
                if (value.getReward() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getReward());
                }
                if (value.getTkrates() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getTkrates());
                }
            }
        };
    }

    @Override
    public Flowable<List<ViewHistory>> observeViewHistory() {
        // Acquired once per call to observeViewHistory and shared by every re-run of the callable
        // below; it takes no arguments, so nothing needs binding.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ViewHistory", 0);
        // RxRoom watches only the table named here: an insert through insertViewHistory, or any
        // other write to ViewHistory, makes the Flowable run call again and emit a fresh list,
        // while writes to other tables trigger nothing.
        return RxRoom.createFlowable(__db, new String[]{"ViewHistory"}, new Callable<List<ViewHistory>>() {
            @Override
            public List<ViewHistory> call() throws Exception {
                // Each emission opens a new cursor over the whole table; the query has no ORDER
                // BY, so the row order is whatever SQLite returns.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are resolved on every run, before the loop;
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, and that exception leaves call and reaches the Flowable.
                    final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goods_id");
                    final int _cursorIndexOfItemIid = _cursor.getColumnIndexOrThrow("item_iid");
                    final int _cursorIndexOfOpenIid = _cursor.getColumnIndexOrThrow("open_iid");
                    final int _cursorIndexOfSaleVolume = _cursor.getColumnIndexOrThrow("sale_volume");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
                    final int _cursorIndexOfDetailUrl = _cursor.getColumnIndexOrThrow("detail_url");
                    final int _cursorIndexOfPostFee = _cursor.getColumnIndexOrThrow("post_fee");
                    final int _cursorIndexOfReservePrice = _cursor.getColumnIndexOrThrow("reserve_price");
                    final int _cursorIndexOfPromotionPrice = _cursor.getColumnIndexOrThrow("promotion_price");
                    final int _cursorIndexOfRealPrice = _cursor.getColumnIndexOrThrow("real_price");
                    final int _cursorIndexOfShopCoupon = _cursor.getColumnIndexOrThrow("shop_coupon");
                    final int _cursorIndexOfCouponStatus = _cursor.getColumnIndexOrThrow("coupon_status");
                    final int _cursorIndexOfCouponPrice = _cursor.getColumnIndexOrThrow("coupon_price");
                    final int _cursorIndexOfCouponEndTime = _cursor.getColumnIndexOrThrow("coupon_end_time");
                    final int _cursorIndexOfCouponUrl = _cursor.getColumnIndexOrThrow("coupon_url");
                    final int _cursorIndexOfCommision = _cursor.getColumnIndexOrThrow("commision");
                    final int _cursorIndexOfReward = _cursor.getColumnIndexOrThrow("reward");
                    final int _cursorIndexOfTkrates = _cursor.getColumnIndexOrThrow("tkrates");
                    // Capacity matches the row count, so 20 stored entries give an initial
                    // capacity of 20.
                    final List<ViewHistory> _result = new ArrayList<ViewHistory>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ViewHistory _item;
                        _item = new ViewHistory();
                        final String _tmpGoods_id;
                        // String columns come back as null where the stored value is NULL,
                        // mirroring the null binds in the adapter.
                        _tmpGoods_id = _cursor.getString(_cursorIndexOfGoodsId);
                        _item.setGoods_id(_tmpGoods_id);
                        final String _tmpItem_iid;
                        _tmpItem_iid = _cursor.getString(_cursorIndexOfItemIid);
                        _item.setItem_iid(_tmpItem_iid);
                        final String _tmpOpen_iid;
                        _tmpOpen_iid = _cursor.getString(_cursorIndexOfOpenIid);
                        _item.setOpen_iid(_tmpOpen_iid);
                        final String _tmpSale_volume;
                        _tmpSale_volume = _cursor.getString(_cursorIndexOfSaleVolume);
                        _item.setSale_volume(_tmpSale_volume);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpImage;
                        _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        _item.setImage(_tmpImage);
                        final String _tmpDetail_url;
                        _tmpDetail_url = _cursor.getString(_cursorIndexOfDetailUrl);
                        _item.setDetail_url(_tmpDetail_url);
                        final double _tmpPost_fee;
                        // post_fee is read as a primitive double; getDouble on a NULL column
                        // yields 0.0, so a NULL fee reads back as 0.0 rather than null.
                        _tmpPost_fee = _cursor.getDouble(_cursorIndexOfPostFee);
                        _item.setPost_fee(_tmpPost_fee);
                        final String _tmpReserve_price;
                        _tmpReserve_price = _cursor.getString(_cursorIndexOfReservePrice);
                        _item.setReserve_price(_tmpReserve_price);
                        final String _tmpPromotion_price;
                        _tmpPromotion_price = _cursor.getString(_cursorIndexOfPromotionPrice);
                        _item.setPromotion_price(_tmpPromotion_price);
                        final String _tmpReal_price;
                        _tmpReal_price = _cursor.getString(_cursorIndexOfRealPrice);
                        _item.setReal_price(_tmpReal_price);
                        final String _tmpShop_coupon;
                        _tmpShop_coupon = _cursor.getString(_cursorIndexOfShopCoupon);
                        _item.setShop_coupon(_tmpShop_coupon);
                        final String _tmpCoupon_status;
                        _tmpCoupon_status = _cursor.getString(_cursorIndexOfCouponStatus);
                        _item.setCoupon_status(_tmpCoupon_status);
                        final String _tmpCoupon_price;
                        _tmpCoupon_price = _cursor.getString(_cursorIndexOfCouponPrice);
                        _item.setCoupon_price(_tmpCoupon_price);
                        final String _tmpCoupon_end_time;
                        _tmpCoupon_end_time = _cursor.getString(_cursorIndexOfCouponEndTime);
                        _item.setCoupon_end_time(_tmpCoupon_end_time);
                        final String _tmpCoupon_url;
                        _tmpCoupon_url = _cursor.getString(_cursorIndexOfCouponUrl);
                        _item.setCoupon_url(_tmpCoupon_url);
                        final String _tmpCommision;
                        _tmpCommision = _cursor.getString(_cursorIndexOfCommision);
                        _item.setCommision(_tmpCommision);
                        final String _tmpReward;
                        _tmpReward = _cursor.getString(_cursorIndexOfReward);
                        _item.setReward(_tmpReward);
                        final String _tmpTkrates;
                        _tmpTkrates = _cursor.getString(_cursorIndexOfTkrates);
                        _item.setTkrates(_tmpTkrates);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each emission, even if mapping throws, so no
                    // cursor outlives a single run.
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
    public void insertViewHistory(ViewHistory viewHistory) {
        // Wrapping the insert in a transaction means a failure leaves no partial write; an ignored
        // conflict is not a failure, so the transaction still commits.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfViewHistory.insert(viewHistory);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
