/*
 * Hosts a JS-bridge WebView in which the Alibaba Baichuan trade SDK renders one of four pages,
 * chosen in onCreate from the launch intent: an orders page for an "orderType" extra, the cart for
 * "shoppingCart", a product detail page for a Parcelable Product, or a plain "url". Each path
 * first reads the stored users from the local database and fetches the first one's info from the
 * API into the shared user field. Only after that does it call show, which needs that user for its
 * pid and trade callback. Script in the page calls back into the activity through bridge handlers
 * for sharing, copying text, closing and opening trade pages. The chrome and view clients drive
 * the loading dialog, the error view and the title.
 */
package cn.com.iv.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.talsavia.TradeCallback;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.ShoppingCartDialogFragment;
import cn.com.iv.fragment.LoadingDialogFragment;
import cn.com.iv.model.BuyInfo;
import cn.com.iv.model.Product;
import cn.com.iv.model.ShareInfo;
import cn.com.iv.model.User;
import cn.com.iv.model.ViewHistory;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ShareUtils;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.view.StateView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.bilibili.socialize.share.core.Share;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamText;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.google.gson.Gson;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Needs a layout containing the webView and stateView ids bound below; the SDK draws every page
 * into that one WebView.
 */
public class AliSdkWebViewProxyActivity extends BaseToolBarActivity {

    /**
     * Intent extra key for the Product; showProductDetail writes it and onCreate reads it, so both
     * sides must use this constant.
     */
    public static final String PARAMS_PRODUCT = "product";
    @BindView(R.id.webView) BridgeWebView mWebView;
    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;

    private Product mProduct;
    private SharedPreferences mSharedPreferences;
    private String mDetailUrl;
    /**
     * Extra parameters handed unchanged to every AlibcTrade.show call; nothing in this class adds
     * entries to it.
     */
    private Map<String, String> exParams = new HashMap<>();
    @BindView(R.id.stateView) StateView mStateView;
    private LoadingDialogFragment mLoadingDialogFragment;
    /**
     * A value of -1 means no orders page was requested; any other value is given to
     * AlibcMyOrdersPage.
     */
    private int orderType;
    private boolean shoppingCart;
    private String mUrl;
    /**
     * Filled in asynchronously by the user-info request; show dereferences it, so show may only
     * run after that request has succeeded.
     */
    private User user;
    /**
     * The share item, hidden as soon as the menu is built.
     */
    private MenuItem menuItem;
    /**
     * URL handed to WebViewActivity when the share menu item is chosen.
     */
    private String mShareUrl;

