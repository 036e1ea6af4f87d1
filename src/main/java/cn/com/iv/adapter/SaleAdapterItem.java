/*
 * Fills a sale card from a Product: Glide loads the image, and four text views show title,
 * real_price, promotion_price and coupon_price. The strike-through is set on the price paint once
 * per inflated row, since the paint stays with the view across rebinds.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.Product;

import com.bumptech.glide.Glide;

/**
 * One card of the horizontal sale strip on the home header: picture, title, price after coupon,
 * struck-through original price and the coupon value.
 */
public class SaleAdapterItem implements AdapterItem<Product> {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_promotion_price)
    TextView tvPromotionPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_sale;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
        // setFlags replaces all of the paint's flags, so anti-aliasing is listed again beside
        // strike-through.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void bindData(Context context, int position, Product item, int viewType) {
        Glide.with(context).load(item.getImage()).into(iv);
        tvTitle.setText(item.getTitle());
        // tvPromotionPrice shows the real price, and tvPrice, the struck one, shows the promotion
        // price.
        tvPromotionPrice.setText(item.getReal_price());
        tvPrice.setText(item.getPromotion_price());
        tvCoupon.setText(item.getCoupon_price());
    }
}
