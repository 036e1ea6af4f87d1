/*
 * Puts fixed views around the item rows. Positions run headers first, then items, then the footer.
 * With 2 headers, 5 items and a footer, getItemCount is 8, positions 2 to 6 are items (position 3
 * is list index 1) and 7 is the footer. Headers and the footer get FixedViewHolders that are never
 * bound. Item positions fall through to ItemListAdapter, whose getItem and click positions both
 * use these adapter positions.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemListAdapter with header views before the items and one optional footer (the loading row)
 * after them. Adapter positions count the headers; getItem takes an adapter position.
 */
public abstract class PagedListAdapter<T> extends ItemListAdapter<T> {

    /** Header view types are HEADER_TYPE + index; both ranges stay clear of item types 0 and 1. */
    private static final int HEADER_TYPE = 100000;
    private static final int FOOTER_TYPE = 200000;

    private final RecyclerView.LayoutManager layoutManager;
    private final List<View> headerViews = new ArrayList<>();
    private View footerView;

    public PagedListAdapter(Context context, List<T> list, RecyclerView.LayoutManager layoutManager) {
        super(context, list);
        this.layoutManager = layoutManager;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A new header shifts every later position, so the whole set is refreshed.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        // The footer is set before notifying, so getItemCount already counts it and the last
        // position is where it appears.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView(View view) {
        if (footerView == view) {
            // Taken before clearing the footer, while the count still includes it.
            int position = getItemCount() - 1;
            footerView = null;
            notifyItemRemoved(position);
        }
    }

    public boolean hasFooterView() {
        return footerView != null;
    }

    private boolean isHeader(int position) {
        return position < headerViews.size();
    }

    private boolean isFooter(int position) {
        return footerView != null && position == getItemCount() - 1;
    }

    /**
     * Headers and the footer take the whole row of a grid, items one column.
     */
    public int getSpanSize(int position) {
        if (isHeader(position) || isFooter(position)) {
            return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        }
        return 1;
    }

    @Override
    public T getItem(int position) {
        return super.getItem(position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + super.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // One type per header index keeps each header on its own holder, since a holder built
            // around one header view cannot show another.
            return HEADER_TYPE + position;
        }
        if (isFooter(position)) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer check comes first, because FOOTER_TYPE is also at least HEADER_TYPE and would
        // otherwise be read as a header index.
        if (viewType == FOOTER_TYPE) {
            return new FixedViewHolder(footerView);
        }
        if (viewType >= HEADER_TYPE) {
            return new FixedViewHolder(headerViews.get(viewType - HEADER_TYPE));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            // Header and footer views arrive ready-made, so there is nothing to bind.
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
