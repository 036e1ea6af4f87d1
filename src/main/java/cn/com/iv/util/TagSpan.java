/*
 * Draws a span of text as a rounded tag: a rectangle filled with a parsed background color, and
 * white text drawn at 10sp, centred in the width the text has at the paint's original size.
 */
package cn.com.iv.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import cn.com.talsavia.R;

public class TagSpan extends ReplacementSpan {

    private Context context;
    private int backgroundColor = 0;
    private int textColor = 0;
    /**
     * Serves as the corner radius and, doubled, as the extra width that getSize reserves.
     */
    private static int radius = 8;


    public TagSpan(Context context, String bgColor) {
        this.context = context;
        this.backgroundColor = Color.parseColor(bgColor);
        this.textColor = context.getResources().getColor(R.color.white);
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For 40px of text the reserved width is round(40 + 2 × 8) = 56.
        float textWidth = paint.measureText(text, start, end);
        //gets width of text
        return Math.round(textWidth + (radius * 2));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        // The vertical bounds are the font's ascent and descent around the baseline y of the
        // span's own line, not the top and bottom arguments.
        float tagTop = y + paint.getFontMetrics().ascent;
        float tagBottom = y + paint.getFontMetrics().descent;
        float left = x;
        float right = x + measureText(paint, text, start, end);
        RectF rect = new RectF(left, tagTop, right, tagBottom);
        paint.setColor(this.backgroundColor);
        // Measured before the text size changes, so this is the width at the original size, the
        // same width the rectangle uses.
        float textWidth = measureText(paint, text, start, end);
        paint.setTextSize(DensityUtils.spToPx(context, 10.0F));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        // Centres the smaller text: with an original width of 60 and a 10sp width of 40, dx = x +
        // 10.
        float dx = x + (textWidth - measureText(paint, text, start, end)) / 2;
        canvas.drawText(text, start, end, dx, y - 6, paint);
    }
}
