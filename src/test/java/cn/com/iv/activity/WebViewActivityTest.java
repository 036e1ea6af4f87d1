/*
 * Exercises the web screen and its JS bridge. open starts WebViewActivity with a url extra and
 * keeps the activity and its BridgeWebView in fields, and handlers are reached by dispatching
 * bridge names with JSON or plain text data. Loaded URLs are read from the WebView shadow, started
 * screens through next, share calls from Share's last media and param, and saved pictures from
 * media scan broadcasts. Tests cover the uid and pid added to the URL, red envelope answers and
 * their drop on destroy, the invite menu, load errors with retry and a failed user fetch.
 */
package cn.com.iv.activity;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bilibili.socialize.share.core.Share;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.ShareParamText;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.talsavia.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestBase {
    /**
     * The backend base URL plus a fixed entry path; uid and pid are added to its query before
     * loading.
     */
    private static final String PAGE = ApiManager.baseUrl + "app/index.php?c=entry&do=news&m=tiger_app";
    /**
     * Set by open and replaced on each call, so helpers act on the latest screen.
     */
    private WebViewActivity activity;
    private BridgeWebView web;

    @Test
    public void urlGetsUidAndPidOnceAndTheNewUserPackIsCreditedOnce() {
        User user = signIn("13100060011");
        open(PAGE);
        // The page is loaded only once the signed-in user is known, so the test waits for the
        // first load.
        waitFor(() -> loaded(web) != null);
        String built = loaded(web);
        assertEquals(user.getUserid(), Uri.parse(built).getQueryParameter("uid"));
        assertEquals(user.getApppid(), Uri.parse(built).getQueryParameter("pid"));
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());

        // Loading a blank page first makes the reload after crediting visible as a change in the
        // last loaded URL.
        web.loadUrl("about:blank");
        web.dispatch("receiveNewPack", "{}", null);
        // Storing the credited user makes the user table emit: the page is loaded again, unchanged.
        waitFor(() -> built.equals(loaded(web)));
        // Crediting marks the user on the backend and stores a balance of 2.00 locally.
        assertEquals("1", backend.user(user.getUserid()).get("is_receive_newpack").getAsString());
        User stored = AppDatabase.getInstance(activity).getUserDao().getUser().blockingFirst();
        assertEquals("2.00", stored.getMoney());
        // A second claim is refused with a toast instead of being credited again.
        web.dispatch("receiveNewPack", "{}", null);
        waitFor(() -> "新人红包已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void navigationAndCopyHandlersOpenTheirScreens() {
        open(PAGE);
        web.dispatch("goHome", "", null);
        // goHome starts MainActivity with page 0.
        assertEquals(0, next(activity, MainActivity.class).getIntExtra("page", -1));
        web.dispatch("sharedetail", "", null);
        assertEquals(ApiManager.inviteUrl, next(activity, WebViewActivity.class).getStringExtra("url"));
        web.dispatch("withdrawCash", "", null);
        next(activity, WithdrawListActivity.class);
        web.dispatch("wap_login", "", null);
        next(activity, LoginActivity.class);
        // couponBuy builds a product from the JSON, opens the detail page and records the item id
        // in view history.
        web.dispatch("couponBuy", "{\"itemid\":\"560000001013\",\"itemtitle\":\"夏季新款碎花连衣裙女\","
                + "\"itemendprice\":\"39.00\",\"couponmoney\":\"20\"}", null);
        assertNotNull(next(activity, AliSdkWebViewProxyActivity.class).getParcelableExtra("product"));
        assertEquals("560000001013", AppDatabase.getInstance(activity).getViewHistoryDao()
                .observeViewHistory().blockingFirst().get(0).getGoods_id());

        web.dispatch("copyText", "复制这段口令", null);
        assertEquals("复制这段口令", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Idles briefly before reading the toast that follows the copy.
        idleFor(10);
        assertEquals(activity.getString(R.string.copy_message_info), ShadowToast.getTextOfLatestToast());
        // Empty text is not copied; the info_empty toast is shown instead.
        web.dispatch("copyText", "", null);
        idleFor(10);
        assertEquals(activity.getString(R.string.info_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandlersHandThePageToTheShareSdk() {
        // Storage write permission is granted before the screen opens.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        open(PAGE);
        String page = "{\"type\":\"1\",\"title\":\"邀请好友\",\"description\":\"一起领券\",\"url\":\"http://s.example/i\"}";
        web.dispatch("shareWxhy", page, null);
        // Share.lastMedia and Share.lastParam hold the most recent share call.
        assertEquals(SocializeMedia.WEIXIN, Share.lastMedia);
        assertEquals("http://s.example/i", ((ShareParamWebPage) Share.lastParam).getTargetUrl());
        web.dispatch("shareQzone", page, null);
        assertEquals(SocializeMedia.QZONE, Share.lastMedia);
        web.dispatch("shareWxf", page, null);
        assertEquals(SocializeMedia.WEIXIN_MONMENT, Share.lastMedia);
        // Type "3" shares plain text from share_content instead of a web page.
        web.dispatch("shareQhy", "{\"type\":\"3\",\"title\":\"口令\",\"share_content\":\"领券口令\"}", null);
        assertEquals(SocializeMedia.QQ, Share.lastMedia);
        assertEquals("领券口令", ((ShareParamText) Share.lastParam).getContent());
        // Empty data shares nothing, so the last media stays QQ from the call before.
        web.dispatch("shareWxhy", "", null);
        assertEquals(SocializeMedia.QQ, Share.lastMedia);
    }

    @Test
    public void bcimgSavesThePictureAndAsksForAMediaScan() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        open(PAGE);
        web.dispatch("bcimg", "{\"img\":\"http://img.goods-api.example/p/3.png\"}", null);
        // Saving is awaited through the single scan broadcast, which carries the saved file's
        // path.
        waitFor(() -> scans(app).size() == 1);
        String saved = scans(app).get(0).getData().getPath();
        assertTrue(new File(saved).isFile());
        assertEquals("图片保存到" + saved, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grabRedEnvelopeAnswersThePageWithTheResultThenTheRefusal() {
        User user = signIn("13100060012");
        open(PAGE);
        waitFor(() -> loaded(web) != null);
        List<String> echoed = new ArrayList<>();
        // The bridge callback gets the request data back unchanged; the real answer arrives later
        // as a javascript: URL calling grab_red_envelope_callback.
        web.dispatch("grab_red_envelope", "{\"id\":1}", echoed::add);
        assertEquals("{\"id\":1}", echoed.get(0));
        waitFor(() -> loaded(web).startsWith("javascript:"));
        assertTrue(loaded(web).contains("grab_red_envelope_callback(\"恭喜获得"));
        assertTrue(Double.parseDouble(backend.user(user.getUserid()).get("credit1").getAsString()) > 0);

        web.dispatch("grab_red_envelope", "{\"id\":1}", echoed::add);
        // A second grab is answered with the refusal text.
        waitFor(() -> loaded(web).contains("今天已经领过红包了"));
    }

    @Test
    public void leavingBeforeTheRedEnvelopeAnswerDropsTheAnswer() throws Exception {
        signIn("13100060014");
        // The block opens the screen, starts a grab and destroys the screen at once; errorsAfter
        // is given 500 ms, and the expected result is an empty list of throwables.
        assertEquals(new ArrayList<Throwable>(), errorsAfter(() -> {
            ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PAGE)).setup();
            ((BridgeWebView) screen.get().findViewById(R.id.webView)).dispatch("grab_red_envelope", "{}", data -> { });
            screen.destroy();
        }, 500));
    }

    @Test
    public void inviteMenuOnlyOnTheInvitePageOpensTheFriendsPage() {
        WebViewActivity other = open(PAGE);
        // menuItem idles 100 ms first, so the toolbar menu has been built.
        assertNull(menuItem(other));
        WebViewActivity invite = open(ApiManager.inviteUrl);
        assertNotNull(menuItem(invite));
        shadowOf(invite).clickMenuItem(R.id.action_invite);
        assertEquals(ApiManager.friendsUrl, next(invite, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void loadErrorShowsTheErrorViewAndRetryReloads() {
        signIn("13100060013");
        open(PAGE);
        waitFor(() -> loaded(web) != null);
        String built = loaded(web);
        web.loadUrl("about:blank");
        // An error on a sub-resource leaves the error view hidden; only a main-frame error shows
        // it.
        shadowOf(web).getWebViewClient().onReceivedError(web, frame(false), null);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_state_error).getVisibility());
        shadowOf(web).getWebViewClient().onReceivedError(web, frame(true), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_state_error).getVisibility());
        assertEquals("网络已走丢，努力寻找中...", ((TextView) activity.findViewById(R.id.tv_state_error)).getText().toString());
        // Retry reloads the URL built at the first load, not about:blank, and shows the loading
        // bar.
        activity.findViewById(R.id.btn_state_retry).performClick();
        assertEquals(built, loaded(web));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_state_loading).getVisibility());
    }

    @Test
    public void failedUserInfoShowsTheErrorView() {
        signIn("13100060015");
        // With the backend down the user fetch fails; finally brings it back up so later tests see
        // it working.
        backend.down(true);
        try {
            open(PAGE);
            waitFor(() -> activity.findViewById(R.id.ll_state_error).getVisibility() == View.VISIBLE);
        } finally {
            backend.down(false);
        }
    }

    @Test
    public void plainPageLoadsTheFixedLinkWithScriptsOn() {
        // WebViewActivity2 is started without extras and loads a fixed link.
        WebView page = Robolectric.buildActivity(WebViewActivity2.class).setup().get().findViewById(R.id.webView);
        assertTrue(loaded(page).startsWith("https://s.click.taobao.com/t?e="));
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    private WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.webView);
        return activity;
    }

    /** A request of the main page (true) or of one of its parts (false). */
    static WebResourceRequest frame(boolean main) {
        // Every call on the proxy returns the flag, so isForMainFrame answers with main.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> main);
    }

    private static String loaded(WebView web) {
        // The shadow keeps the last URL passed to loadUrl, including javascript: URLs.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static Intent next(android.app.Activity activity, Class<?> screen) {
        // Pops the next started intent and asserts its target class before handing it back.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static android.view.MenuItem menuItem(WebViewActivity activity) {
        idleFor(100);
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_invite);
    }

    private static List<Intent> scans(Application app) {
        // Narrows all broadcasts sent by the app to media scanner requests.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()))
                .collect(java.util.stream.Collectors.toList());
    }
}
