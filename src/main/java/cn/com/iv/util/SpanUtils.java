/*
 * Builds styled text from SpanBean segments and sets it on a TextView. Segments are appended in
 * array order, and each span covers exactly its own segment's characters.
 */
package cn.com.iv.util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.iv.model.SpanBean;

public class SpanUtils {

    /**
     * Sets the beans' texts one after another, each in its colour; a bean with a Runnable becomes
     * clickable (the caller sets a LinkMovementMethod).
     */
    public static void setSpans(TextView textView, SpanBean[] beans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SpanBean bean : beans) {
            // start and end mark the text just appended: beans "Agree to " and "Terms" give the
            // ranges 0–9 and 9–14.
            int start = builder.length();
            builder.append(bean.getText());
            int end = builder.length();
            // A colour of 0 means unset and skips ContextCompat.getColor, which would throw for
            // resource id 0.
            final int color = bean.getColor() != 0 ? ContextCompat.getColor(textView.getContext(), bean.getColor()) : 0;
            if (color != 0) {
                // EXCLUSIVE_EXCLUSIVE keeps the span from spreading over text appended at its edge
                // by the next bean.
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            final Runnable runnable = bean.getRunnable();
            if (runnable != null) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        runnable.run();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The default ClickableSpan drawing applies the link colour and an
                        // underline. The bean's colour then replaces the link colour, and the
                        // underline stays.
                        super.updateDrawState(ds);
                        if (color != 0) {
                            ds.setColor(color);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
