/*
 * Holds display texts as plain Strings, one getter and setter per field, with no logic. Fields
 * never set stay null, and callers get exactly what was stored.
 */
package cn.com.iv.model;

import android.support.annotation.NonNull;

public class CopyConfig {

    /**
     * Free text; no length or format rule is applied here.
     */
    private String share_apprentice_desc;

    /**
     * Message text kept apart from the matching *_top_msg field, so each one can be set and read
     * on its own.
     */
    private String phonebill_withdraw_msg;

    private String alipay_withdraw_msg;

    /**
     * Kept separate from search_word; the two are independent fields with no link between them.
     */
    private String hot_search_keyword;
    /**
     * 搜索关键字
     */
    private String search_word;

    private String phonebill_withdraw_top_msg;

    /**
     * A static-analysis hint only; the value stays null until setShare_apprentice_title runs, and
     * that setter accepts null.
     */
    @NonNull
    private String share_apprentice_title;

    private String wechat_withdraw_msg;

    private String wechat_withdraw_top_msg;

    /**
     * Title text; a blank or null value is returned as it is.
     */
    private String freeze_capital_title;

    private String withdraw_top_msg;

    private String alipay_withdraw_top_msg;

    /**
     * Text read only through getLogin_top_msg.
     */
    private String login_top_msg;

    /**
     * Every getter returns the stored String as it is, or null if it was never set.
     */
    public String getAlipay_withdraw_msg() {
        return alipay_withdraw_msg;
    }

    public String getAlipay_withdraw_top_msg() {
        return alipay_withdraw_top_msg;
    }

    public String getFreeze_capital_title() {
        return freeze_capital_title;
    }

    public String getHot_search_keyword() {
        return hot_search_keyword;
    }

    public String getLogin_top_msg() {
        return login_top_msg;
    }

    public String getPhonebill_withdraw_msg() {
        return phonebill_withdraw_msg;
    }

    public String getPhonebill_withdraw_top_msg() {
        return phonebill_withdraw_top_msg;
    }

    public String getSearch_word() {
        return search_word;
    }

    public String getShare_apprentice_desc() {
        return share_apprentice_desc;
    }

    public String getShare_apprentice_title() {
        return share_apprentice_title;
    }

    public String getWechat_withdraw_msg() {
        return wechat_withdraw_msg;
    }

    public String getWechat_withdraw_top_msg() {
        return wechat_withdraw_top_msg;
    }

    public String getWithdraw_top_msg() {
        return withdraw_top_msg;
    }

    /**
     * Every setter stores its argument without trimming or checking it.
     */
    public void setAlipay_withdraw_msg(String alipay_withdraw_msg) {
        this.alipay_withdraw_msg = alipay_withdraw_msg;
    }

    public void setAlipay_withdraw_top_msg(String alipay_withdraw_top_msg) {
        this.alipay_withdraw_top_msg = alipay_withdraw_top_msg;
    }

    public void setFreeze_capital_title(String freeze_capital_title) {
        this.freeze_capital_title = freeze_capital_title;
    }

    public void setHot_search_keyword(String hot_search_keyword) {
        this.hot_search_keyword = hot_search_keyword;
    }

    public void setLogin_top_msg(String login_top_msg) {
        this.login_top_msg = login_top_msg;
    }

    public void setPhonebill_withdraw_msg(String phonebill_withdraw_msg) {
        this.phonebill_withdraw_msg = phonebill_withdraw_msg;
    }

    public void setPhonebill_withdraw_top_msg(String phonebill_withdraw_top_msg) {
        this.phonebill_withdraw_top_msg = phonebill_withdraw_top_msg;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public void setShare_apprentice_desc(String share_apprentice_desc) {
        this.share_apprentice_desc = share_apprentice_desc;
    }

    public void setShare_apprentice_title(String share_apprentice_title) {
        this.share_apprentice_title = share_apprentice_title;
    }

    public void setWechat_withdraw_msg(String wechat_withdraw_msg) {
        this.wechat_withdraw_msg = wechat_withdraw_msg;
    }

    public void setWechat_withdraw_top_msg(String wechat_withdraw_top_msg) {
        this.wechat_withdraw_top_msg = wechat_withdraw_top_msg;
    }

    public void setWithdraw_top_msg(String withdraw_top_msg) {
        this.withdraw_top_msg = withdraw_top_msg;
    }
}
