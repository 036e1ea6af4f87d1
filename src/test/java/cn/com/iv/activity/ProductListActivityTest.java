/*
 * Opens the product list screen with either a catId or an hd extra and waits until the adapter
 * holds the expected number of items. It then forces a layout so every row is attached before
 * reading titles. The price-band test also taps the coupon sort and a row, and checks the detail
 * intent. It also checks that the tapped product lands first in the view history table.
 */
package cn.com.iv.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProductListActivityTest extends AppTestBase {
    /**
     * Set by open on each call, so the lambdas inside open and the later assertions act on the
     * latest screen.
     */
    private ProductListActivity activity;

    /** Opens the list with the extra and waits for count product rows. */
    private RecyclerView open(String extra, String value, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("title", "列表").putExtra(extra, value);
        activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.recyclerview) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits on the adapter count rather than attached children, because rows are attached only
        // once titles measures the list.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Product titles without the market tag ("淘宝"/"天猫"), all rows laid out. */
    private static List<String> titles(RecyclerView list) {
        // Measures and lays the list out in a fixed 720 by 8000 frame, so rows beyond a small
        // window are attached as children too.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // substring(2) drops the two-character market tag that starts each title; a title
            // shorter than two characters would throw here.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().substring(2));
        }
        return titles;
    }

    @Test
    public void priceBandListsProductsUpTo9_9SortsByCouponAndOpensTheDetail() {
        RecyclerView list = open("catId", "48", 3);
        assertEquals("列表", activity.getTitle().toString());
        activity.findViewById(R.id.rb_coupon).performClick();
        // Sorting by coupon reloads the list; each poll lays the list out again and stops once the
        // expected first product is at index 0.
        waitFor(() -> titles(list).indexOf("快充数据线三合一") == 0);
        assertEquals(Arrays.asList("快充数据线三合一", "辣条零食大礼包", "手机支架桌面懒人"), titles(list));

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), detail.getComponent().getClassName());
        // Index 0 of the view history is taken as the product just tapped, the second row after
        // sorting.
        assertEquals("560000020260", AppDatabase.getInstance(activity).getViewHistoryDao()
                .observeViewHistory().blockingFirst().get(0).getGoods_id());
    }

    @Test
    public void categoryListShowsThatCategorysProducts() {
        assertEquals(Arrays.asList("补水保湿面膜20片", "温和氨基酸洗面奶", "卸妆水大瓶装", "防晒霜SPF50清爽",
                "哑光持久口红"), titles(open("catId", "3", 5)));
    }

    @Test
    public void activityListShowsTheProductsOfThatHd() {
        assertEquals(6, titles(open("hd", "3", 6)).size());
    }
}
