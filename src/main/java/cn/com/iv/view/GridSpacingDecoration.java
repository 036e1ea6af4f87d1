/*
 * Takes the spacing in pixels, puts half of it beside each column edge that faces another column,
 * and puts the full value on top.
 */
package cn.com.iv.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half spacing between columns and full spacing above each grid item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int itemSize = lp.getSpanSize();
        int spanIndex = lp.getSpanIndex();
        int spanCount = layoutManager.getSpanCount();

        // With 3 spans and spacing 10, span 0 gets right 5, span 2 gets left 5, and span 1 gets
        // left 5 and right 5, so neighbours are 10 apart; odd values round down, so 11 gives 5.
        if (spanIndex == 0) {
            //First
            outRect.right = spacing / 2;
        } else if (spanIndex + itemSize == spanCount) {
            //最后一个
            outRect.left = spacing / 2;
        } else if (spanIndex > 0 && spanIndex + itemSize < spanCount) {
            //中间
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
        outRect.top = spacing;
    }
}
