package cn.com.iv.network;

import a.a.e_2;
import a.a.l;

import c.c.c_2;
import c.c.e;
import c.c.o;
import c.c.q;
import c.c.r;
import c.c.t;
import c.c.x;

import cn.com.iv.model.Banner;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.CallBack;
import cn.com.iv.model.Category;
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

/**
 * Endpoint declarations. Relative paths resolve against the client's base address, while entries
 * with a full address go to that host instead.
 */
public interface ApiService {
    @c.c.f(a = "app/index.php?c=entry&do=ad&m=tiger_app")
    l<BaseResponseModel<List<Banner>>> getBanners();

    /**
     * uid may be null, because User.getUser passes null when no user is stored.
     */
    @c.c.f(a = "app/index.php?c=entry&do=getuser&m=tiger_app")
    l<BaseResponseModel<User>> getUser(@t(a = "uid") String userId);

    @c.c.f(a = "app/index.php?c=entry&do=sytc&m=tiger_app")
    l<BaseResponseModel<HomePopup>> getHomePopup();

    /**
     * A full address, so this request bypasses the base address. price1 and price2 are boxed
     * Floats so callers can pass null.
     */
    @c.c.f(a = "http://www.goods-api.example/tkapi/index/tigerlist.html")
    l<BaseResponseModel<List<Product>>> getProducts(@t(a = "type") String type,
            @t(a = "page") int page, @t(a = "px") String px, @t(a = "tm") String tm,
            @t(a = "price1") Float price1, @t(a = "price2") Float price2, @t(a = "hd") String hd,
            @t(a = "hdtype") String hdtype, @t(a = "rate") String rate, @t(a = "key") String key);

    @o(a = "v1/user/red.json")
    l<String> receiveRedPacket();

    @c.c.f(a = "http://www.goods-api.example/tkapi/index/gettjlist.html")
    l<List<Product>> getRecommendProducts(@t(a = "num") String num,
            @t(a = "tj") String tj, @t(a = "rate") String rate);

    /**
     * Form fields. "pcuser" and "pcpasswords" are the names the server expects for account and
     * password.
     */
    @e
    @o(a = "app/index.php?c=entry&do=reg&m=tiger_app")
    l<BaseResponseModel<String>> register(@c_2(a = "pcuser") String userName,
            @c_2(a = "pcpasswords") String password, @c_2(a = "code") String code);

    @e
    @o(a = "app/index.php?c=entry&do=applogin&m=tiger_app")
    l<BaseResponseModel<String>> login(@c_2(a = "type") String type,
            @c_2(a = "pcuser") String userName, @c_2(a = "pcpasswords") String password,
            @c_2(a = "nickname") String nickname, @c_2(a = "avatar") String avatar,
            @c_2(a = "openid") String openId, @c_2(a = "unionid") String unionId);

    @e
    @o(a = "app/index.php?c=entry&do=sendsms&m=tiger_app")
    l<BaseResponseModel<String>> sendSms(@c_2(a = "uid") String uid,
            @c_2(a = "tel") String tel,
            @c_2(a = "type") int type);

    @e
    @o(a = "app/index.php?c=entry&do=zhaohui&m=tiger_app")
    l<BaseResponseModel<String>> recoverPassword(@c_2(a = "pcuser") String userName,
            @c_2(a = "pcpasswords") String password,
            @c_2(a = "code") String code);

    @e
    @o(a = "app/index.php?c=entry&do=tx&m=tiger_app")
    l<BaseResponseModel<String>> withdraw(@c_2(a = "uid") String uid);

    @e
    @o(a = "v1/goods/count.json")
    l<String> getGoodsCount(@c_2(a = "type") String type, @c_2(a = "ids") String ids);

    /**
     * No path is given here; the full address is passed as the first argument at call time.
     */
    @c.c.f
    l<WxAuthInfo> getWxAccessToken(@x String url,
            @t(a = "grant_type") String grantType,
            @t(a = "appid") String appId,
            @t(a = "secret") String secret,
            @t(a = "code") String code);

    @c.c.f
    l<WxAuthInfo> getWxUserInfo(@x String url,
            @t(a = "access_token") String accessToken,
            @t(a = "openid") String openId);

    //获取版本信息
    @c.c.f(a = "app/index.php?c=entry&do=gx&m=tiger_app")
    l<BaseResponseModel<Version>> getVersion(@t(a = "bbh") int versionCode);

    @c.c.f(a = "app/index.php?c=entry&do=dh&m=tiger_app")
    l<BaseResponseModel<List<SettingItem>>> getSettingItems(
            @t(a = "fztype") String type);

    /**
     * Multipart request: the text parts go in params, keyed by part name, and the file goes as a
     * separate part.
     */
    @o(a = "v1/advice/submit.json")
    @c.c.l
    l<BaseResponseModel<FeedBackMessage>> submitFeedback(
            @r Map<String, RequestBody> params,
            @q MultipartBody.Part file);

    @c.c.f(a = "v1/advice/lists.json")
    l<BaseResponseModel<List<FeedBackMessage>>> getFeedbackMessages(
            @t(a = "page") int page);

