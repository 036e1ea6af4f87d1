package cn.com.iv.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.LoadingDialogFragment;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private static AppDatabase db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** An account on the server that this device has not signed in with. */
    private static String account(String phone) {
        String uid = signIn(phone).getUserid();
        db().clearAllTables();
        return uid;
    }

    private static LoginActivity phoneLogin(String phone, String password, Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void phoneLoginStoresTheUserAndFinishes() {
        String uid = account("13100040001");
        LoginActivity login = phoneLogin("13100040001", PASSWORD, null);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(uid, db().getUserDao().getToken());
        assertEquals("登录", login.getTitle().toString());
    }

    @Test
    public void leavingDuringThePhoneLoginEndsIt() {
        account("13100040004");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13100040004");
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        controller.pause().stop().destroy();
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordToastsAndStoresNothing() {
        account("13100040002");
        LoginActivity login = phoneLogin("13100040002", "wrong", null);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(db().getUserDao().getToken());
        assertNull(login.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));
    }

    @Test
    public void accountWithoutWechatIsSentToBindWechatWhenTheSiteRequiresIt() {
        String uid = account("13100040003");
        backend.requireWechat(true);
        try {
            LoginActivity login = phoneLogin("13100040003", PASSWORD, null);
            waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
            Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(uid, next.getStringExtra("uid"));
            assertFalse(login.isFinishing());
        } finally {
            backend.requireWechat(false);
        }
    }

    @Test
    public void wechatLoginStopsAtWechatServerWithTheNetworkError() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_wechat).performClick();
        String error = login.getString(R.string.network_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(login.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindModeHidesPhoneLoginAndStopsAtWechatServer() {
        Intent intent = new Intent().putExtra("uid", "10001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("绑定微信", login.getTitle().toString());
        assertEquals(View.GONE, login.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_forget).getVisibility());
        login.findViewById(R.id.btn_wechat).performClick();
        String error = login.getString(R.string.network_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(login.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));
        assertFalse(login.isFinishing());
    }
}
