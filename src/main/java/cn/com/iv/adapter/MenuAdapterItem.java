package cn.com.iv.adapter;

import cn.com.talsavia.R;

/**
 * One cell of the four-column menu in the user center: the home menu's icon over name, smaller.
 */
public class MenuAdapterItem extends HomeMenuAdapterItem {
    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_menu;
    }
}
