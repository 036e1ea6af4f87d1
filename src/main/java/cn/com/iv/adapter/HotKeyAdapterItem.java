/*
 * Shows one hot key as a text chip: tvTitle is bound once per inflated row, and each bind sets it
 * to the key's name.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.HotKey;

/**
 * Binds one hot-key chip.
 */
public class HotKeyAdapterItem implements AdapterItem<HotKey> {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_hot_key;
    }

    @Override
    public void bindViews(View root) {
        // Must run before bindData, which writes to the bound field.
        ButterKnife.bind(this, root);
    }

    @Override
    public void bindData(Context context, int position, HotKey item, int viewType) {
        tvTitle.setText(item.getName());
    }
}
