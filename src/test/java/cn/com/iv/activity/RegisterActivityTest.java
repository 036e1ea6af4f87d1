package cn.com.iv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    private static AppDatabase db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens RegisterActivity through the login screen's link and hands back the started intent. */
    private static ShadowActivity.IntentForResult openFromLogin(LoginActivity login, int link) {
        login.findViewById(link).performClick();
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /** Enters the phone and asks for the code, as the user does before the rest of the form. */
    private static void sendCode(RegisterActivity register, String phone) {
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void submit(RegisterActivity register, String code, String password, String confirm) {
        type(register, R.id.et_code, code);
        type(register, R.id.et_password, password);
        type(register, R.id.et_confirm, confirm);
        register.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again after a post
    }

    @Test
    public void registerSendsCodeCountsDownAndStoresTheNewUser() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ShadowActivity.IntentForResult started = openFromLogin(login, R.id.tv_register);
        assertEquals(2, started.intent.getIntExtra("type", -1));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        assertEquals("注册", register.getTitle().toString());

        sendCode(register, "13100040101");
        TextView send = register.findViewById(R.id.tv_send);
        assertFalse(send.isEnabled());
        assertEquals("60s", send.getText().toString());
        idleFor(30000);
        assertEquals("30s", send.getText().toString());
        idleFor(30000);
        assertEquals(register.getString(R.string.send_sms_code), send.getText().toString());
        assertTrue(send.isEnabled());

        submit(register, backend.smsCode("13100040101"), PASSWORD, "");
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        User user = db().getUserDao().getUsers().blockingFirst().get(0);
        assertEquals("13100040101", user.getMobile());

        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeToastsAndRegistersNobody() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        sendCode(register, "13100040102");
        submit(register, "0", PASSWORD, "");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(db().getUserDao().getToken());
    }

    @Test
    public void refusedCodeRequestLeavesTheSendButtonReady() {
        signIn("13100040105");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        type(register, R.id.et_phone, "13100040105");
        register.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        TextView send = register.findViewById(R.id.tv_send);
        assertTrue(send.isEnabled());
        assertEquals(register.getString(R.string.send_sms_code), send.getText().toString());
    }

    @Test
    public void resetPasswordNeedsMatchingConfirmationThenSignsIn() {
        String uid = signIn("13100040103").getUserid();
        db().clearAllTables();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ShadowActivity.IntentForResult started = openFromLogin(login, R.id.tv_forget);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        assertEquals("找回密码", register.getTitle().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.input_layout).getVisibility());

        sendCode(register, "13100040103");
        String code = backend.smsCode("13100040103");
        submit(register, code, "newpass1", "newpass2");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        submit(register, code, "newpass1", "newpass1");
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(uid, db().getUserDao().getToken());
        assertEquals(uid, ApiManager.getApiService().login("1", "13100040103", "newpass1", null, null,
                null, null).blockingFirst().getUid());
    }

    @Test
    public void bindPhoneToWechatAccountStoresTheUser() {
        String uid = ApiManager.getApiService().login("2", null, null, "微信用户", "", "openid-t4-18",
                "unionid-t4-18").blockingFirst().getUid();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        assertEquals("绑定手机号", register.getTitle().toString());

        sendCode(register, "13100040104");
        submit(register, backend.smsCode("13100040104"), PASSWORD, "");
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        User user = db().getUserDao().getUsers().blockingFirst().get(0);
        assertEquals(uid, user.getUserid());
        assertEquals("13100040104", user.getMobile());
    }
}
