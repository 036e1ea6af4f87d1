/*
 * Robolectric tests for AliSdkWebViewProxyActivity, which shows trade pages in a bridged WebView.
 * Each test starts the screen with one of the extras it reads: "url", "orderType", "shoppingCart"
 * or a parcelled product under PARAMS_PRODUCT. It then waits until the WebView's shadow reports a
 * last loaded URL and checks that URL, the JavaScript bridge handlers, the error view with its
 * retry button, or the shopping-cart dialog. Global state changed by a test is put back
 * afterwards: the Taobao session by the @After hook, and the backend's down flag inside finally
 * blocks.
 */
package cn.com.iv.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.ShoppingCartDialogFragment;
import cn.com.iv.model.Product;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.talsavia.R;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AliSdkWebViewProxyActivityTest extends AppTestBase {

    /**
     * AlibcLogin is a singleton, so a session set by the cart-dialog test would otherwise carry
     * over into every later test.
     */
    @After
    public void taobaoSignedOut() {
        AlibcLogin.getInstance().setSession(null);
    }

    private static AliSdkWebViewProxyActivity start(Intent intent) {
        // Setting the component here lets callers pass either a bare Intent or one captured from
        // another activity's shadow.
        intent.setClass(RuntimeEnvironment.getApplication(), AliSdkWebViewProxyActivity.class);
        // setup() runs create, start, resume and visible before the instance is returned.
        return Robolectric.buildActivity(AliSdkWebViewProxyActivity.class, intent).setup().get();
    }

    /** The URL the trade page stand-in loaded into the screen's WebView. */
    private static String loaded(AliSdkWebViewProxyActivity activity) {
        WebView webView = activity.findViewById(R.id.webView);
        // Some modes load only after an asynchronous step, such as fetching the user, so the URL
        // is polled for instead of read at once.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static boolean errorShown(AliSdkWebViewProxyActivity activity) {
        return activity.findViewById(R.id.ll_state_error).getVisibility() == View.VISIBLE;
    }

    private static boolean cartDialogShown(AliSdkWebViewProxyActivity activity) {
        // A null result means the dialog was never added or has already been removed.
        return activity.getSupportFragmentManager().findFragmentByTag(ShoppingCartDialogFragment.TAG) != null;
    }

    /**
     * showProductDetail must record the product in view history and start this screen. The started
     * screen must load a page under ApiManager.viewUrl whose "uid" is the user's id and whose
     * "rhyurl" is the coupon URL plus a pid. For example, siteid 12 and adzoneid 34 give
     * coupon_url + "&pid=mm_12_34".
     */
    @Test
    public void productDetailStoresTheViewAndLoadsTheCouponTradePage() {
        User user = signIn("13100030001");
        Product product = ApiManager.getApiService()
                .getProducts("1", 1, null, null, null, null, null, null, null, null)
                .blockingFirst().getItems().get(0);
        // A bare Activity plays the caller, so its shadow records the intent that
        // showProductDetail starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AliSdkWebViewProxyActivity.showProductDetail(list, product);
        // The newest history entry must carry the title of the first product on page 1 of the
        // backend's product list.
        assertEquals("夏季新款碎花连衣裙女", AppDatabase.getInstance(list).getViewHistoryDao()
                .observeViewHistory().blockingFirst().get(0).getTitle());

        // The captured intent is replayed through start(), so the real screen runs with exactly
        // the extras the caller put in.
        Uri page = Uri.parse(loaded(start(shadowOf(list).getNextStartedActivity())));
        assertTrue(page.toString().startsWith(ApiManager.viewUrl));
        assertEquals(user.getUserid(), page.getQueryParameter("uid"));
        assertEquals(product.getCoupon_url() + "&pid=mm_" + user.getSiteid() + "_" + user.getAdzoneid(),
                page.getQueryParameter("rhyurl"));
    }

    /**
     * Index 3 of the first product page is the one whose isShowPlay is true, as the first
     * assertion checks.
     */
    @Test
    public void aProductWithAVideoKeepsItsPlayControlThroughTheParcel() {
        Product product = ApiManager.getApiService()
                .getProducts("1", 1, null, null, null, null, null, null, null, null)
                .blockingFirst().getItems().get(3);
        assertTrue(product.isShowPlay());
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        // The position must be rewound after writing, or createFromParcel would read from the end
        // of the data.
        parcel.setDataPosition(0);
        assertTrue(Product.CREATOR.createFromParcel(parcel).isShowPlay());
        parcel.recycle();
    }

    /**
     * BridgeWebView.dispatch calls the handler registered under each name. The handlers are
     * exercised in this order: copy to the clipboard, share, gotoapp loading a new URL into the
     * same WebView, the refresh menu item reloading, and gototb closing the screen.
     */
    @Test
    public void jsHandlersCopyOpenTaobaoAndCloseAndTheMenuReloads() {
        AliSdkWebViewProxyActivity activity = start(new Intent().putExtra("url", "http://uland.taobao.example/a"));
        assertEquals("http://uland.taobao.example/a", loaded(activity));
        BridgeWebView webView = activity.findViewById(R.id.webView);

        webView.dispatch("copyText", "领券口令", null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("领券口令", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is awaited rather than read at once, because it can be posted after dispatch
        // returns.
        waitFor(() -> "文案已复制，长按可粘贴".equals(ShadowToast.getTextOfLatestToast()));
        // With type "3" the share handler must put share_content on the clipboard, replacing the
        // text copied just before.
        webView.dispatch("shareQhy", "{\"type\":\"3\",\"title\":\"好物\",\"share_content\":\"分享文案\"}", null);
        assertEquals("分享文案", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Nothing is asserted here; the empty payload only has to be handled without throwing.
        webView.dispatch("shareWxhy", "", null);

        webView.dispatch("gotoapp", "{\"tburl\":\"http://item.taobao.example/b\",\"type\":1}", null);
        // loaded() returns the last URL, so a match proves the tburl from gotoapp replaced the
        // first page.
        assertEquals("http://item.taobao.example/b", loaded(activity));

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Exactly one reload, because the earlier loads went through loadUrl and are not counted
        // as reloads.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        webView.dispatch("gototb", "", null);
        assertTrue(activity.isFinishing());
    }

    /**
     * While the backend is down, both the orders mode and the product mode must end on the error
     * view. Once the backend is back, tapping retry on the product screen must load the page under
     * ApiManager.viewUrl.
     */
    @Test
    public void failedUserInfoShowsTheErrorViewAndRetryLoadsTheProductPage() {
        signIn("13100030002");
        Product product = ApiManager.getApiService()
                .getProducts("1", 1, null, null, null, null, null, null, null, null)
                .blockingFirst().getItems().get(0);
        backend.down(true);
        AliSdkWebViewProxyActivity orders;
        AliSdkWebViewProxyActivity detail;
        // The finally block brings the backend back even if the wait fails, so later tests are not
        // left with it down.
        try {
            orders = start(new Intent().putExtra("orderType", 0));
            detail = start(new Intent().putExtra(AliSdkWebViewProxyActivity.PARAMS_PRODUCT, product));
            waitFor(() -> errorShown(orders) && errorShown(detail));
        } finally {
            backend.down(false);
        }
        // Only the product screen is retried; the orders screen stays on its error view.
        detail.findViewById(R.id.btn_state_retry).performClick();
        assertTrue(loaded(detail).startsWith(ApiManager.viewUrl));
    }

    /**
     * An error for the request from frame(false) must leave the error view hidden. An error for
     * frame(true) must show it, and its retry must call reload exactly once. The error argument is
     * null in both calls, so the client must cope without a WebResourceError.
     */
    @Test
    public void onlyAFailedPageShowsTheErrorViewAndRetryReloadsIt() {
        AliSdkWebViewProxyActivity activity = start(new Intent().putExtra("url", "http://uland.taobao.example/a"));
        loaded(activity);
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewActivityTest.frame(false), null);
        assertFalse(errorShown(activity));
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewActivityTest.frame(true), null);
        activity.findViewById(R.id.btn_state_retry).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void closingBeforeTheUserArrivesShowsNothingLater() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliSdkWebViewProxyActivity.class);
        // The activity is created and destroyed without ever starting, so any user request begun
        // in onCreate is still pending. The list errorsAfter returns for this run with 500 must be
        // empty.
        assertEquals(new ArrayList<Throwable>(), errorsAfter(() -> Robolectric.buildActivity(
                AliSdkWebViewProxyActivity.class, intent.putExtra("orderType", 0)).create().destroy(), 500));
    }

    /**
     * Order type 0 and the cart flag each load the matching Alibc page URL. With no Taobao session
     * set, no cart dialog is added.
     */
    @Test
    public void ordersAndCartLoadTheirTradePages() {
        assertEquals(AlibcMyOrdersPage.URL, loaded(start(new Intent().putExtra("orderType", 0))));
        AliSdkWebViewProxyActivity cart = start(new Intent().putExtra("shoppingCart", true));
        assertEquals(AlibcMyCartsPage.URL, loaded(cart));
        assertFalse(cartDialogShown(cart));
    }

    /**
     * With a Taobao session, the first cart screen shows the dialog. A second cart screen in the
     * same run must not show it again. The idleFor(100) leaves time for the dialog to appear if it
     * were going to.
     */
    @Test
    public void cartDialogIsShownOnceADayWithATaobaoSession() {
        Session session = new Session();
        session.openId = "tb-open-1";
        AlibcLogin.getInstance().setSession(session);
        AliSdkWebViewProxyActivity first = start(new Intent().putExtra("shoppingCart", true));
        waitFor(() -> cartDialogShown(first));

        AliSdkWebViewProxyActivity second = start(new Intent().putExtra("shoppingCart", true));
        idleFor(100);
        assertFalse(cartDialogShown(second));
    }
}
