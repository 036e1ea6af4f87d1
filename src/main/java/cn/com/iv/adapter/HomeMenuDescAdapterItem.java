package cn.com.iv.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.iv.model.SettingItem;

/**
 * A home promotion cell: the home menu's picture and name, with the description beside them.
 */
public class HomeMenuDescAdapterItem extends HomeMenuAdapterItem {
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_home_menu2;
    }

    @Override
    public void bindData(Context context, int position, SettingItem item, int viewType) {
        super.bindData(context, position, item, viewType);
        tvDesc.setText(item.getDesc());
    }
}
