package cn.com.iv.model;

/**
 * Answer of the goods detail api: the coupon link the trade page opens.
 */
public class ProductDetail {
    private String coupon_click_url;

    public String getCoupon_click_url() {
        return coupon_click_url;
    }
}
