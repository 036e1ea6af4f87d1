/*
 * Offsets are raw pixels: a fixed 1px above each item, and 1px on both sides of items that neither
 * start at span 0 nor end at the last span.
 */
package cn.com.iv.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Side spacing for middle columns only and spacing above each grid item.
 */

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    int spacing = 1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int itemSize = lp.getSpanSize();
        int spanIndex = lp.getSpanIndex();
        int spanCount = layoutManager.getSpanCount();

        // With 3 spans, an item at span 1 of size 1 ends at 2 < 3 and gets side offsets, while
        // items at spans 0 and 2 do not.
        if (spanIndex > 0 && spanIndex + itemSize < spanCount) {
            //中间
            outRect.left = spacing;
            outRect.right = spacing;
        }
        outRect.top = spacing;
    }
}
