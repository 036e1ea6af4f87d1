/*
 * Binds one ViewHistory entry into the single view-history layout, whatever the view type. Its
 * image is loaded with Glide, and its title and promotion_price go to the two text views.
 * bindViews must run first so ButterKnife fills those fields.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.ViewHistory;

import com.bumptech.glide.Glide;

public class ViewHistoryAdapterItem implements AdapterItem<ViewHistory> {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;


    public ViewHistoryAdapterItem() {
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_view_history;
    }

    @Override
    public void bindData(Context context, int position, ViewHistory item, int viewType) {
        Glide.with(context)
                .load(item.getImage())
                .into(iv);
        tvPrice.setText(item.getPromotion_price());
        tvTitle.setText(item.getTitle());
    }


    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }
}
