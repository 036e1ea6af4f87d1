/*
 * Describes one configurable menu entry, filled by Gson from JSON keys such as "type", "flid" and
 * "xz". getIntentByAction turns the action code into an Intent aimed at one screen, with the
 * extras that screen reads. needLogin tells callers whether to require a login before starting it.
 * All other members just store and return values.
 */
package cn.com.iv.model;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.activity.FeedBackActivity;
import cn.com.iv.activity.ProductListActivity;
import cn.com.iv.activity.ViewHistoryActivity;
import cn.com.iv.activity.WebViewActivity;

import com.google.gson.annotations.SerializedName;

import log.util.Logger;

public class SettingItem {

    /**
     * 类型
     * 1  网页
     * 2  跳转分类
     * 3  开启特定Activity
     * 4  购物车
     */
    @SerializedName(value = "type")
    private String action;

    /**
     * item条目是否使用网页
     */
    private String is_wap;

    /**
     * 图标
     */
    private String icon;

    /**
     * 分类ID
     */
    @SerializedName(value = "flid")
    private String catid;

    /**
     * 分类名称
     */
    @SerializedName(value = "title")
    @NonNull
    private String name;

    /**
     * 分类图片
     */
    @SerializedName(value = "pic")
    private String image;

    /**
     * 分类描述
     */
    @SerializedName(value = "ftitle")
    private String desc;

    /**
     * 跳转地址
     */
    @SerializedName(value = "url")
    private String url;

    /**
     * Filled from the JSON key "hd", and passed on under the same extra name for action "9".
     */
    @SerializedName(value = "hd")
    private String scheme;

    /**
     * 是否需要登陆才能点击
     * 0 无需登陆就可以跳转
     * 1 需要登陆才可以跳转
     */
    @SerializedName(value = "xz")
    private String is_login;

    /**
     * 位置
     * 1、分类  2、推广   3 优惠券  4 设置
     */
    private String location;

    /**
     * 条目类型
     * 1、分类  2、推广   3 优惠券  4 设置
     */
    private String item_type;

    /**
     * Raw action code, such as "2"; getIntentByAction is what gives it meaning.
     */
    public String getAction() {
        return action;
    }

    public String getCatid() {
        return catid;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    /**
     * Handles codes "1" to "9". Any other value, including null, returns an Intent with no target
     * class and no extras, so the caller must not start it blindly. Comparing from the literal
     * side means a null action does not throw. Codes "3" and "4" open the same activity and differ
     * only by their extra. "7" and "8" send fixed catId literals instead of the catid field.
     */
    public Intent getIntentByAction(Context context) {
        final Intent intent = new Intent();
        // Logs the action code on every call, whatever branch follows.
        Logger.log("type=" + getAction());
        if ("1".equals(getAction())) {// 网页
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("url", getUrl());
        } else if ("2".equals(getAction())) {// 跳转分类
            intent.setClass(context, ProductListActivity.class);
            intent.putExtra("title", getName());
            intent.putExtra("catId", getCatid());
        } else if ("3".equals(getAction())) {
            intent.setClass(context, AliSdkWebViewProxyActivity.class);
            intent.putExtra("orderType", 0);
        } else if ("4".equals(getAction())) {// 购物车
            intent.setClass(context, AliSdkWebViewProxyActivity.class);
            intent.putExtra("shoppingCart", true);
        } else if ("5".equals(getAction())) {// 平台意见反馈
            intent.setClass(context, FeedBackActivity.class);
        } else if ("6".equals(getAction())) {// 浏览记录
            intent.setClass(context, ViewHistoryActivity.class);
        } else if ("7".equals(getAction())) {// 分类 品牌
            intent.setClass(context, ProductListActivity.class);
            intent.putExtra("title", getName());
            intent.putExtra("catId", "48");
        } else if ("8".equals(getAction())) {// 分类 精选
            intent.setClass(context, ProductListActivity.class);
            intent.putExtra("title", getName());
            intent.putExtra("catId", "49");
        } else if ("9".equals(getAction())) {// 分类 专场
            intent.setClass(context, ProductListActivity.class);
            intent.putExtra("title", getName());
            intent.putExtra("hd", getScheme());
        }

        return intent;
    }

    public String getIs_login() {
        return is_login;
    }

    public String getIs_wap() {
        return is_wap;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Only the exact string "1" requires a login; null, "0" or any other value returns false.
     */
    public boolean needLogin() {
        return "1".equals(is_login);
    }

    /**
     * Each setter stores its argument without checking it against the codes getIntentByAction
     * accepts.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public void setIs_wap(String is_wap) {
        this.is_wap = is_wap;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
