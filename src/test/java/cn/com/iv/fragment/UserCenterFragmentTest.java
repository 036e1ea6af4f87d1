package cn.com.iv.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.activity.ChangeNicknameActivity;
import cn.com.iv.activity.LoginActivity;
import cn.com.iv.activity.MainActivity;
import cn.com.iv.activity.ProductListActivity;
import cn.com.iv.activity.ProfileActivity;
import cn.com.iv.activity.WebViewActivity;
import cn.com.iv.activity.WithdrawListActivity;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.SettingItem;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterFragmentTest extends AppTestBase {
    private MainActivity main;
    private View page;

    private static AppDatabase db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A signed-in user with a balance, as the server reports it at sign-in. */
    private static User signInWithBalance(String phone) {
        String uid = signIn(phone).getUserid();
        backend.user(uid).addProperty("credit1", "12.50");
        backend.user(uid).addProperty("credit2", "30.00");
        User user = ApiManager.getApiService().getUserInfo(uid).blockingFirst().getItems();
        db().getUserDao().insertUser(user);
        return user;
    }

    /** Starts the main screen and waits until the user centre page has both of its lists. */
    private void openUserCenter() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                page = fragment.getView();
            }
        }
        waitFor(() -> list(R.id.rv_menu).getAdapter().getItemCount() == 6
                && list(R.id.setting2_rv).getAdapter().getItemCount() == 4);
    }

    private RecyclerView list(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private SettingItem item(int list, int position) {
        return (SettingItem) ((cn.com.iv.adapter.ItemListAdapter) list(list).getAdapter()).getItem(position);
    }

    /** Taps a view (or a row of a list) and returns the screen it starts. */
    private Intent tap(int id, int row) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts of the main screen
        }
        View view = page.findViewById(id);
        if (row >= 0) {
            RecyclerView rv = (RecyclerView) view;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            view = rv.findViewHolderForAdapterPosition(row).itemView;
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again after a post
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void headerFromStoredUserAndListsFromServerThenItemsOpenTheirScreens() {
        User user = signInWithBalance("13100040201");
        openUserCenter();
        assertEquals(View.GONE, page.findViewById(R.id.tv_login).getVisibility());
        assertEquals(user.getNickname(), text(R.id.tv_nickname));
        assertEquals("ID " + user.getUserid(), text(R.id.uid));
        assertEquals("12.50", text(R.id.tv_money));
        assertEquals("30.00", text(R.id.tv_all_money));

        assertEquals("http://img.goods-api.example/m/dd.png", item(R.id.rv_menu, 0).getImage());
        assertEquals(1, list(R.id.rv_menu).getAdapter().getItemViewType(5));
        assertEquals(5, db().getSettingItemDao().getSettingItems("middle").size());
        assertEquals(4, db().getSettingItemDao().getSettingItems("bottom").size());

        Intent orders = tap(R.id.rv_menu, 0);
        assertScreen(AliSdkWebViewProxyActivity.class, orders);
        assertEquals(0, orders.getIntExtra("orderType", -1));
        Intent category = tap(R.id.setting2_rv, 2);
        assertScreen(ProductListActivity.class, category);
        assertEquals("3", category.getStringExtra("catId"));
    }

    @Test
    public void listsFallBackToTheCachedRowsWhenTheServerFails() {
        openUserCenter();
        main.finish();
        backend.down(true);
        try {
            openUserCenter();
        } finally {
            backend.down(false);
        }
        assertEquals("http://img.goods-api.example/m/dd.png", item(R.id.rv_menu, 0).getImage());
        assertEquals("line", item(R.id.rv_menu, 5).getItem_type());
        assertEquals("秒杀", item(R.id.setting2_rv, 3).getName());
    }

    @Test
    public void signedOutEntriesAskForLoginButOpenItemsOpen() {
        openUserCenter();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_login).getVisibility());
        for (int id : new int[]{R.id.tv_login, R.id.iv_message, R.id.iv_avatar, R.id.tv_withdraw}) {
            assertScreen(LoginActivity.class, tap(id, -1));
        }
        assertScreen(LoginActivity.class, tap(R.id.rv_menu, 0));
        Intent help = tap(R.id.rv_menu, 4);
        assertScreen(WebViewActivity.class, help);
        assertEquals(item(R.id.rv_menu, 4).getUrl(), help.getStringExtra("url"));
    }

    @Test
    public void messagesWithdrawAndProfileLogoutForTheSignedInUser() {
        User user = signInWithBalance("13100040202");
        openUserCenter();
        Intent news = tap(R.id.iv_message, -1);
        assertScreen(WebViewActivity.class, news);
        assertEquals(ApiManager.newsUrl, news.getStringExtra("url"));

        Intent bindAlipay = tap(R.id.tv_withdraw, -1);
        assertScreen(ChangeNicknameActivity.class, bindAlipay);
        assertFalse(bindAlipay.hasExtra("nickname"));
        user.setZfbuid("t4@alipay.example");
        user.setNickname("已绑定");
        db().getUserDao().insertUser(user);
        waitFor(() -> "已绑定".equals(text(R.id.tv_nickname)));
        assertScreen(WithdrawListActivity.class, tap(R.id.tv_withdraw, -1));

        main.mViewPager.setCurrentItem(3);
        tap(R.id.iv_avatar, -1);
        ShadowActivity.IntentForResult profileIntent = shadowOf(main).getNextStartedActivityForResult();
        assertScreen(ProfileActivity.class, profileIntent.intent);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent.intent).setup().get();
        profile.findViewById(R.id.btn_logout).performClick();
        waitFor(profile::isFinishing);
        shadowOf(main).receiveResult(profileIntent.intent, shadowOf(profile).getResultCode(), null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_login).getVisibility());
        assertEquals("", text(R.id.uid));
        assertEquals("0", text(R.id.tv_money));
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertNull(db().getUserDao().getToken());
    }
}
