/*
 * Fills one withdraw amount row: the money value followed by 元, with the row root's selected state
 * taken from the item's isSelect flag.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.WithdrawConfig;

/**
 * One preset withdraw amount; the selected preset is drawn in its selected state.
 */
public class WithdrawAdapterItem implements AdapterItem<WithdrawConfig> {

    @BindView(R.id.tv_money)
    TextView tvMoney;

    private View root;

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_withdraw;
    }

    @Override
    public void bindViews(View root) {
        // The root is kept because the selected state is set on the whole row, and ButterKnife
        // binding alone does not give a field for it.
        this.root = root;
        ButterKnife.bind(this, root);
    }

    @Override
    public void bindData(Context context, int position, WithdrawConfig item, int viewType) {
        tvMoney.setText(item.getMoney() + "元");
        root.setSelected(item.isSelect());
    }
}
