/*
 * Holds one user's profile fields as read from the user-info response, and offers getUser to fetch
 * a fresh copy of the signed-in user. getUser reads the stored users, takes the id of the first
 * one, requests that user's info from ApiManager's service, and emits the User unwrapped from the
 * response. Several fields carry @SerializedName, so their JSON keys differ from the Java names.
 * Gson reads and writes the fields directly, so those annotations, not the getters or setters,
 * decide the mapping.
 */
package cn.com.iv.model;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.iv.db.AppDatabase;
import cn.com.iv.network.ApiManager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {
    /**
     * Each list emitted by the stored-user query triggers one getUserInfo request. Each response
     * is then mapped to its getItems() payload, and errors from either step reach the subscriber's
     * onError.
     */
    public static Observable<User> getUser(Context context) {
        return AppDatabase.getInstance(context).getUserDao().getUsers()
                .toObservable().flatMap((Function<List<User>, Observable<BaseResponseModel<User>>>) items -> {
                    String userid = null;
                    // With a null or empty list, userid stays null. Retrofit drops a @Query whose
                    // value is null, so the request then goes out with no uid at all.
                    if (items != null && items.size() > 0) {
                        // Only the first stored user counts. With two rows, the id of index 0 is
                        // sent and the other row is ignored.
                        userid = items.get(0).getUserid();
                    }
                    // Switches from the local result to the remote one. The response is still
                    // wrapped in BaseResponseModel until the second flatMap unwraps it.
                    return ApiManager.getApiService().getUserInfo(userid);
                }).flatMap(data -> Observable.just(data.getItems()));
    }

    private String adzoneid;
    /**
     * Gson fills this from the JSON key credit2, while the getter and setter keep the name
     * all_money.
     */
    @SerializedName("credit2")
    private String all_money;
    private String apppid;
    private String avatar;
    private String dhkf;
    private String freeze_money;
    private String fxurl;
    /**
     * Filled from the key yjxstype, not invite_num.
     */
    @SerializedName("yjxstype")
    private String invite_num;
    /**
     * This is the only primitive field, so it reads 0 rather than null when the response leaves
     * the key out.
     */
    private int is_binding_taobao;
    private String is_receive_newpack;
    private String is_sign;
    /**
     * Read from pcuser, the same key that ApiService.register and bindPhone use to send the user
     * name or phone number.
     */
    @SerializedName("pcuser")
    private String mobile;
    /**
     * Filled from the key credit1, which is different from the key behind all_money.
     */
    @SerializedName("credit1")
    private String money;
    private String nickname;
    private String notice_point;
    private String qqkf;
    private String qqqun;
    private String rate;
    private String regist_time;
    private String sign;
    private String siteid;
    private String tbopenid;
    private String tbuid;
    private String total_money;
    @SerializedName("id")
    @NonNull
    private String userid;
    private String wxkf;
    private String zfbuid;
    private String zt;

    public String getAdzoneid() {
        return adzoneid;
    }

    public String getAll_money() {
        return all_money;
    }

    public String getApppid() {
        return apppid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDhkf() {
        return dhkf;
    }

    public String getFreeze_money() {
        return freeze_money;
    }

    public String getFxurl() {
        return fxurl;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public int getIs_binding_taobao() {
        return is_binding_taobao;
    }

    public String getIs_receive_newpack() {
        return is_receive_newpack;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice_point() {
        return notice_point;
    }

    public String getQqkf() {
        return qqkf;
    }

    public String getQqqun() {
        return qqqun;
    }

    public String getRate() {
        return rate;
    }

    public String getRegist_time() {
        return regist_time;
    }

    public String getSign() {
        return sign;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getTbopenid() {
        return tbopenid;
    }

    public String getTbuid() {
        return tbuid;
    }

    public String getTotal_money() {
        return total_money;
    }

    /**
     * getUser calls this on the first stored row to build the uid query.
     */
    public String getUserid() {
        return userid;
    }

    public String getWxkf() {
        return wxkf;
    }

    public String getZfbuid() {
        return zfbuid;
    }

    public String getZt() {
        return zt;
    }

    /**
     * The setters assign without any checks. Gson bypasses them, so they only matter when app code
     * builds or edits a User.
     */
    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    public void setApppid(String apppid) {
        this.apppid = apppid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDhkf(String dhkf) {
        this.dhkf = dhkf;
    }

    public void setFreeze_money(String freeze_money) {
        this.freeze_money = freeze_money;
    }

    public void setFxurl(String fxurl) {
        this.fxurl = fxurl;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public void setIs_binding_taobao(int is_binding_taobao) {
        this.is_binding_taobao = is_binding_taobao;
    }

    public void setIs_receive_newpack(String is_receive_newpack) {
        this.is_receive_newpack = is_receive_newpack;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice_point(String notice_point) {
        this.notice_point = notice_point;
    }

    public void setQqkf(String qqkf) {
        this.qqkf = qqkf;
    }

    public void setQqqun(String qqqun) {
        this.qqqun = qqqun;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRegist_time(String regist_time) {
        this.regist_time = regist_time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setTbopenid(String tbopenid) {
        this.tbopenid = tbopenid;
    }

    public void setTbuid(String tbuid) {
        this.tbuid = tbuid;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWxkf(String wxkf) {
        this.wxkf = wxkf;
    }

    public void setZfbuid(String zfbuid) {
        this.zfbuid = zfbuid;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
