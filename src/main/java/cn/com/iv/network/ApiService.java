/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation and turns each
 * call into an RxJava stream whose request runs when it is subscribed. Relative paths resolve
 * against the base URL given to Retrofit. Absolute paths and @Url arguments replace that base, so
 * the product, category, search-term and statistics calls go to other hosts. Most replies are
 * typed as BaseResponseModel, but some product and search-term calls return bare lists or objects.
 * @FormUrlEncoded methods send their @Field values as a form body, and @Multipart methods send
 * parts.
 */
package cn.com.iv.network;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.http.GET;
import retrofit2.http.Multipart;

import cn.com.iv.model.Banner;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.CallBack;
import cn.com.iv.model.Category;
import cn.com.iv.model.Config;
import cn.com.iv.model.CopyConfig;
import cn.com.iv.model.FeedBackMessage;
import cn.com.iv.model.HomePopup;
import cn.com.iv.model.HotKey;
import cn.com.iv.model.HotSearch;
import cn.com.iv.model.Message;
import cn.com.iv.model.Product;
import cn.com.iv.model.ProductDetail;
import cn.com.iv.model.SettingItem;
import cn.com.iv.model.User;
import cn.com.iv.model.Version;
import cn.com.iv.model.WithdrawHistory;
import cn.com.iv.model.WxAuthInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface ApiService {
    @GET("app/index.php?c=entry&do=ad&m=tiger_app")
    Observable<BaseResponseModel<List<Banner>>> getBanners();

    /**
     * An overload of the no-argument getUserInfo further down. This is the one User.getUser calls,
     * and a null userId leaves uid out of the query.
     */
    @GET("app/index.php?c=entry&do=getuser&m=tiger_app")
    Observable<BaseResponseModel<User>> getUserInfo(@Query("uid") String userId);

    @GET("app/index.php?c=entry&do=sytc&m=tiger_app")
    Observable<BaseResponseModel<HomePopup>> getHomePopup();

    /**
     * A null String or Float argument is dropped from the query, so each filter is optional. page
     * is an int and is always sent, even when it is 0.
     */
    @GET("http://www.goods-api.example/tkapi/index/tigerlist.html")
    Observable<BaseResponseModel<List<Product>>> getProducts(@Query("type") String type,
            @Query("page") int page, @Query("px") String px, @Query("tm") String tm,
            @Query("price1") Float price1, @Query("price2") Float price2, @Query("hd") String hd,
            @Query("hdtype") String hdtype, @Query("rate") String rate, @Query("key") String key);

    /**
     * Has no body or fields, and the reply is declared as a plain String rather than a
     * BaseResponseModel.
     */
    @POST("v1/user/red.json")
    Observable<String> grabRedEnvelope();

    /**
     * Returns a bare product list that is not wrapped in BaseResponseModel.
     */
    @GET("http://www.goods-api.example/tkapi/index/gettjlist.html")
    Observable<List<Product>> getSaleProducts(@Query("num") String num,
            @Query("tj") String tj, @Query("rate") String rate);

    /**
     * The form keys pcuser and pcpasswords are reused by login, resetPassword and bindPhone.
     */
    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=reg&m=tiger_app")
    Observable<BaseResponseModel<String>> register(@Field("pcuser") String userName,
            @Field("pcpasswords") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=applogin&m=tiger_app")
    Observable<BaseResponseModel<String>> login(@Field("type") String type,
            @Field("pcuser") String userName, @Field("pcpasswords") String password,
            @Field("nickname") String nickname, @Field("avatar") String avatar,
            @Field("openid") String openId, @Field("unionid") String unionId);

    /**
     * type is an int and is always posted, while a null uid or tel is left out of the form.
     */
    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=sendsms&m=tiger_app")
    Observable<BaseResponseModel<String>> sendSmsCode(@Field("uid") String uid,
            @Field("tel") String tel,
            @Field("type") int type);

    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=zhaohui&m=tiger_app")
    Observable<BaseResponseModel<String>> resetPassword(@Field("pcuser") String userName,
            @Field("pcpasswords") String password,
            @Field("code") String code);

    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=tx&m=tiger_app")
    Observable<BaseResponseModel<String>> applyWithdraw(@Field("uid") String uid);

    /**
     * ids is a single field, so several ids must be joined into one string before the call.
     */
    @FormUrlEncoded
    @POST("v1/goods/count.json")
    Observable<String> report(@Field("type") String type, @Field("ids") String ids);

    @GET
    Observable<WxAuthInfo> getWxAccessToken(@Url String url,
            @Query("grant_type") String grantType,
            @Query("appid") String appId,
            @Query("secret") String secret,
            @Query("code") String code);

    /**
     * Returns the same WxAuthInfo type as getWxAccessToken, so one model class holds both replies.
     */
    @GET
    Observable<WxAuthInfo> getWxUserInfo(@Url String url,
            @Query("access_token") String accessToken,
            @Query("openid") String openId);

    //获取版本信息
    @GET("app/index.php?c=entry&do=gx&m=tiger_app")
    Observable<BaseResponseModel<Version>> getVersion(@Query("bbh") int versionCode);

    @GET("app/index.php?c=entry&do=dh&m=tiger_app")
    Observable<BaseResponseModel<List<SettingItem>>> getSettingItems(
            @Query("fztype") String type);

    @POST("v1/advice/submit.json")
    @Multipart
    Observable<BaseResponseModel<FeedBackMessage>> sendFeedback(
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part file);

    @GET("v1/advice/lists.json")
    Observable<BaseResponseModel<List<FeedBackMessage>>> getFeedbackMessages(
            @Query("page") int page);

    /**
     * type and page are both ints, so both are always sent, including when they are 0.
     */
    @GET("v1/message/lists.json")
    Observable<BaseResponseModel<List<Message>>> getMessages(@Query("type") int type,
            @Query("page") int page);

    @GET("v1/order/lists.json")
    Observable<BaseResponseModel<List<WithdrawHistory>>> getWithdrawHistory(
            @Query("page") int page);

    /**
     * These order calls use a different return type (Flowable) from most methods here.
     */
    @FormUrlEncoded
    @POST("v1/order/wechat.json")
    Flowable<BaseResponseModel<Void>> withdrawToWechat(
            @Field("money") int money,
            @Field("username") String username,
            @Field("validate") String validate);

    /**
     * Same form as withdrawToWechat, with mobile in place of username.
     */
    @FormUrlEncoded
    @POST("v1/order/phonebill.json")
    Flowable<BaseResponseModel<Void>> rechargePhoneBill(
            @Field("money") int money, @Field("mobile") String mobile,
            @Field("validate") String validate);

    /**
     * The only withdraw call that also posts account. money is an int, so an amount with a
     * fraction cannot be sent.
     */
    @FormUrlEncoded
    @POST("v1/order/submit.json")
    Flowable<BaseResponseModel<Void>> withdrawToAlipay(
            @Field("money") int money,
            @Field("username") String username,
            @Field("account") String account,
            @Field("validate") String validate);

    /**
     * This call and the two after it read lists from another host, and none of them is wrapped in
     * BaseResponseModel.
     */
    @GET("http://www.goods-api.example/tkapi/index/getapprs.html")
    Observable<List<HotSearch>> getHotSearches();

    @GET("http://www.goods-api.example/tkapi/index/getappclass.html")
    Observable<List<Category>> getCategories();

    @GET("http://www.goods-api.example/tkapi/index/getapprskey.html")
    Observable<List<HotKey>> getHotKeys();

    //获取用户信息
    @GET("v1/user/info.json")
    Flowable<BaseResponseModel<User>> getUserInfo();

    /**
     * Returns a bare ProductDetail. The Java parameter tkClickUrl is sent under the key tkurl, and
     * couponId is sent under quan_id.
     */
    @GET("http://api1.goods-api.example/app.php")
    Observable<ProductDetail> getProductDetail(@Query("numid") String numid,
            @Query("adzoneid") String adzoneid,
            @Query("siteId") String siteId, @Query("sign") String sign,
            @Query("tkurl") String tkClickUrl, @Query("quan_id") String couponId);

    /**
     * Unlike getProducts, which filters through the query string, search sends its keyword, rate
     * and page as form fields.
     */
    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=cjsearch&m=tiger_app")
    Observable<BaseResponseModel<List<Product>>> searchProducts(@Field("key") String keyword,
            @Field("rate") String rate, @Field("page") int page);

    @GET("v1/order/callback.json")
    Observable<BaseResponseModel<CallBack>> getWithdrawAccount(@Query("type") int type);

    /**
     * order is one form field, so several orders must be serialized into a single string before
     * the call.
     */
    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=gzdd&m=tiger_app")
    Observable<BaseResponseModel<Void>> submitPaySuccessOrders(
            @Field("uid") String uid,
            @Field("order") String order);

    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=gxnickname&m=tiger_app")
    Observable<BaseResponseModel<String>> changeNickname(
            @Field("nickname") String nickname,
            @Field("uid") String uid);

    /**
     * Like the other bind calls, this one posts uid plus the account details as form fields and
     * gets a String payload back.
     */
    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=gxwx&m=tiger_app")
    Observable<BaseResponseModel<String>> bindWechat(
            @Field("uid") String uid,
            @Field("nickname") String nickname,
            @Field("avatar") String avatar,
            @Field("openid") String openid,
            @Field("unionid") String unionid);

    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=gxzfb&m=tiger_app")
    Observable<BaseResponseModel<String>> bindAlipay(
            @Field("uid") String uid,
            @Field("zfbuid") String zfbuid,
            @Field("token") String token);

    /**
     * The phone number goes under pcuser, the key from which Gson fills User.mobile.
     */
    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=gxtel&m=tiger_app")
    Observable<BaseResponseModel<String>> bindPhone(
            @Field("uid") String uid,
            @Field("pcuser") String mobile,
            @Field("pcpasswords") String password,
            @Field("code") String code);

    @FormUrlEncoded
    @POST("app/index.php?c=entry&do=gxtb&m=tiger_app")
    Observable<BaseResponseModel<String>> bindTaobao(
            @Field("uid") String uid,
            @Field("tbnickname") String tbnickname,
            @Field("tbavatar") String tbavatar,
            @Field("tbopenid") String tbopenid,
            @Field("tbunionid") String tbunionid);

    /**
     * Sends appName under the query key n to a separate host.
     */
    @GET("http://stats.report-host.example/appbao/")
    Observable<BaseResponseModel<Void>> reportTradeSdkInit(@Query("n") String appName);

    /**
     * A multipart upload like sendFeedback, but the reply carries a User.
     */
    @Multipart
    @POST("v1/user/upload_photo.json")
    Observable<BaseResponseModel<User>> uploadAvatar(@PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part file);

    /**
     * Takes no arguments and posts no body, and the reply carries a User.
     */
    @POST("v1/user/newpack.json")
    Flowable<BaseResponseModel<User>> receiveNewPack();

    /**
     * Withdraw switches and amounts; WithdrawConfig.getWithDrawByConfig turns them into rows.
     */
    @GET("app/index.php?c=entry&do=config&m=tiger_app")
    Observable<BaseResponseModel<Config>> getConfig();

    /**
     * The texts shown around search and withdrawals.
     */
    @GET("app/index.php?c=entry&do=copywriting&m=tiger_app")
    Observable<BaseResponseModel<CopyConfig>> getCopyConfig();
}
