package cn.com.iv.view;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.iv.AppTestBase;
import cn.com.talsavia.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BindMobileHintDialogTest extends AppTestBase {

    @Test
    public void showsOverTheActivityAndNotLogoutClosesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BindMobileHintDialog dialog = new BindMobileHintDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_not_logout).performClick();
        assertFalse(dialog.isShowing());
    }
}
