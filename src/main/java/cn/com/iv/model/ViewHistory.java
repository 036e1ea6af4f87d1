/*
 * Records one viewed product with the same identifiers, prices, coupon and commission fields as
 * Product, and can turn itself back into a Product. convertViewHistoryToProduct copies its
 * nineteen fields one at a time, reading through this class's getters and writing through
 * Product's setters. Nothing else links the two classes, so a field added to either one is only
 * carried across if a matching copy line is added to the conversion.
 */
package cn.com.iv.model;

import android.support.annotation.NonNull;

public class ViewHistory {
    @NonNull
    private String goods_id;
    private String item_iid;
    private String open_iid;
    private String sale_volume;
    private String title;
    private String image;
    private String detail_url;
    /**
     * This is the only numeric field, a double that defaults to 0.0. Every price, coupon amount
     * and rate here is a String and is passed on as text, without parsing.
     */
    private double post_fee;
    private String reserve_price;
    private String promotion_price;
    private String real_price;
    private String shop_coupon;
    private String coupon_status;
    private String coupon_price;
    private String coupon_end_time;
    private String coupon_url;
    private String commision;
    private String reward;
    private String tkrates;

    /**
     * Creates a new Product on every call, so edits to the returned object do not change this
     * entry. Any Product field not set below keeps whatever value new Product() gives it.
     */
    public Product convertViewHistoryToProduct() {
        Product product = new Product();
        // The values are read through the getters, so the Product gets exactly what callers of
        // this object would see.
        product.setGoods_id(getGoods_id());
        product.setItem_iid(getItem_iid());
        product.setOpen_iid(getOpen_iid());
        product.setSale_volume(getSale_volume());
        product.setTitle(getTitle());
        product.setImage(getImage());
        product.setDetail_url(getDetail_url());
        // post_fee is copied as a double, so 0.0 passes through unchanged. Both sides therefore
        // keep treating it as a number, not a string.
        product.setPost_fee(getPost_fee());
        product.setReserve_price(getReserve_price());
        product.setPromotion_price(getPromotion_price());
        product.setReal_price(getReal_price());
        product.setShop_coupon(getShop_coupon());
        product.setCoupon_status(getCoupon_status());
        product.setCoupon_price(getCoupon_price());
        product.setCoupon_end_time(getCoupon_end_time());
        product.setCoupon_url(getCoupon_url());
        product.setCommision(getCommision());
        product.setReward(getReward());
        product.setTkrates(getTkrates());
        return product;
    }

    public String getCommision() {
        return commision;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_price() {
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

    /**
     * Returns 0.0 both for a zero fee and for a fee that was never set, so callers cannot tell
     * those two cases apart.
     */
    public double getPost_fee() {
        return post_fee;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public String getReward() {
        return reward;
    }

    public String getSale_volume() {
        return sale_volume;
    }

    public String getShop_coupon() {
        return shop_coupon;
    }

    public String getTitle() {
        return title;
    }

    public String getTkrates() {
        return tkrates;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTkrates(String tkrates) {
        this.tkrates = tkrates;
    }
}
