/*
 * Shows a loading dialog built from a layout with an optional message line. newInstance keeps the
 * message in the arguments. onCreate makes the dialog uncancelable, so back presses and outside
 * taps leave it open until the caller dismisses it. onCreateView drops the title bar and hides the
 * message view when there is no text. showLoading skips show() while the instance is already
 * added.
 */
package cn.com.iv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.com.talsavia.R;

/**
 * Non-cancelable progress dialog with an optional message.
 */
public class LoadingDialogFragment extends DialogFragment {
    public static final String TAG = LoadingDialogFragment.class.getSimpleName();

    /**
     * Public no-argument constructor that the framework calls when it recreates the fragment from
     * saved state; the message comes back through the arguments.
     */
    public LoadingDialogFragment() {
    }

    public static LoadingDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the dialog unless it is already added, so repeated calls do not stack.
     */
    public void showLoading(FragmentManager fm, String tag) {
        if (!isAdded()) {
            show(fm, tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built, so it covers both the back key and touches outside the
        // dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Requested here because the feature must be set before the dialog's content view is
            // set, which happens after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_dialog_loading, container, false);
        TextView messageView = view.findViewById(R.id.tv_loading_message);
        // A fragment made without newInstance has no arguments, so its message is treated as
        // absent.
        String message = getArguments() != null ? getArguments().getString("message") : null;
        // Both null and "" hide the text view and leave the rest of the layout on its own.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        return view;
    }
}
