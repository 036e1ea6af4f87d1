/*
 * Models one product item. Gson fills it by JSON key through the SerializedName mappings, and it
 * crosses Android components as a Parcelable. Some fields hold values whose JSON keys differ from
 * the field names: detail_url takes "shoptype", which isTmall compares with "B". Display getters
 * add text around the raw value, while the *2 getters return it unchanged.
 * convertProductToViewHistory copies the raw values into a ViewHistory. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package cn.com.iv.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {

    /**
     * 商品ID
     */
    @SerializedName(value = "itemid")
    private String goods_id;

    /**
     * Takes the JSON key "quan_id", not a key named after the field.
     */
    @SerializedName(value = "quan_id")
    private String item_iid;

    /**
     * 商品Open数字ID
     */
    private String open_iid;

    /**
     * 月销售量
     */
    @SerializedName(value = "itemsale")
    private String sale_volume;

    /**
     * 商品名称
     */
    @SerializedName(value = "itemtitle")
    private String title;

    /**
     * 商品图片
     */
    @SerializedName(value = "itempic")
    private String image;

    /**
     * 淘宝邮费
     */
    private double post_fee;

    /**
     * 原价
     */
    private String reserve_price;

    /**
     * 优惠前价格
     */
    @SerializedName(value = "itemprice")
    private String promotion_price;

    /**
     * 现价（优惠后
     */
    @SerializedName(value = "itemendprice")
    private String real_price;

    /**
     * "B" 表示天猫
     */
    @SerializedName(value = "shoptype")
    private String detail_url;

    /**
     * Not mapped by a SerializedName, so Gson only fills it from a key spelled exactly
     * shop_coupon.
     */
    private String shop_coupon;

    /**
     * 优惠券状态
     */
    private String coupon_status;

    /**
     * 优惠券金额
     */
    @SerializedName(value = "couponmoney")
    private String coupon_price;

    /**
     * 优惠券过期时间
     */
    private String coupon_end_time;

    /**
     * 优惠券领取链接
     */
    @SerializedName(value = "couponurl")
    private String coupon_url;

    /**
     * Filled from the JSON key "itemdesc".
     */
    @SerializedName(value = "itemdesc")
    private String commision;

    /**
     * Filled from the JSON key "rate"; getReward formats it and getReward2 returns it raw.
     */
    @SerializedName(value = "rate")
    private String reward;

    /**
     * 淘宝客返点比例
     */
    private String tkrates;

    /**
     * Carried through the parcel but not copied by convertProductToViewHistory.
     */
    private int show;

    /**
     * Only isShowPlay reads this field; it is carried through the parcel as well.
     */
    private String videoid;

    /**
     * Uses the raw *2 getters, so the ViewHistory gets unformatted amounts; a price of "12.9" is
     * copied as "12.9", not "券后 ￥12.9". show and videoid are not carried over.
     */
    public ViewHistory convertProductToViewHistory() {

        ViewHistory viewHistory = new ViewHistory();

        viewHistory.setGoods_id(getGoods_id());
        viewHistory.setItem_iid(getItem_iid());
        viewHistory.setOpen_iid(getOpen_iid());
        viewHistory.setSale_volume(getSale_volume());
        viewHistory.setTitle(getTitle());
        viewHistory.setImage(getImage());
        viewHistory.setDetail_url(getDetail_url());
        viewHistory.setPost_fee(getPost_fee());
        viewHistory.setReserve_price(getReserve_price());
        viewHistory.setPromotion_price(getPromotion_price());
        viewHistory.setReal_price(getReal_price2());
        viewHistory.setShop_coupon(getShop_coupon());
        viewHistory.setCoupon_status(getCoupon_status());
        viewHistory.setCoupon_price(getCoupon_price2());
        viewHistory.setCoupon_end_time(getCoupon_end_time());
        viewHistory.setCoupon_url(getCoupon_url());
        viewHistory.setCommision(getCommision());
        viewHistory.setReward(getReward2());
        viewHistory.setTkrates(getTkrates());

        return viewHistory;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getCommision() {
        return commision;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    /**
     * Display form; an amount of "5" becomes "5元".
     */
    public String getCoupon_price() {
        return coupon_price + "元";
    }

    /**
     * Raw amount without the unit, for storage and copying.
     */
    public String getCoupon_price2() {
        return coupon_price;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getImage() {
        return image;
    }

    public String getItem_iid() {
        return item_iid;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public double getPost_fee() {
        return post_fee;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    /**
     * Display form; "12.9" becomes "券后 ￥12.9".
     */
    public String getReal_price() {
        return "券后 ￥" + real_price;
    }

    public String getReal_price2() {
        return real_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    /**
     * An empty or null reward is returned unchanged rather than wrapped; "5" becomes "奖5元".
     */
    public String getReward() {
        if (TextUtils.isEmpty(reward))
            return reward;

        return "奖" + reward + "元";
    }

    public String getReward2() {
        return reward;
    }

    public String getSale_volume() {
        return sale_volume;
    }

    public String getShop_coupon() {
        return shop_coupon;
    }

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public String getTkrates() {
        return tkrates;
    }

    public String getVideoid() {
        return videoid;
    }

    /**
     * False for null, "" and "0"; any other value, such as "123", counts as having a video.
     */
    public boolean isShowPlay() {
        return !TextUtils.isEmpty(getVideoid()) && !"0".equals(getVideoid());
    }

    /**
     * 是否是天猫
     */
    public boolean isTmall() {
        return "B".equals(getDetail_url());
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItem_iid(String item_iid) {
        this.item_iid = item_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public void setPost_fee(double post_fee) {
        this.post_fee = post_fee;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSale_volume(String sale_volume) {
        this.sale_volume = sale_volume;
    }

    public void setShop_coupon(String shop_coupon) {
        this.shop_coupon = shop_coupon;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTkrates(String tkrates) {
        this.tkrates = tkrates;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * The write order is part of the format: detail_url comes after show here, not in declaration
     * order, and the Parcel constructor must read in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goods_id);
        dest.writeString(this.item_iid);
        dest.writeString(this.open_iid);
        dest.writeString(this.sale_volume);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeDouble(this.post_fee);
        dest.writeString(this.reserve_price);
        dest.writeString(this.promotion_price);
        dest.writeString(this.real_price);
        dest.writeString(this.shop_coupon);
        dest.writeString(this.coupon_status);
        dest.writeString(this.coupon_price);
        dest.writeString(this.coupon_end_time);
        dest.writeString(this.coupon_url);
        dest.writeString(this.commision);
        dest.writeString(this.reward);
        dest.writeString(this.tkrates);
        dest.writeInt(this.show);
        dest.writeString(this.detail_url);
        dest.writeString(this.videoid);
    }

    /**
     * No-argument constructor for direct creation and for Gson.
     */
    public Product() {
    }

    /**
     * Reads in the same order writeToParcel writes; swapping two lines would put values into the
     * wrong fields.
     */
    protected Product(Parcel in) {
        this.goods_id = in.readString();
        this.item_iid = in.readString();
        this.open_iid = in.readString();
        this.sale_volume = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.post_fee = in.readDouble();
        this.reserve_price = in.readString();
        this.promotion_price = in.readString();
        this.real_price = in.readString();
        this.shop_coupon = in.readString();
        this.coupon_status = in.readString();
        this.coupon_price = in.readString();
        this.coupon_end_time = in.readString();
        this.coupon_url = in.readString();
        this.commision = in.readString();
        this.reward = in.readString();
        this.tkrates = in.readString();
        this.show = in.readInt();
        this.detail_url = in.readString();
        this.videoid = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Product objects
     * from a Parcel.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
