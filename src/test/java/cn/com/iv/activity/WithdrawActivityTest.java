package cn.com.iv.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.FreezeMoneyDescDialogFragment;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.talsavia.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** WithdrawListActivity (withdraw all to the bound Alipay) and WithdrawActivity (withdraw by type). */
public class WithdrawActivityTest extends AppTestBase {

    /** The test's withdraw screens, closed after it: a stored-data subscription outlives a test. */
    private final List<ActivityController<WithdrawActivity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        screens.forEach(screen -> screen.pause().stop().destroy());
    }

    private static AppDatabase db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int rows(String table) {
        try (Cursor cursor = db().query("SELECT count(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Runs the splash, which stores the withdraw presets and copy texts, and signs in an account
     * whose balance (credit1) and Alipay account are set on the server and fetched again.
     */
    private static User signInWith(String phone, String balance, String alipay) {
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> rows("CopyConfig") == 1 && rows("WithdrawConfig") > 0);
        String uid = signIn(phone).getUserid();
        backend.user(uid).addProperty("credit1", balance);
        backend.user(uid).addProperty("credit2", "80.00");
        backend.user(uid).addProperty("zfbuid", alipay);
        User user = ApiManager.getApiService().getUserInfo(uid).blockingFirst().getItems();
        db().getUserDao().insertUser(user);
        return user;
    }

    private static User stored() {
        return db().getUserDao().observeCurrentUser().blockingGet();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    private WithdrawActivity start(Intent intent) {
        screens.add(Robolectric.buildActivity(WithdrawActivity.class, intent).setup().visible());
        return screens.get(screens.size() - 1).get();
    }

    /** A withdraw screen with its balance, presets and saved account loaded. */
    private WithdrawActivity open(int type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                .putExtra("type", type).putExtra("title", title);
        WithdrawActivity screen = start(intent);
        RecyclerView presets = screen.findViewById(R.id.recyclerview);
        waitFor(() -> presets.getChildCount() > 0 && text(screen, R.id.iv_my_balance_bg).contains("元"));
        return screen;
    }

    private static void tapPreset(WithdrawActivity screen, int position) {
        RecyclerView presets = screen.findViewById(R.id.recyclerview);
        click(presets.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void submit(WithdrawActivity screen) {
        click(screen.findViewById(R.id.withdraw_btn));
    }

    @Test
    public void summaryShowsTheBalancesAndTheFreezeMoneyText() {
        signInWith("13100050201", "12.50", "pay201@example.com");
        WithdrawListActivity summary = Robolectric.setupActivity(WithdrawListActivity.class);
        waitFor(() -> !text(summary, R.id.tv_money).isEmpty());
        assertEquals("12.50", text(summary, R.id.tv_money));
        assertEquals("80.00", text(summary, R.id.tv_all_money));
        assertEquals("0.00", text(summary, R.id.tv_freeze_money));
        assertEquals("pay201@example.com", text(summary, R.id.et_zfb));
        assertEquals(View.GONE, summary.findViewById(R.id.rl_bind_phone).getVisibility());

        click(summary.findViewById(R.id.rl_freeze_money_description));
        waitFor(() -> summary.getSupportFragmentManager().findFragmentByTag(FreezeMoneyDescDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag(FreezeMoneyDescDialogFragment.TAG);
        assertTrue(((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString().startsWith("冻结金额是已提交提现申请"));
    }

    @Test
    public void submitWithdrawsTheWholeBalanceToAlipay() {
        User user = signInWith("13100050202", "12.50", "pay202@example.com");
        WithdrawListActivity summary = Robolectric.setupActivity(WithdrawListActivity.class);
        waitFor(() -> !text(summary, R.id.tv_money).isEmpty());
        click(summary.findViewById(R.id.btn_submit));
        waitFor(summary::isFinishing);
        assertEquals("提现申请已提交，12.50元将转入支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", backend.user(user.getUserid()).get("credit1").getAsString());
        assertEquals("12.50", backend.user(user.getUserid()).get("freeze_money").getAsString());
    }

    @Test
    public void theBackendRefusesABalanceBelowItsMinimum() {
        signInWith("13100050203", "5.00", "pay203@example.com");
        WithdrawListActivity summary = Robolectric.setupActivity(WithdrawListActivity.class);
        waitFor(() -> !text(summary, R.id.tv_money).isEmpty());
        click(summary.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足10元，无法提现", ShadowToast.getTextOfLatestToast());
        assertFalse(summary.isFinishing());
    }

    @Test
    public void submitWaitsForTheUserAndEndsWithTheScreen() {
        User user = signInWith("13100050204", "12.50", "pay204@example.com");
        db().getUserDao().getUserCount(); // deletes the stored user until the tap below
        ActivityController<WithdrawListActivity> controller = Robolectric.buildActivity(WithdrawListActivity.class).setup();
        WithdrawListActivity summary = controller.get();
        click(summary.findViewById(R.id.btn_submit));
        db().getUserDao().insertUser(user);
        waitFor(() -> !text(summary, R.id.et_zfb).isEmpty());

        // Leaving while the request is on its way: no toast, no finish on the closed screen.
        summary.findViewById(R.id.btn_submit).performClick();
        controller.pause().stop().destroy();
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(summary.isFinishing());
    }

    @Test
    public void alipayWithdrawalIsOrderedAndTheUserRefreshed() {
        User user = signInWith("13100050301", "60.00", "");
        WithdrawActivity screen = open(1, "支付宝提现");
        assertEquals("支付宝提现", screen.getTitle().toString());
        assertEquals("我的余额：80.00元", text(screen, R.id.iv_my_balance_bg));
        assertEquals("请填写实名认证的支付宝账号", text(screen, R.id.description));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_account).getVisibility());
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("需要余额：10元", text(screen, R.id.need_money));

        tapPreset(screen, 2);
        assertEquals("需要余额：50元", text(screen, R.id.need_money));
        setText(screen, R.id.et_my_account, "pay301@example.com");
        setText(screen, R.id.et_my_account2, "pay301@example.com");
        setText(screen, R.id.et_name, "张三");
        submit(screen);
        waitFor(screen::isFinishing);
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10.00", stored().getMoney());
        assertEquals("50.00", backend.user(user.getUserid()).get("freeze_money").getAsString());

        // The next Alipay withdrawal starts from the account of this order.
        WithdrawActivity next = open(1, "支付宝提现");
        waitFor(() -> !text(next, R.id.et_name).isEmpty());
        assertEquals("pay301@example.com", text(next, R.id.et_my_account2));
        assertEquals("张三", text(next, R.id.et_name));
    }

    @Test
    public void wechatAndPhoneBillOrdersUseTheirOwnForms() {
        User user = signInWith("13100050302", "60.00", "");
        WithdrawActivity wechat = open(2, "微信提现");
        assertEquals("微信提现需先关注公众号", text(wechat, R.id.description));
        assertEquals(View.GONE, wechat.findViewById(R.id.ll_account).getVisibility());
        setText(wechat, R.id.et_name, "李四");
        submit(wechat);
        waitFor(wechat::isFinishing);
        assertEquals("50.00", stored().getMoney());

        WithdrawActivity phoneBill = open(3, "话费充值");
        assertEquals("话费将在24小时内到账", text(phoneBill, R.id.description));
        assertEquals("手机号", text(phoneBill, R.id.tv_name));
        assertEquals(5, ((RecyclerView) phoneBill.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        setText(phoneBill, R.id.et_name, "13100050302");
        submit(phoneBill);
        waitFor(phoneBill::isFinishing);
        assertEquals("40.00", stored().getMoney());
        assertEquals("20.00", backend.user(user.getUserid()).get("freeze_money").getAsString());
    }

    @Test
    public void withdrawChecksStopAtTheFirstMissingField() {
        signInWith("13100050303", "60.00", "");
        WithdrawActivity screen = open(1, "支付宝提现");
        submit(screen);
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        setText(screen, R.id.et_my_account, "pay303@example.com");
        setText(screen, R.id.et_my_account2, "pay303@example.con");
        submit(screen);
        assertEquals("两次账号输入不一致", ShadowToast.getTextOfLatestToast());
        setText(screen, R.id.et_my_account2, "pay303@example.com");
        submit(screen);
        assertEquals("收款人姓名不能为空", ShadowToast.getTextOfLatestToast());

        WithdrawActivity phoneBill = open(3, "话费充值");
        submit(phoneBill);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing() || phoneBill.isFinishing());
    }

    @Test
    public void withdrawChecksRefuseAnAmountAboveTheBalance() {
        signInWith("13100050304", "15.00", "");
        WithdrawActivity screen = open(2, "微信提现");
        assertTrue(screen.findViewById(R.id.withdraw_btn).isEnabled());
        tapPreset(screen, 1);
        assertFalse(screen.findViewById(R.id.withdraw_btn).isEnabled());
        setText(screen, R.id.et_name, "王五");
        submit(screen);
        assertEquals("用户可提现金额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withdrawPresetsEmptyOrAheadOfTheUser() {
        // No presets stored: the failure is shown.
        start(null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Presets that arrive before the user: submit waits, and the button follows the balance once
        // it is known.
        User user = signInWith("13100050306", "60.00", "");
        db().getUserDao().getUserCount(); // deletes the stored user
        WithdrawActivity screen = start(null);
        waitFor(() -> !text(screen, R.id.need_money).isEmpty());
        setText(screen, R.id.et_my_account, "pay306@example.com");
        setText(screen, R.id.et_my_account2, "pay306@example.com");
        setText(screen, R.id.et_name, "张三");
        screen.findViewById(R.id.withdraw_btn).performClick(); // does nothing before the user
        db().getUserDao().insertUser(user);
        waitFor(() -> text(screen, R.id.iv_my_balance_bg).contains("元"));
        assertTrue(screen.findViewById(R.id.withdraw_btn).isEnabled());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withdrawChecksDisableSubmitWhenNoPresetIsAffordable() {
        signInWith("13100050305", "5.00", "");
        WithdrawActivity screen = open(3, "话费充值");
        assertFalse(screen.findViewById(R.id.withdraw_btn).isEnabled());
    }
}
