/*
 * Dialog with two buttons: one dismisses and then runs an optional logout callback, and the other
 * only dismisses. Its window is 80% of the screen width, and show and dismiss do nothing once the
 * owning activity is finishing.
 */
package cn.com.iv.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.talsavia.R;

public class BindMobileHintDialog extends Dialog {

    private Activity activity;

    private Runnable logoutCallback;

    @Override
    public void dismiss() {
        // Window operations on a finishing activity can fail, so both show and dismiss are skipped
        // in that state.
        if (!activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (!activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_mobile_hint);
        ButterKnife.bind(this);
        // For a 1080px-wide screen this gives 864px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);//设置宽度
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClicked() {
        dismiss();
        if (logoutCallback != null) {
            logoutCallback.run();
        }
    }

    @OnClick(R.id.btn_not_logout)
    public void onNotLogoutClicked() {
        dismiss();
    }

    protected BindMobileHintDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

}
