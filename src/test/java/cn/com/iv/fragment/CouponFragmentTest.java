/*
 * Starts the splash and MainActivity under Robolectric and checks the home tab: its seven titled
 * tabs, the category picker popup, and the search and cart taps. It also checks the fallback to
 * stored categories when the backend is down, and that results arriving after the screen is gone
 * are dropped.
 */
package cn.com.iv.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.activity.MainActivity;
import cn.com.iv.activity.SearchActivity;
import cn.com.iv.activity.SplashActivity;
import cn.com.iv.db.AppDatabase;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponFragmentTest extends AppTestBase {
    /**
     * Tab titles in pager order; the category table holds six rows, one fewer than the tabs.
     */
    private static final String[] TABS = {"精选", "女装", "男装", "美妆", "食品", "数码", "居家"};

    /** Splash stores the copy texts and hands over to MainActivity, whose page 0 is the home tab. */
    private static MainActivity startHome() {
        // idleFor(600) lets the splash run on before its next intent is read. MainActivity is
        // built from that intent and counts as ready once all seven tabs exist.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idleFor(600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == TABS.length);
        return main;
    }

    @Test
    public void homeTabShowsAPagePerCategoryPicksOneAndOpensSearchAndCart() {
        MainActivity main = startHome();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(TABS[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(6, AppDatabase.getInstance(main).getCategoryDao().getAll().blockingFirst().size());
        EditText search = main.findViewById(R.id.et_search);
        waitFor(() -> "搜索商品名称，领券更省钱".equals(String.valueOf(search.getHint())));

        main.findViewById(R.id.iv_select).performClick();
        // The picker opens as a PopupWindow, read back as the application's latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.recyclerview);
        waitFor(() -> grid.getChildCount() == TABS.length);
        // Grid child 3 selects pager page 3 and closes the popup.
        grid.getChildAt(3).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(popup.isShowing());
        waitFor(() -> CouponListFragmentTest.page(main, "3") != null);

        main.findViewById(R.id.ll_search).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call
        // returns the cart intent, not this one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("type"));

        idleFor(100);
        main.findViewById(R.id.tv_message_num).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("shoppingCart", false));
    }

    @Test
    public void cachedCategoriesAreShownWhenTheRequestFails() {
        startHome();
        // startHome has stored the categories; with the backend down, the new screen builds all
        // seven tabs from them.
        backend.down(true);
        try {
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            TabLayout tabs = offline.findViewById(R.id.tablayout);
            waitFor(() -> tabs.getTabCount() == TABS.length);
            assertEquals("居家", tabs.getTabAt(6).getText().toString());
        } finally {
            // Kept in finally so that a failed assertion does not leave the backend down for later
            // code.
            backend.down(false);
        }
    }

    @Test
    public void leavingBeforeTheRequestsEndDropsTheirResults() throws InterruptedException {
        List<CouponFragment> home = new ArrayList<>();
        List<Throwable> errors = errorsAfter(() -> {
            synchronized (backend) { // the stand-in answers nothing while this is held
                // Built and destroyed while the backend's monitor is held, so the screen is gone
                // before any request answers; the home fragment is kept to look at afterwards.
                ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
                for (android.support.v4.app.Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
                    if (tab instanceof CouponFragment) {
                        home.add((CouponFragment) tab);
                    }
                }
                controller.pause().stop().destroy();
            }
        }, 2000); // the home page's six requests run one after another
        // The home fragment still holds a single category, so the late category answers were not
        // applied, and errorsAfter collected no throwable.
        assertEquals(1, home.get(0).getCategories().size());
        assertEquals(new ArrayList<Throwable>(), errors);
    }
}
