/*
 * Same spacing rule as GridDividerDecoration, except that the item at adapter position 0 returns
 * early and keeps the zero offsets that RecyclerView passes in.
 */
package cn.com.iv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.iv.util.DensityUtils;

/**
 * @Description Grid Item 间距 decoration, the first item gets no offsets
 */
public class GridHeaderSpacingDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public GridHeaderSpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) return;

        // Spacing in pixels from 5dp: the first column gets half of it on its right, the last
        // column half on its left, and every other item the full value on top.
        int spacing = DensityUtils.dpToPx(context, 5.0F);
        // These casts require a GridLayoutManager.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int itemSize = lp.getSpanSize();
        int spanIndex = lp.getSpanIndex();
        int spanCount = layoutManager.getSpanCount();

        if (spanIndex == 0) {
            //First
            outRect.right = spacing / 2;
        } else if (spanIndex + itemSize == spanCount) {
            //最后一个
            outRect.left = spacing / 2;
        }
        outRect.top = spacing;
    }
}