    @Override
    public int getLayout() {
        return R.layout.activity_webview_proxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All launch extras are read up front and checked in a fixed order: orders, then cart,
        // then product, then url. An intent with several extras takes the first match, and one
        // with none leaves the loading view showing.
        mProduct = getIntent().getParcelableExtra(PARAMS_PRODUCT);
        orderType = getIntent().getIntExtra("orderType", -1);
        shoppingCart = getIntent().getBooleanExtra("shoppingCart", false);
        mUrl = getIntent().getStringExtra("url");

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The loading view stays until onProgressChanged passes 70% or an error view replaces it.
        mStateView.showLoading();
        mLoadingDialogFragment = new LoadingDialogFragment();
        // Must run before any show call, because show passes mWebViewClient and mWebChromeClient
        // to the SDK.
        initWebView();
        if (orderType != -1) {
            AlibcBasePage page = new AlibcMyOrdersPage(orderType, true);
            // Only the first stored user's id is sent, and an empty table sends null. Work runs on
            // the io scheduler with results on the main thread. On any failure the error view's
            // retry recreates the whole activity, which reads the intent again.
            addDisposable(AppDatabase.getInstance(this)
                .getUserDao()
                .getUsers()
                .toObservable()
                .flatMap(list -> {
                    String s = null;
                    if (list != null && list.size() > 0) {
                        s = list.get(0).getUserid();
                    }
                    return ApiManager.getApiService().getUserInfo(s);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    // Assigned before show, which reads the pid and user id from it.
                    user = model.getItems();
                    show(page);
                }, e -> mStateView.showError("网络已走丢，努力寻找中...", v -> recreate())));
        } else if (shoppingCart) {
            // Same user lookup as the orders branch, followed by the SDK cart page.
            AlibcBasePage page = new AlibcMyCartsPage();
            addDisposable(AppDatabase.getInstance(this)
                .getUserDao()
                .getUsers()
                .toObservable()
                .flatMap(list -> {
                    String s = null;
                    if (list != null && list.size() > 0) {
                        s = list.get(0).getUserid();
                    }
                    return ApiManager.getApiService().getUserInfo(s);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    user = model.getItems();
                    show(page);
                }, e -> mStateView.showError("网络已走丢，努力寻找中...", v -> recreate())));
        } else if (mProduct != null) {
            // The product path needs a detail request as well, so it has its own chain with its
            // own retry.
            getDetialInfo();
        } else if (mUrl != null) {
            // Same user lookup as above, then a generic SDK page for the given URL.
            AlibcBasePage page = new AlibcPage(mUrl);
            addDisposable(AppDatabase.getInstance(this)
                .getUserDao()
                .getUsers()
                .toObservable()
                .flatMap(list -> {
                    String s = null;
                    if (list != null && list.size() > 0) {
                        s = list.get(0).getUserid();
                    }
                    return ApiManager.getApiService().getUserInfo(s);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    user = model.getItems();
                    show(page);
                }, e -> mStateView.showError("网络已走丢，努力寻找中...", v -> recreate())));
        }
    }

