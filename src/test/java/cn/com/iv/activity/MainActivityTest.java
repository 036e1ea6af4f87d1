/*
 * Tests MainActivity: its four tabs and their pages, the sign-in guard on the last tab,
 * reselecting home, exiting with back twice, the "page" extra of new intents, the home ad popup,
 * and the version check it shares with ProfileActivity. start() keeps the ActivityController in a
 * field so a test can recreate the activity or deliver new intents to it. updateDialog scans every
 * dialog Robolectric recorded for one still showing, and popup waits for the popup fragment by its
 * tag.
 */
package cn.com.iv.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.iv.AppTestBase;
import cn.com.iv.fragment.CouponFragment;
import cn.com.iv.fragment.HomeAdPopupDialogFragment;
import cn.com.iv.fragment.HomeSearchFragment;
import cn.com.iv.fragment.NineListFragment;
import cn.com.iv.fragment.UserCenterFragment;
import cn.com.iv.model.HomePopup;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * JUnit makes a new test instance for each test, so this field never carries over between
     * tests.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static TabLayout tabs(MainActivity main) {
        return main.findViewById(R.id.tab_layout);
    }

    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps dismissed dialogs in its list as well, so the isShowing check
            // skips ones already closed.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static DialogFragment popup(MainActivity main) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(HomeAdPopupDialogFragment.TAG) != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(HomeAdPopupDialogFragment.TAG);
    }

    /**
     * Each tab must have its custom title view and a matching page from the FragmentPagerAdapter,
     * already added to the fragment manager. The third page is built with a "catid" argument of
     * "48".
     */
    @Test
    public void mainShowsHomeSearchNineAndMinePagesWithTheirTabViews() {
        MainActivity main = start();
        String[] titles = {"首页", "搜索", "9.9", "我的"};
        Class<?>[] pages = {CouponFragment.class, HomeSearchFragment.class, NineListFragment.class, UserCenterFragment.class};
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) main.mViewPager.getAdapter();
        assertEquals(4, tabs(main).getTabCount());
        for (int i = 0; i < 4; i++) {
            TextView title = tabs(main).getTabAt(i).getCustomView().findViewById(R.id.tv_tab_title);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(pages[i], adapter.getItem(i).getClass());
            assertTrue(adapter.getItem(i).isAdded());
        }
        assertEquals("48", adapter.getItem(2).getArguments().getString("catid"));
    }

    /**
     * With no user signed in, selecting the fourth tab must start LoginActivity. After half a
     * second the pager must be back on page 0 instead of showing the user centre.
     */
    @Test
    public void mineTabWithoutUserOpensLoginAndReturnsHome() {
        MainActivity main = start();
        tabs(main).getTabAt(3).select();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idleFor(500);
        assertEquals(0, main.mViewPager.getCurrentItem());
    }

    @Test
    public void mineTabWithUserShowsTheUserCentre() {
        signIn("13100010001");
        MainActivity main = start();
        tabs(main).getTabAt(3).select();
        idleFor(500);
        assertEquals(3, main.mViewPager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reselectingHomeTabGoesBackToTheFirstCategory() {
        start();
        // After a re-creation the pager shows the restored page, not the one the adapter built.
        controller.recreate();
        MainActivity main = controller.get();
        CouponFragment coupons = null;
        // The loop keeps the last CouponFragment it finds among the restored fragments; the test
        // relies on there being one.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CouponFragment) {
                coupons = (CouponFragment) page;
            }
        }
        ViewPager categories = coupons.getView().findViewById(R.id.viewPager);
        // The category pager fills in asynchronously, and index 2 exists only once there are more
        // than two categories.
        waitFor(() -> categories.getAdapter().getCount() > 2);
        categories.setCurrentItem(2);
        // Tab 0 is already selected, so this is a reselect, which must return the category pager
        // to its first page.
        tabs(main).getTabAt(0).select();
        assertEquals(0, categories.getCurrentItem());
    }

    /**
     * The first back press only toasts. Waiting 2.1 s lets the two-second window lapse, so the
     * second press again only toasts, making 2 toasts. The third press comes within two seconds of
     * the second and finishes the screen.
     */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the screen reads the wall clock
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageExtraOfANewIntentSwitchesThePage() {
        MainActivity main = start();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("page", 1));
        assertEquals(1, main.mViewPager.getCurrentItem());
        // A new intent without the "page" extra must leave the current page, 1, unchanged.
        controller.newIntent(new Intent(main, MainActivity.class));
        assertEquals(1, main.mViewPager.getCurrentItem());
    }

    @Test
    public void homePopupShowsItsImageAndATapOpensItsPage() {
        MainActivity main = start();
        DialogFragment popup = popup(main);
        ImageView image = popup.getDialog().findViewById(R.id.imageView);
        waitFor(() -> image.getDrawable() != null);
        // Starts recorded before the tap are cleared, so the next started activity is the one the
        // click opens.
        shadowOf(main).clearNextStartedActivities();
        image.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.app-host.example/user/novicered", page.getStringExtra("url"));
        idleFor(100);
        // After the tap opens the page, the popup fragment must have been removed.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(HomeAdPopupDialogFragment.TAG));
    }

    @Test
    public void aPopupThatNeedsLoginOpensItsPageOnceTheLoginSucceeds() {
        MainActivity main = start();
        // The popup item comes from the arguments of the popup the activity showed, under
        // "homePopup".
        HomePopup item = popup(main).getArguments().getParcelable("homePopup");
        // newInstance(true, item) shows a second popup with the same item, under its own tag,
        // whose tap requires login first.
        HomeAdPopupDialogFragment.newInstance(true, item).show(main.getSupportFragmentManager(), "needLogin");
        idleFor(100);
        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("needLogin");
        shadowOf(main).clearNextStartedActivities();
        popup.getDialog().findViewById(R.id.imageView).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login result is delivered to the activity with RESULT_OK. Only then must the popup's
        // page be started.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(item.getUrl(), page.getStringExtra("url"));
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("needLogin"));
    }

    @Test
    public void closingTheHomePopupDismissesIt() {
        MainActivity main = start();
        Dialog dialog = popup(main).getDialog();
        dialog.findViewById(R.id.iv_close).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(HomeAdPopupDialogFragment.TAG));
    }

    /**
     * On start the backend offers version 1.1. The dialog shows its title and notes, and the
     * positive button opens the APK URL with ACTION_VIEW.
     */
    @Test
    public void startOffersTheNewerVersionForDownload() {
        MainActivity main = start();
        waitFor(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("1. 新增限时秒杀\n2. 修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs the tasks the button click posted before the started activity is read.
        idleFor(0);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.app-host.example/download/app-1.1.apk", download.getDataString());
    }

    @Test
    public void whenCurrentOnlyTheProfileButtonSaysUpToDate() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A versionCode of 2 makes the installed app count as current, so MainActivity's own check
        // on start shows neither a dialog nor a toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        signIn("13100010002");
        start();
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        profile.findViewById(R.id.btn_update).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // MainActivity asked first and, as the user did not ask, says nothing.
        Thread.sleep(300);
        // The sleep and idle let a late reply to MainActivity's check arrive, so a stray toast or
        // dialog would be counted below.
        idleFor(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(updateDialog());
    }

    /**
     * With the backend down, the profile screen's update check must toast the HTTP status line of
     * the failed reply.
     */
    @Test
    public void profileCheckWithTheServerDownShowsTheError() {
        signIn("13100010003");
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        backend.down(true);
        try {
            profile.findViewById(R.id.btn_update).performClick();
            waitFor(() -> "503 Service Unavailable".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The backend is brought back in finally so later tests are not left with it down.
            backend.down(false);
        }
    }
}
