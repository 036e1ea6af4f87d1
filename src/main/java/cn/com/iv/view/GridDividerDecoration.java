/*
 * Adds spacing based on 5dp between grid items: half of it on the inner side of the first and last
 * columns, and the full spacing above every item.
 */
package cn.com.iv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.iv.util.DensityUtils;

/**
 * @Description Grid Item 间距 decoration
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public GridDividerDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = DensityUtils.dpToPx(context, 5.0F);
        // Both casts assume a GridLayoutManager, and any other layout manager throws
        // ClassCastException.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int itemSize = lp.getSpanSize();
        int spanIndex = lp.getSpanIndex();
        int spanCount = layoutManager.getSpanCount();

        // With a spacing of 10px, the first column gets right 5 and the last column left 5, while
        // middle columns get no side offsets; a single column takes only the first branch.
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
