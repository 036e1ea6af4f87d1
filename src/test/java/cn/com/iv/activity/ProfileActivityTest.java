package cn.com.iv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.db.UserDao;
import cn.com.iv.model.User;
import cn.com.talsavia.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTestBase {

    private static UserDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getUserDao();
    }

    private static User stored() {
        return dao().observeCurrentUser().blockingGet();
    }

    /** The profile screen with the stored user's first emission shown. */
    private static ProfileActivity open(User user) {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        waitFor(() -> text(profile, R.id.tv_nickname).equals(user.getNickname()));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks as a tap does: ButterKnife takes further clicks only once the looper ran. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    @After
    public void signOutOfTaobao() {
        AlibcLogin.getInstance().setSession(null);
    }

    @Test
    public void profileShowsTheUserAndOpensTheNicknameAndAlipayScreens() {
        User user = signIn("13100050001");
        ProfileActivity profile = open(user);
        assertEquals("我的信息", profile.getTitle().toString());
        assertEquals("手机号：13100050001", text(profile, R.id.tv_phone));
        assertEquals("1.0", text(profile, R.id.tv_version));

        click(profile, R.id.tv_change);
        Intent nickname = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangeNicknameActivity.class.getName(), nickname.getComponent().getClassName());
        assertEquals(user.getNickname(), nickname.getStringExtra("nickname"));

        click(profile, R.id.tv_zfb);
        Intent alipay = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangeNicknameActivity.class.getName(), alipay.getComponent().getClassName());
        assertNull(alipay.getExtras());

        // Once an Alipay account is stored the screen shows it and the link does nothing.
        dao().setAccessToken("pay@example.com");
        waitFor(() -> text(profile, R.id.tv_zfb).equals("支付宝：pay@example.com"));
        assertEquals("已绑定", text(profile, R.id.tv_bind_state));
        click(profile, R.id.tv_zfb);
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void updateCheckOffersTheNewerVersion() {
        ProfileActivity profile = open(signIn("13100050002"));
        click(profile, R.id.btn_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("新增限时秒杀"));
    }

    @Test
    public void logoutDeletesTheUserAndReturnsOk() {
        ProfileActivity profile = open(signIn("13100050003"));
        click(profile, R.id.btn_logout);
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertNull(dao().getToken());
    }

    @Test
    public void messagesOpenTheMessageScreenAndClearTheNoticePoint() {
        User user = signIn("13100050004");
        assertEquals("1", user.getNotice_point());
        ProfileActivity profile = open(user);
        click(profile, R.id.rl_message);
        assertEquals(MessageActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", stored().getNotice_point());
    }

    @Test
    public void rateAppOpensTheMarketPage() {
        ProfileActivity profile = open(signIn("13100050005"));
        click(profile, R.id.btn_rate);
        Intent market = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + profile.getPackageName(), market.getDataString());
    }

    @Test
    public void taobaoSignInFailureToastsAndDismissesTheLoadingDialog() {
        ProfileActivity profile = open(signIn("13100050006"));
        // A second tap shows the same dialog again, which throws if the first was left added.
        for (int tap = 0; tap < 2; tap++) {
            click(profile, R.id.tv_oauth);
            assertEquals("绑定失败 ", ShadowToast.getTextOfLatestToast());
            assertNull(profile.getSupportFragmentManager().findFragmentByTag("loading"));
        }
    }

    @Test
    public void taobaoSessionIsBoundAndStored() {
        User user = signIn("13100050007");
        Session session = new Session();
        session.nick = "tb_nick";
        session.avatarUrl = "http://img.goods-api.example/tb.png";
        session.openId = "tb-open-7";
        session.openSid = "tb-sid-7";
        AlibcLogin.getInstance().setSession(session);

        ProfileActivity profile = open(user);
        click(profile, R.id.tv_oauth);
        waitFor(() -> text(profile, R.id.tv_oauth_state).equals("淘宝账号已授权"));
        assertEquals("1", stored().getTbopenid());
        assertEquals("tb-open-7", backend.user(user.getUserid()).get("tbopenid").getAsString());
        assertNull(profile.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    @Test
    public void croppedAvatarIsUploadedAndStored() throws Exception {
        User user = signIn("13100050008");
        ProfileActivity profile = open(user);
        File picked = new File(profile.getCacheDir(), "picked.png");
        writePng(picked);

        // A tap on the avatar asks for storage first, then picks from the album (request 1).
        click(profile, R.id.iv_avatar);
        assertEquals(0, shadowOf(profile).getNextStartedActivityForResult().requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(profile.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        profile.onRequestPermissionsResult(0, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The picked image goes to UCrop, which hands the cropped file back.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writePng(new File(output.getPath()));
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        String uploaded = "/avatar/" + user.getUserid() + ".png";
        waitFor(() -> stored().getAvatar().endsWith(uploaded));
        assertEquals(backend.user(user.getUserid()).get("avatar").getAsString(), stored().getAvatar());
    }

    /** A 1x1 PNG, as a picker or UCrop would leave it. */
    private static void writePng(File file) throws Exception {
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
    }
}
