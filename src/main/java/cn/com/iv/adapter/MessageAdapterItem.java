/*
 * Binds a Message either as a product card or as a dated notice. The choice comes from the
 * viewType given to the constructor, not from the view-type arguments of each call. The card
 * layout fills the avatar, product image, prices and a coupon button that opens a web page. Every
 * other case sets only the title and a date.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.model.Message;
import cn.com.iv.model.Product;
import cn.com.iv.util.DateUtils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

public class MessageAdapterItem implements AdapterItem<Message> {
    private int viewType;
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Nullable
    @BindView(R.id.tv_time)
    TextView tvTime;
    @Nullable
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @Nullable
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @Nullable
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @Nullable
    @BindView(R.id.tv_promotion_price)
    TextView tvPromotionPrice;

    public MessageAdapterItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return this.viewType == 0 ? R.layout.item_message : R.layout.item_notice;
    }

    @Override
    public void bindData(Context context, int position, Message item, int viewType) {
        tvTitle.setText(item.getTitle());
        Product product = item.getGoods();
        // A product card needs both card mode and a goods object. A card-mode message without
        // goods falls back to the date-only branch below.
        if (this.viewType == 0 && product != null) {
            tvTime.setText(DateUtils.format(item.getTime() * 1000L, new SimpleDateFormat("MM-dd hh:mm:ss")));
            Glide.with(context).load(item.getAvatar()).into(ivAvatar);
            Glide.with(context).load(product.getImage()).into(ivMessage);
            // The label prefix goes before the promotion_price value, while real_price fills
            // tvPromotionPrice and coupon_price fills tvCoupon.
            tvPrice.setText("原价 ￥" + product.getPromotion_price());
            tvCoupon.setText(product.getCoupon_price());
            tvPromotionPrice.setText(product.getReal_price());
            tvCoupon.setOnClickListener(view -> {
                Intent intent = new Intent(context, AliSdkWebViewProxyActivity.class);
                intent.putExtra("url", product.getCoupon_url());
                context.startActivity(intent);
            });
        } else {
            // Seconds times 1000L gives milliseconds, shown here as year, month and day only.
            tvTime.setText(DateUtils.format(item.getTime() * 1000L, new SimpleDateFormat("yyyy/MM/dd")));
        }

    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }
}
