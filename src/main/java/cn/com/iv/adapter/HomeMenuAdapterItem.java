/*
 * Fills a home menu cell from a SettingItem: its image goes into iv and its name into tvTitle.
 * Subclasses reuse these views and bindData, changing the layout and, for the description cell,
 * adding one more text.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.SettingItem;

import com.bumptech.glide.Glide;

/**
 * One cell of the five-column home menu: icon over name.
 */
public class HomeMenuAdapterItem implements AdapterItem<SettingItem> {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_home_menu;
    }

    @Override
    public void bindViews(View root) {
        // ButterKnife binds by the runtime object, so a subclass's own @BindView fields, such as a
        // description view, are bound by this same call.
        ButterKnife.bind(this, root);
    }

    @Override
    public void bindData(Context context, int position, SettingItem item, int viewType) {
        Glide.with(context).load(item.getImage()).into(iv);
        tvTitle.setText(item.getName());
    }
}
