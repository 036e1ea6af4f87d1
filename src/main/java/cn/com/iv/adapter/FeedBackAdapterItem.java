/*
 * Binds one feedback chat message into a left- or right-side bubble chosen by view type; bindViews
 * must run first so ButterKnife fills the fields that bindData writes. An image message shows its
 * content as a thumbnail, and a tap on it goes to the ImageClickListener. A text message is
 * rendered from HTML, and a <span>…</span> section in it becomes a colored tappable part. That tap
 * and a long press on the text both copy the full raw message through copyToClipboard.
 */
package cn.com.iv.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.model.FeedBackMessage;
import cn.com.iv.model.SpanBean;
import cn.com.iv.util.DateUtils;
import cn.com.iv.util.SpanUtils;
import cn.com.iv.util.ToastUtils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

public class FeedBackAdapterItem implements AdapterItem<FeedBackMessage> {
    @BindView(R.id.iv_portrait)
    CircleImageView mUserCover;
    @BindView(R.id.tv_time)
    TextView mTimeTextView;
    @BindView(R.id.tv_content)
    TextView mContent;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.iv_thumb)
    ImageView mThumb;
    private ImageClickListener listener;

    @Override
    public int getLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.left_message_item : R.layout.right_message_item;
    }

    @Override
    public void bindData(Context context, int position, FeedBackMessage item, int viewType) {
        mUserName.setText(item.getNickname());
        Glide.with(context).load(item.getImage()).into(mUserCover);
        // The time is in seconds. The 1000L factor makes the multiply long, so 1,500,000,000
        // becomes 1,500,000,000,000 ms even if the getter returns an int.
        mTimeTextView.setText(DateUtils.format(item.getTime() * 1000L, new SimpleDateFormat("MM-dd hh:mm")));
        String content = item.getContent();
        if (1 == item.getIs_image()) {
            updateContentVisibility(true);
            Glide.with(context).load(content).into(mThumb);
            // The lambda reads the listener field at tap time, so a listener set after binding
            // still takes effect.
            mThumb.setOnClickListener(view -> listener.onImageClick(content));
        } else {
            updateContentVisibility(false);
            // Drops a click handler left on the thumbnail by an earlier image binding of this item
            // object.
            mThumb.setOnClickListener(null);
            mContent.setText(Html.fromHtml(content));
            if (content.contains("span")) {
                // The text inside <span> is shown as a clickable part that copies the message
                int start = content.indexOf("<span>") + 6;
                int end = content.indexOf("</span>");
                // Without "<span>", indexOf gives -1 and start becomes 5, so the first test is
                // needed. For "Code: <span>AB12</span>", start is 12 and end is 16.
                if (content.indexOf("<span>") >= 0 && end > start) {
                    String spanString = content.substring(start, end);
                    mContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // Only the prefix ("Code: ") and the span text ("AB12") are passed; text after
                    // </span> is not. The tap copies the whole raw content, tags included.
                    SpanUtils.setSpans(mContent, new SpanBean[]{
                            SpanBean.create(content.substring(0, start - 6)).setColor(R.color.text_content_color),
                            SpanBean.create(spanString).setColor(R.color.blue2)
                                    .setRunnable(() -> copyToClipboard(context, content))});
                }
            }
            mContent.setOnLongClickListener(view -> {
                copyToClipboard(context, content);
                // Returning false leaves the long press unconsumed for other handlers on the view.
                return false;
            });
        }
    }

    public static void copyToClipboard(Context context, String content) {
        // isEmpty is also true for null, so neither null nor "" is copied or toasted.
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content);
            ToastUtils.show(context, "复制成功");
        }
    }


    private void updateContentVisibility(boolean isImage) {
        mContent.setVisibility(isImage ? View.GONE : View.VISIBLE);
        mThumb.setVisibility(isImage ? View.VISIBLE : View.GONE);
    }


    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    public interface ImageClickListener {
        void onImageClick(String url);
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }
}
