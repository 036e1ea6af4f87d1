/*
 * Binds a Product into a list row (view type 0) or a grid cell (any other type). It shows the
 * image, a tagged title, a struck-through original price when that view exists, an enlarged
 * current price, the coupon, the sales count, the reward and an optional play icon. Each bind also
 * adds one to the product's show counter.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.Product;
import cn.com.iv.util.TagSpan;

import com.bumptech.glide.Glide;

public class ProductAdapterItem implements AdapterItem<Product> {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_promotion_price)
    TextView tvPromotionPrice;
    @BindView(R.id.tv_coupon)
    TextView mCouponTextView;
    @BindView(R.id.tv_sale_count)
    TextView tvSaleCount;
    @BindView(R.id.tv_reward)
    TextView mRewardTextView;
    @BindView(R.id.iv_play)
    ImageView mPlayImageView;



    @Override
    public int getLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.item_coupon : R.layout.item_coupon_grid;
    }

    @Override
    public void bindData(Context context, int position, Product item, int viewType) {
        Glide.with(context)
                .load(item.getImage())
                .into(iv);
        String marketName = item.isTmall() ? "天猫" : "淘宝";
        SpannableString spannableString = new SpannableString(marketName + item.getTitle());
        // The label is two characters long, so the span from 0 to 2 covers exactly it. The tag
        // color follows the same flag that picked the label.
        spannableString.setSpan(new TagSpan(context, item.isTmall() ? "#c40000" : "#f84401"), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
        // tvPrice is @Nullable and may be missing from the inflated layout, so it is set only when
        // bound.
        if (tvPrice != null) {
            tvPrice.getPaint().setAntiAlias(true);
            // The strike-through flag is added to the paint's flags, so anti-aliasing stays on.
            tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.setText(item.getPromotion_price());
        }
        SpannableString s = new SpannableString(item.getReal_price());
        // The first three characters keep their size and the rest grow by 10%. In a 7-character
        // string, characters 3–6 get the larger size. The string must have at least 3 characters,
        // because setSpan rejects a start past the end.
        s.setSpan(new RelativeSizeSpan(1.1f), 3, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPromotionPrice.setText(s);
        mCouponTextView.setText(item.getCoupon_price());
        tvSaleCount.setText("销量：" + item.getSale_volume());
        mRewardTextView.setText(item.getReward());
        mPlayImageView.setVisibility(item.isShowPlay()? View.VISIBLE: View.GONE);
        // The counter rises on every bind, so a product scrolled back into view is counted again;
        // 0 becomes 1 on the first bind.
        item.setShow(item.getShow() + 1);
    }


    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }
}
