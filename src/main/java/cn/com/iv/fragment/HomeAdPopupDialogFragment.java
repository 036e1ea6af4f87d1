/*
 * Shows a popup advert image in a full-width dialog with a transparent background, built from the
 * needLogin flag and HomePopup passed through newInstance. Tapping the image opens the popup's URL
 * in a WebViewActivity and closes the dialog. When login is required it first launches
 * LoginActivity and, on a RESULT_OK return, clears the flag and repeats the tap.
 */
package cn.com.iv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.activity.LoginActivity;
import cn.com.iv.activity.WebViewActivity;
import cn.com.iv.model.HomePopup;

import com.bumptech.glide.Glide;

public class HomeAdPopupDialogFragment extends DialogFragment {
    public static final String TAG = HomeAdPopupDialogFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate and cleared after a successful login, so the replayed
     * tap goes straight to the URL.
     */
    private boolean needLogin;
    private HomePopup homePopup;

    @BindView(R.id.imageView)
    ImageView mActivityImageView;

    public static HomeAdPopupDialogFragment newInstance(boolean needLogin, HomePopup homePopup) {
        Bundle args = new Bundle();
        args.putBoolean("isNeedLogin", needLogin);
        args.putParcelable("homePopup", homePopup);
        HomeAdPopupDialogFragment fragment = new HomeAdPopupDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupWindow() {
        // Full width and wrapped height; called from onStart, so these window attributes are
        // applied each time the dialog starts.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(android.R.color.transparent)));
    }

    @OnClick(R.id.iv_close)
    public void close() {
        getDialog().dismiss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needLogin = getArguments().getBoolean("isNeedLogin");
        homePopup = getArguments().getParcelable("homePopup");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_home_ad_popup, container, false);
        ButterKnife.bind(this, view);
        // Clears the window's default background so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Glide loads the popup image asynchronously into the image view.
        Glide.with(getActivity()).load(homePopup.getImage()).into(mActivityImageView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    @OnClick(R.id.imageView)
    public void showActivity() {
        if (needLogin) {
            // The dialog stays open here; onActivityResult opens the URL after a successful login.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        } else {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", homePopup.getUrl());
            startActivity(intent);
            dismiss();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is taken as a completed login; the tap is then
        // replayed with needLogin false, which opens the URL and dismisses the dialog.
        if (resultCode == Activity.RESULT_OK) {
            needLogin = false;
            showActivity();
        }
    }

}
