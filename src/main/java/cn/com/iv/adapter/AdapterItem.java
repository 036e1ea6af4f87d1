package cn.com.iv.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * One row view of an ItemListAdapter: gives the layout, binds its views once and fills them for
 * each item.
 */
public interface AdapterItem<T> {

    @LayoutRes
    int getLayoutRes(int viewType);

    void bindViews(View root);

    void bindData(Context context, int position, T item, int viewType);
}
