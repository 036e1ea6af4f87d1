/*
 * Shows a dialog whose whole content is an inflated layout; the close button is wired through a
 * ButterKnife click binding that dismisses the dialog.
 */
package cn.com.iv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.talsavia.R;

/**
 * Notice shown on the shopping-cart page: order through the app to get coupons and rewards.
 */
public class ShoppingCartDialogFragment extends DialogFragment {
    public static final String TAG = ShoppingCartDialogFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shopping_cart, container, false);
        // Binding to the inflated view is what attaches the @OnClick handler for btn_close. The
        // returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_close)
    public void close() {
        dismiss();
    }
}
