/*
 * Draws pageCount circles of a fixed dp radius and gap, centred both ways inside the padding.
 * setPageCount changes the measured width, so it asks for a new layout as well as a redraw;
 * setCurrentPage only recolours. A currentPage outside 0 to pageCount - 1 highlights no dot.
 */
package cn.com.iv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.iv.util.DensityUtils;
import cn.com.talsavia.R;

/**
 * A row of page dots, centred; the current page's dot is highlighted.
 */
public class StepPagerStrip extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int gap;
    private final int selectedColor;
    private final int normalColor;
    private int pageCount;
    private int currentPage;

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dpToPx(context, 3);
        gap = DensityUtils.dpToPx(context, 6);
        selectedColor = getResources().getColor(R.color.step_strip_selected);
        normalColor = getResources().getColor(R.color.step_strip_normal);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 pages with radius 3 dp and gap 6 dp need 4 * 6 + 3 * 6 = 42 dp plus padding.
        // Math.max stops zero pages from giving a width of minus one gap.
        int width = getPaddingLeft() + getPaddingRight() + Math.max(0, pageCount * 2 * radius + (pageCount - 1) * gap);
        int height = getPaddingTop() + getPaddingBottom() + 2 * radius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0) {
            return;
        }
        int stripWidth = pageCount * 2 * radius + (pageCount - 1) * gap;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Starts at the first centre: left padding, half the spare width, then one radius. A view
        // narrower than the strip makes the spare width negative, so the dots overflow both sides
        // equally.
        float x = getPaddingLeft() + (contentWidth - stripWidth) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
