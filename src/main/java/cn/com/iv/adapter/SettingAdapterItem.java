package cn.com.iv.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.SettingItem;

import com.bumptech.glide.Glide;

/**
 * A row of the user center settings list (view type 0: icon, name, description) or the separator
 * row (view type 1), which has no views to fill.
 */
public class SettingAdapterItem implements AdapterItem<SettingItem> {
    @Nullable
    @BindView(R.id.iv)
    ImageView iv;
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Override
    public int getLayoutRes(int viewType) {
        return viewType == 1 ? R.layout.item_setting_line : R.layout.item_setting;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void bindData(Context context, int position, SettingItem item, int viewType) {
        if (viewType == 1) {
            return;
        }
        // The fragment has already prefixed the image path with the response's lj.
        Glide.with(context).load(item.getImage()).into(iv);
        tvTitle.setText(item.getName());
        tvDesc.setText(item.getDesc());
    }
}
