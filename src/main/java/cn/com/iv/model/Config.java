/*
 * Holds a set of settings values with a getter and setter per field and no logic of its own.
 * Switches are plain ints, texts are Strings, and the three *_cash_set values are nested string
 * lists. Any meaning of the numbers is decided by callers, not here.
 */
package cn.com.iv.model;

import android.support.annotation.NonNull;

import java.util.List;

public class Config {

    /**
     * Logo value as a raw String; nothing here checks its form.
     */
    private String logo;

    private String share_url;

    private String server_url;

    /**
     * Raw int; no constant or check in this class limits its range.
     */
    private int share_type;

    /**
     * Int switch for phone-bill cash; the class stores it without interpreting it.
     */
    private int phonebill_cash_open;

    /**
     * Each inner list is a row of strings; the getter returns this same list object, so changes
     * made by a caller show up here.
     */
    private List<List<String>> phonebill_cash_set;

    private int alipay_cash_open;

    private int wechat_cash_open;

    /**
     * The annotation is a static-analysis hint only; the field is null until setTaobaoke_pid runs,
     * and that setter accepts null.
     */
    @NonNull
    private String taobaoke_pid;//兑换用的PID

    /**
     * Nested string rows for the WeChat option, stored and returned by reference.
     */
    private List<List<String>> wechat_cash_set;

    private List<List<String>> alipay_cash_set;

    /**
     * This field and the int fields below are unset switches that default to 0 until a setter or
     * deserializer fills them.
     */
    private int is_use_safe_check;

    private int is_goods_share;

    private int is_prompt_bind_phone;

    private int find_coupon_show;


    private int coupon_information_callback;

    /**
     * Returns 0 when the value was never set.
     */
    public int getAlipay_cash_open() {
        return alipay_cash_open;
    }

    public List<List<String>> getAlipay_cash_set() {
        return alipay_cash_set;
    }

    public int getCoupon_information_callback() {
        return coupon_information_callback;
    }

    public int getFind_coupon_show() {
        return find_coupon_show;
    }

    public int getIs_goods_share() {
        return is_goods_share;
    }

    public int getIs_prompt_bind_phone() {
        return is_prompt_bind_phone;
    }

    public int getIs_use_safe_check() {
        return is_use_safe_check;
    }

    /**
     * Returns null when the value was never set.
     */
    public String getLogo() {
        return logo;
    }

    public int getPhonebill_cash_open() {
        return phonebill_cash_open;
    }

    public List<List<String>> getPhonebill_cash_set() {
        return phonebill_cash_set;
    }

    public String getServer_url() {
        return server_url;
    }

    public int getShare_type() {
        return share_type;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTaobaoke_pid() {
        return taobaoke_pid;
    }

    public int getWechat_cash_open() {
        return wechat_cash_open;
    }

    public List<List<String>> getWechat_cash_set() {
        return wechat_cash_set;
    }

    /**
     * Each setter stores its argument unchanged and validates nothing.
     */
    public void setAlipay_cash_open(int alipay_cash_open) {
        this.alipay_cash_open = alipay_cash_open;
    }

    public void setAlipay_cash_set(List<List<String>> alipay_cash_set) {
        this.alipay_cash_set = alipay_cash_set;
    }

    public void setCoupon_information_callback(int coupon_information_callback) {
        this.coupon_information_callback = coupon_information_callback;
    }

    public void setFind_coupon_show(int find_coupon_show) {
        this.find_coupon_show = find_coupon_show;
    }

    public void setIs_goods_share(int is_goods_share) {
        this.is_goods_share = is_goods_share;
    }

    public void setIs_prompt_bind_phone(int is_prompt_bind_phone) {
        this.is_prompt_bind_phone = is_prompt_bind_phone;
    }

    public void setIs_use_safe_check(int is_use_safe_check) {
        this.is_use_safe_check = is_use_safe_check;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPhonebill_cash_open(int phonebill_cash_open) {
        this.phonebill_cash_open = phonebill_cash_open;
    }

    public void setPhonebill_cash_set(List<List<String>> phonebill_cash_set) {
        this.phonebill_cash_set = phonebill_cash_set;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTaobaoke_pid(String taobaoke_pid) {
        this.taobaoke_pid = taobaoke_pid;
    }

    public void setWechat_cash_open(int wechat_cash_open) {
        this.wechat_cash_open = wechat_cash_open;
    }

    public void setWechat_cash_set(List<List<String>> wechat_cash_set) {
        this.wechat_cash_set = wechat_cash_set;
    }
}
