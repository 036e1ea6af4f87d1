/*
 * Draws a divider drawable after each RecyclerView item, below it in vertical lists and to its
 * right in horizontal ones, and reserves that space in every item's offsets. The drawable comes
 * from the constructor or, when that is null, from the theme's listDivider attribute; with
 * neither, nothing is drawn and offsets are zero. Two optional bounds limit which items get a
 * drawn divider, and the two drawing paths read them differently.
 */
package cn.com.iv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single attribute is looked up from the theme, so index 0 of the TypedArray refers to it.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private final Rect bounds = new Rect();
    private Drawable divider;
    private int orientation;
    //开始绘制的第一条divide的itemPosition
    private int firstPosition = -1;
    //结尾倒数last条结束绘制divide的itemPosition
    private int lastPosition = -1;

    public DividerDecoration(Context context, int orientation, Drawable drawable) {
        this(context, orientation, drawable, -1, -1);
    }

    /**
     * The theme is read even when a drawable is given, and the TypedArray is recycled once the
     * drawable has been taken.
     */
    public DividerDecoration(Context context, int orientation, Drawable divider, int firstPosition, int lastPosition) {
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        if (divider != null) {
            this.divider = divider;
        } else {
            this.divider = ta.getDrawable(0);
        }
        if (this.divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        ta.recycle();
        // A value other than HORIZONTAL or VERTICAL throws IllegalArgumentException here, during
        // construction.
        setOrientation(orientation);
        this.firstPosition = firstPosition;
        this.lastPosition = lastPosition;

    }


    private void drawVertical(Canvas canvas, RecyclerView parent) {

        // save and restore keep the clip below from affecting later drawing on the same canvas.
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            parent.getAdapter().getItemViewType(position);
            // Uses adapter positions: with firstPosition 1, lastPosition 2 and 10 items, positions
            // 1 to 8 are drawn, and the defaults of -1 let every position through.
            if (position >= firstPosition && position <= parent.getAdapter().getItemCount() - lastPosition) {
                parent.getDecoratedBoundsWithMargins(child, bounds);
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // The divider fills the bottom strip that getItemOffsets reserved, and
                // translationY makes it follow an item that is being animated.
                final int top = bottom - divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        int i = 0;
        // Here the bounds are indices among attached children, not adapter positions:
        // firstPosition is the start index and a positive lastPosition is an exclusive end capped
        // at childCount, so 1 and 3 with five children draw indices 1 and 2.
        if (firstPosition > 0) {
            i = firstPosition;
        }
        for (; i < (lastPosition > 0 ? Math.min(lastPosition, childCount) : childCount); i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();

    }

    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Offsets apply to every item, whatever the bounds: the drawable's height at the bottom
        // for vertical lists, its width at the right for horizontal ones.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


}
