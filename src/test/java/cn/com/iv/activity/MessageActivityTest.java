/*
 * Drives the message screen: it waits for the first goods message row to bind, checks its title
 * and coupon text, and taps the coupon to check that a detail page is started with the coupon URL.
 * It then switches to the second tab and waits for its rows.
 */
package cn.com.iv.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.iv.AppTestBase;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTestBase {

    /**
     * Reads the title text of the row at the given child index, so it only works for rows already
     * attached to the list.
     */
    private static String title(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void goodsMessagesOpenTheCouponPageAndNoticesHaveTheirTab() {
        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        RecyclerView rows = messages.findViewById(R.id.recyclerview);
        // Rows load asynchronously, so the test polls until the first row is attached before
        // reading it.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("今日爆款：夏季新款碎花连衣裙女", title(rows, 0));
        assertEquals("20元", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_coupon)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.tv_coupon).performClick();
        Intent coupon = shadowOf(messages).getNextStartedActivity();
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("http://uland.taobao.example/coupon/edetail?activityId=q0001&itemId=560000001013",
                coupon.getStringExtra("url"));

        TabLayout tabs = messages.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Selecting tab 1 reloads the list; the wait ends when exactly two rows are attached, and
        // row 1 must then be the notice.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("新人红包活动上线啦", title(rows, 1));
    }
}
