/*
 * Fills a hot-search cell: Glide loads the icon into iv and tvTitle shows the name, after
 * bindViews has bound both views for that row.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.HotSearch;

import com.bumptech.glide.Glide;

/**
 * One hot keyword cell: icon and name.
 */
public class HotSearchAdapterItem implements AdapterItem<HotSearch> {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_hot_search;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void bindData(Context context, int position, HotSearch item, int viewType) {
        // Glide cancels any earlier load into this view, so a recycled row ends up with the
        // current item's icon.
        Glide.with(context).load(item.getIcon()).into(iv);
        tvTitle.setText(item.getName());
    }
}