    @c.c.f(a = "v1/message/lists.json")
    l<BaseResponseModel<List<Message>>> getMessages(@t(a = "type") int type,
            @t(a = "page") int page);

    @c.c.f(a = "v1/order/lists.json")
    l<BaseResponseModel<List<WithdrawHistory>>> getWithdrawHistory(
            @t(a = "page") int page);

    /**
     * These order calls use a different return type (e_2) from most methods here.
     */
    @e
    @o(a = "v1/order/wechat.json")
    e_2<BaseResponseModel<Void>> createWechatOrder(
            @c_2(a = "money") int money,
            @c_2(a = "username") String username,
            @c_2(a = "validate") String validate);

    @e
    @o(a = "v1/order/phonebill.json")
    e_2<BaseResponseModel<Void>> createPhoneBillOrder(
            @c_2(a = "money") int money, @c_2(a = "mobile") String username,
            @c_2(a = "validate") String validate);

    @e
    @o(a = "v1/order/submit.json")
    e_2<BaseResponseModel<Void>> createOrder(
            @c_2(a = "money") int money,
            @c_2(a = "username") String username,
            @c_2(a = "account") String account,
            @c_2(a = "validate") String validate);

    @c.c.f(a = "http://www.goods-api.example/tkapi/index/getapprs.html")
    l<List<HotSearch>> getHotSearches();

    @c.c.f(a = "http://www.goods-api.example/tkapi/index/getappclass.html")
    l<List<Category>> getCategories();

    @c.c.f(a = "http://www.goods-api.example/tkapi/index/getapprskey.html")
    l<List<HotKey>> getHotKeys();

    //获取用户信息
    @c.c.f(a = "v1/user/info.json")
    e_2<BaseResponseModel<User>> getUserInfo();

    @c.c.f(a = "http://api1.goods-api.example/app.php")
    l<ProductDetail> getProductDetail(@t(a = "numid") String numid,
            @t(a = "adzoneid") String adzoneid,
            @t(a = "siteId") String siteId, @t(a = "sign") String sign,
            @t(a = "tkurl") String tkClickUrl, @t(a = "quan_id") String couponId);

    @e
    @o(a = "app/index.php?c=entry&do=cjsearch&m=tiger_app")
    l<BaseResponseModel<List<Product>>> searchProducts(@c_2(a = "key") String keyword,
            @c_2(a = "rate") String priceType, @c_2(a = "page") int page);

    @c.c.f(a = "v1/order/callback.json")
    l<BaseResponseModel<CallBack>> getCallback(@t(a = "type") int type);

    @e
    @o(a = "app/index.php?c=entry&do=gzdd&m=tiger_app")
    l<BaseResponseModel<Void>> followOrder(
            @c_2(a = "uid") String uid,
            @c_2(a = "order") String order);

    /**
     * The argument named adzoneid is sent as "uid"; pass the value the server expects for uid.
     */
    @e
    @o(a = "app/index.php?c=entry&do=gxnickname&m=tiger_app")
    l<BaseResponseModel<String>> updateNickname(
            @c_2(a = "nickname") String nickname,
            @c_2(a = "uid") String adzoneid);

    @e
    @o(a = "app/index.php?c=entry&do=gxwx&m=tiger_app")
    l<BaseResponseModel<String>> updateWechatInfo(
            @c_2(a = "uid") String adzoneid,
            @c_2(a = "nickname") String nickname,
            @c_2(a = "avatar") String avatar,
            @c_2(a = "openid") String openid,
            @c_2(a = "unionid") String unionid);

    @e
    @o(a = "app/index.php?c=entry&do=gxzfb&m=tiger_app")
    l<BaseResponseModel<String>> bindAlipay(
            @c_2(a = "uid") String uid,
            @c_2(a = "zfbuid") String zfbuid,
            @c_2(a = "token") String token);

    @e
    @o(a = "app/index.php?c=entry&do=gxtel&m=tiger_app")
    l<BaseResponseModel<String>> bindPhone(
            @c_2(a = "uid") String uid,
            @c_2(a = "pcuser") String mobile,
            @c_2(a = "pcpasswords") String password,
            @c_2(a = "code") String code);

    @e
    @o(a = "app/index.php?c=entry&do=gxtb&m=tiger_app")
    l<BaseResponseModel<String>> updateTaobaoInfo(
            @c_2(a = "uid") String uid,
            @c_2(a = "tbnickname") String tbnickname,
            @c_2(a = "tbavatar") String tbavatar,
            @c_2(a = "tbopenid") String tbopenid,
            @c_2(a = "tbunionid") String tbunionid);

    /**
     * Goes to a separate host, outside the base address.
     */
    @c.c.f(a = "http://stats.report-host.example/appbao/")
    l<BaseResponseModel<Void>> getAppInfo(@t(a = "n") String appName);

    @c.c.l
    @o(a = "v1/user/upload_photo.json")
    l<BaseResponseModel<User>> uploadAvatar(@r Map<String, RequestBody> params,
            @q MultipartBody.Part file);
}
