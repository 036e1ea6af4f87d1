/*
 * Switches one inflated layout between loading, error and hidden. Each show call sets both this
 * view's visibility and its children's, so the calls may come in any order; showContent hides only
 * the outer view and leaves the children as they were until the next show.
 */
package cn.com.iv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.talsavia.R;

/**
 * An overlay over the content: a progress bar while loading, a message with a retry button on
 * error, and hidden once the content is shown.
 */
public class StateView extends FrameLayout {

    private final View loadingView;
    private final View errorView;
    private final TextView errorTextView;
    private final Button retryButton;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this FrameLayout the parent, so the ids below are found among
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_state_view, this, true);
        loadingView = findViewById(R.id.pb_state_loading);
        errorView = findViewById(R.id.ll_state_error);
        errorTextView = findViewById(R.id.tv_state_error);
        retryButton = findViewById(R.id.btn_state_retry);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /**
     * Replaces any earlier retry listener; passing null leaves the button with no click handler.
     */
    public void showError(String message, View.OnClickListener retryListener) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorTextView.setText(message);
        retryButton.setOnClickListener(retryListener);
    }

    public void showContent() {
        setVisibility(GONE);
    }
}