    /**
     * Chains three requests: the stored user id leads to user info, and the user's adzone id, site
     * id and sign plus the product's goods id and item iid lead to the product detail. The result
     * then opens an H5 page built on the view URL. On failure its retry re-runs only this chain
     * rather than recreating the activity.
     */
    private void getDetialInfo() {
        addDisposable(
            AppDatabase.getInstance(this)
                .getUserDao()
                .getUsers()
                .toObservable()
                .flatMap(list -> {
                    String s = null;
                    if (list != null && list.size() > 0) {
                        s = list.get(0).getUserid();
                    }
                    return ApiManager.getApiService().getUserInfo(s);
                })
                .flatMap(model -> {
                    // Unwraps the response so that the next step receives the User itself.
                    return Observable.just(model.getItems());
                })
                .flatMap(user -> {
                    // Kept on the field because the final subscriber needs the user again, for the
                    // URL parameters and for show.
                    AliSdkWebViewProxyActivity.this.user = user;
                    return ApiManager.getApiService()
                        .getProductDetail(mProduct.getGoods_id(), user.getAdzoneid(),
                            user.getSiteid(), user.getSign(),
                            ApiManager.baseUrl,
                            mProduct.getItem_iid());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail -> {
                    // The coupon click URL from the detail response travels as rhyurl, together
                    // with the product fields.
                    mDetailUrl = buildUrl(ApiManager.viewUrl,
                        getProductDetailParameters(user, detail.getCoupon_click_url()));
                    Timber.e("mDetailUrl=" + mDetailUrl);
                    show(new AlibcPage(mDetailUrl));
                }, e -> mStateView.showError("网络已走丢，努力寻找中...", v -> {
                    // Switches back to loading before retrying so the error view does not stay up
                    // during the new request.
                    mStateView.showLoading();
                    getDetialInfo();
                }))
        );
    }

    private String buildUrl(String pageUrl, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(pageUrl);
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
             it.hasNext(); ) {
            Map.Entry<String, String> item = it.next();
            if (!TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getValue())) {
                if (!builder.toString().contains("?")) {
                    builder.append("?");
                }
                builder.append("&").append(item.getKey()).append("=")
                    .append(Uri.encode(item.getValue()));
            }
        }
        return builder.toString();
    }

    /**
     * Builds the detail view query from the user's ids and the product's fields; entries with null
     * values stay in the map and are dropped later by buildUrl.
     */
    private Map<String, String> getProductDetailParameters(User user, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", user.getUserid());
        map.put("pid", user.getApppid());
        map.put("itemid", mProduct.getGoods_id());
        map.put("itemtitle", mProduct.getTitle());
        map.put("itemsale", mProduct.getSale_volume());
        map.put("shoptype", mProduct.getDetail_url());
        map.put("couponmoney", mProduct.getCoupon_price2());
        // The concatenation always yields a non-null string, so buildUrl never drops this entry; a
        // null object becomes the text "null".
        map.put("itemendprice", mProduct.getReal_price2() + "");
        map.put("itemprice", mProduct.getPromotion_price());
        map.put("tkrates", mProduct.getTkrates());
        map.put("yongjin", mProduct.getReward2());
        // Same key and value as the earlier put, so the map still holds a single pid entry.
        map.put("pid", user.getApppid());
        map.put("rhyurl", url);
        map.put("itempic", mProduct.getImage());
        map.put("itemdesc", mProduct.getCommision());
        map.put("quan_id", mProduct.getItem_iid());
        return map;
    }

    /**
     * Share-page parameters: fixed yongjin "1" and sjlx "2", the given URL as rhyurl, plus product
     * fields. It reads mProduct, so it needs a product launch.
     */
    private Map<String, String> getShareUrlParameters(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("yongjin", "1");
        map.put("rhyurl", url);
        map.put("numid", mProduct.getGoods_id());
        map.put("sjlx", "2");
        map.put("itemtitle", mProduct.getTitle());
        map.put("itempic", mProduct.getImage());
        map.put("itemdesc", mProduct.getCommision());
        map.put("itemprice", mProduct.getPromotion_price());
        map.put("itemsale", mProduct.getSale_volume());

        map.put("itemendprice", mProduct.getReal_price2() + "");
        map.put("couponmoney", mProduct.getCoupon_price2());
        map.put("quan_id", mProduct.getItem_iid());
        return map;
    }

    /**
     * Creates the clients that show later hands to the SDK, and registers the bridge handlers
     * whose names the page script calls.
     */
    private void initWebView() {
        // Extends BridgeWebViewClient, so the bridge's own URL handling is kept through the super
        // calls.
        mWebViewClient = new BridgeWebViewClient(mWebView) {
            @Override public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest
                webResourceRequest, WebResourceError webResourceError) {
                // Subresource failures are ignored; only a main-frame error brings up the error
                // view. Its retry loads the product's coupon URL on a product launch and reloads
                // the current page otherwise.
                if (webResourceRequest.isForMainFrame()) {
                    mStateView.showError("网络已走丢，努力寻找中...", v -> {
                        if (mProduct != null) {
                            mWebView.loadUrl(mProduct.getCoupon_url());
                        } else {
                            mWebView.reload();
                        }
                    });
                }
            }

            @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!mLoadingDialogFragment.isAdded() && url.startsWith("http") && url.contains(
                    "share")) {
                    mLoadingDialogFragment.show(getSupportFragmentManager(),
                        LoadingDialogFragment.TAG);
                }
                /* 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                * 则需要处理这个请求，否者将继续加载*/
                return url.startsWith("tbopen://") || super.shouldOverrideUrlLoading(webView, url);
            }
        };

        mWebChromeClient = new WebChromeClient() {
            // The close button is visible only while there is history to go back to. Above 70%
            // progress the page counts as shown, so the loading dialog closes and the state view
            // switches to content; this repeats on each later progress update.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mCloseImageView != null) {
                    mCloseImageView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                }
                if (newProgress > 70) {
                    dialogDismiss();
                    if (mStateView != null) {
                        mStateView.showContent();
                    }
                }
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that look like URLs are skipped, so the toolbar keeps its previous title.
                if (!title.startsWith("http") && !title.startsWith("www")) {
                    setTitle(title);
                }
            }
        };

        // Timeline share: an empty description falls back to the title. The share starts only
        // after storage write permission is granted; if it is denied, nothing happens.
        mWebView.registerHandler("shareWxf", (data, function) -> {
            Timber.d("分享到微信朋友圈" + data);
            Gson gson = new Gson();
            ShareInfo info = gson.fromJson(data, ShareInfo.class);
            if (info != null) {
                if (TextUtils.isEmpty(info.getDescription()) && !TextUtils.isEmpty(
                    info.getTitle())) {
                    info.setDescription(info.getTitle());
                }
                RxPermissions rxPermissions = new RxPermissions(AliSdkWebViewProxyActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            if (!mLoadingDialogFragment.isAdded()) {
                                mLoadingDialogFragment.show(getSupportFragmentManager(),
                                    LoadingDialogFragment.TAG);
                            }
                            ShareUtils.shareMulitImageToTimeline(AliSdkWebViewProxyActivity.this,
                                info, null);
                        }
                    });
            }
        });

        // shareWxhy, shareQQkj and shareQhy differ only in the target passed to share, which
        // ignores a payload that parses to null.
        mWebView.registerHandler("shareWxhy", (data, function) -> {
            Timber.d("分享到微信好友" + data);
            ShareInfo info = new Gson().fromJson(data, ShareInfo.class);
            share(info, SocializeMedia.WEIXIN);
        });

        mWebView.registerHandler("shareQQkj", (data, function) -> {
            Timber.d("分享到QQ空间" + data);
            ShareInfo info = new Gson().fromJson(data, ShareInfo.class);
            share(info, SocializeMedia.QZONE);
        });

        // The page asks to leave, so the activity simply closes.
        mWebView.registerHandler("gototb", (data, function) -> {
            Timber.d("gototb" + data);
            finish();
        });

        // Opens the payload's tburl through the SDK: type 1 keeps it as H5 in this WebView, and
        // any other type asks for native opening. The loading dialog shown here is closed later by
        // progress or by onResume.
        mWebView.registerHandler("gotoapp", (data, function) -> {
            Timber.d("gotoapp" + data);
            if (!mLoadingDialogFragment.isAdded()) {
                mLoadingDialogFragment.show(getSupportFragmentManager(),
                    LoadingDialogFragment.TAG);
            }
            Timber.e("gotoapp=" + data);
            Gson gson = new Gson();
            BuyInfo info = gson.fromJson(data, BuyInfo.class);
            AlibcBasePage page = new AlibcPage(info.getTburl());
            show(info.getType() == 1 ? OpenType.H5 : OpenType.Native, page);
        });

        mWebView.registerHandler("shareQhy", (data, function) -> {
            Timber.d("分享到QQ好友" + data);
            ShareInfo info = new Gson().fromJson(data, ShareInfo.class);
            share(info, SocializeMedia.QQ);
        });

        // Copies the raw payload and closes any loading dialog left by a share link.
        mWebView.registerHandler("copyText", (data, function) -> {
            toCopy(data);
            dialogDismiss();
        });
    }

    /**
     * Dismisses only a dialog that is actually showing. dismissAllowingStateLoss lets this run
     * from onResume or async callbacks without throwing after state has been saved.
     */
    private void dialogDismiss() {
        if (mLoadingDialogFragment != null) {
            if (mLoadingDialogFragment.getDialog() != null
                && mLoadingDialogFragment.getDialog().isShowing()) {
                mLoadingDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Type 1 becomes a web page with a thumb, 2 an image, and 3 text built from share_content. Any
     * other type leaves param null and passes it on as is. share_content is then copied in every
     * case, so a missing value shows the empty-text toast.
     */
    private void share(ShareInfo info, SocializeMedia media) {
        if (info == null) {
            return;
        }
        String type = info.getType();
        BaseShareParam param = null;
        if ("1".equals(type)) {
            param = new ShareParamWebPage(info.getTitle(), info.getDesc(),
                info.getUrl());
            ((ShareParamWebPage) param).setThumb(generateImage(info.getThumb()));
        } else if ("2".equals(type)) {
            param = new ShareParamImage(info.getTitle(), info.getDesc(),
                info.getUrl());
            ((ShareParamImage) param).setImage(generateImage(info.getShare_img()));
        } else if ("3".equals(type)) {
            param = new ShareParamText(info.getTitle(), info.getShare_content(),
                info.getUrl());
        }
        Share.share(AliSdkWebViewProxyActivity.this, media, param, null);
        toCopy(info.getShare_content());
    }

    private ShareImage generateImage(String image) {
        return new ShareImage(image);
    }

    /**
     * Needs user to be set: the pid goes into the taoke params and the user id into TradeCallback.
     * The SDK renders into mWebView using the clients from initWebView.
     */
    private void show(OpenType type, AlibcBasePage page) {
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(user.getApppid(), null, null);
        Timber.e("pid=" + user.getApppid());
        AlibcShowParams alibcShowParams = new AlibcShowParams(type, false);
        AlibcTrade.show(this, mWebView, mWebViewClient, mWebChromeClient, page, alibcShowParams,
            taokeParams, exParams, new TradeCallback(user.getUserid()));
    }

    /**
     * Every launch path opens as H5; only gotoapp can ask for native opening.
     */
    private void show(AlibcBasePage page) {
        show(OpenType.H5, page);
    }

    @Override public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Starts the activity, then records the product in view history with a direct DAO call from
     * the caller's context.
     */
    public static void showProductDetail(Context context, Product product) {
        Intent intent = new Intent(context, AliSdkWebViewProxyActivity.class);
        intent.putExtra(AliSdkWebViewProxyActivity.PARAMS_PRODUCT,
            product);
        context.startActivity(intent);
        ViewHistory history = product.convertProductToViewHistory();
        AppDatabase.getInstance(context).getViewHistoryDao().insertViewHistory(history);
    }

    /**
     * Hands every activity result to the SDK's CallbackContext.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tears down the trade SDK and the WebView before super; mWebView is set to null after
     * destroy.
     */
    @Override protected void onDestroy() {
        AlibcTradeSDK.destory();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Steps back through the WebView history first and closes only when there is none left.
     */
    @Override public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Closes any loading dialog left behind by an outside share or trade app. On the cart screen
     * it shows the cart dialog at most once per calendar day, and only with a login session that
     * has an openId. It compares today's formatted date with the stored one and saves today after
     * showing, so a second visit on the same day shows nothing.
     */
    @Override protected void onResume() {
        super.onResume();
        dialogDismiss();
        String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        String oldDate = mSharedPreferences.getString("date", null);
        Timber.d("date=" + date + "oldDate=" + oldDate);
        if (shoppingCart && !date.equals(oldDate)
            && AlibcLogin.getInstance().getSession() != null
            && !TextUtils.isEmpty(AlibcLogin.getInstance().getSession().openId)) {
            new ShoppingCartDialogFragment().show(getSupportFragmentManager(),
                ShoppingCartDialogFragment.TAG);
            mSharedPreferences.edit().putString("date", date).apply();
        }
    }

    /**
     * Empty or null text is not copied; the info_empty toast is shown instead.
     */
    public void toCopy(String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            ToastUtils.show(this, "文案已复制，长按可粘贴");
        } else {
            ToastUtils.showResToast(this, R.string.info_empty);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item starts hidden.
        getMenuInflater().inflate(R.menu.detail, menu);
        menuItem = menu.findItem(R.id.action_share);
        menuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Reloads the current page inside the WebView without re-running the launch requests.
            case R.id.action_refresh:
                mWebView.reload();
                return true;
            case R.id.action_share:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", mShareUrl);
                startActivity(intent);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
