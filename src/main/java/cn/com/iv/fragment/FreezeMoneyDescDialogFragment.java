/*
 * Shows a plain alert dialog with a fixed title and one dismiss button, whose message is the
 * string given to newInstance and kept under the "text" argument so it survives the fragment being
 * recreated.
 */
package cn.com.iv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shows the description of frozen money (CopyConfig freeze_capital_title).
 */
public class FreezeMoneyDescDialogFragment extends DialogFragment {
    public static final String TAG = FreezeMoneyDescDialogFragment.class.getSimpleName();

    /**
     * Use this factory and not the bare constructor: onCreateDialog reads getArguments() without a
     * null check, so the arguments must already be set.
     */
    public static FreezeMoneyDescDialogFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        FreezeMoneyDescDialogFragment fragment = new FreezeMoneyDescDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("冻结金额说明")
                .setMessage(getArguments().getString("text"))
                .setPositiveButton("我知道了", null)
                .create();
    }
}
