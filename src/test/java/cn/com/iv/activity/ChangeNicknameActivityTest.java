package cn.com.iv.activity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.User;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChangeNicknameActivityTest extends AppTestBase {

    private static User stored() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getUserDao().observeCurrentUser().blockingGet();
    }

    private static ChangeNicknameActivity open(String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNicknameActivity.class);
        if (nickname != null) {
            intent.putExtra("nickname", nickname);
        }
        return Robolectric.buildActivity(ChangeNicknameActivity.class, intent).setup().get();
    }

    private static void save(ChangeNicknameActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.nicknameEditText)).setText(text);
        screen.findViewById(R.id.btn_save).performClick();
        waitFor(() -> true);
    }

    /** Waits for the screen to close, then a while longer: one save is one request and one toast. */
    private static void waitForOneSave(ChangeNicknameActivity screen) {
        waitFor(screen::isFinishing);
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void nicknameIsChangedOnTheServerAndStored() {
        User user = signIn("13100050101");
        ChangeNicknameActivity screen = open(user.getNickname());
        assertEquals("修改昵称", screen.getTitle().toString());
        assertEquals(user.getNickname(), ((EditText) screen.findViewById(R.id.nicknameEditText)).getText().toString());

        save(screen, "省钱达人");
        waitForOneSave(screen);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("省钱达人", stored().getNickname());
        assertEquals("省钱达人", backend.user(user.getUserid()).get("nickname").getAsString());
    }

    @Test
    public void emptyNicknameIsRefused() {
        User user = signIn("13100050102");
        ChangeNicknameActivity screen = open(user.getNickname());
        save(screen, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(user.getNickname(), stored().getNickname());
    }

    @Test
    public void alipayAccountIsBoundWithItsSignatureAndStored() {
        User user = signIn("13100050103");
        ChangeNicknameActivity screen = open(null);
        assertEquals("绑定支付宝账号", screen.getTitle().toString());

        save(screen, "pay103@example.com");
        waitForOneSave(screen);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pay103@example.com", stored().getZfbuid());
        assertEquals("pay103@example.com", backend.user(user.getUserid()).get("zfbuid").getAsString());
    }
}
