/*
 * Robolectric tests that drive MainActivity's home tab. Each test builds its own MainActivity,
 * selects a tab, finds the CouponListFragment page nested in the CouponFragment whose "catid"
 * argument matches, and waits for that page's RecyclerView to fill. The tests then sort, pull to
 * refresh or click rows and read the Intents the clicks start. Row 0 of every list is a header, so
 * the product rows start at position 1. The public static helpers page, openPage, titles and
 * pullToRefresh are also used by the paging test in fragment.base.
 */
package cn.com.iv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.activity.FeedBackActivity;
import cn.com.iv.activity.LoginActivity;
import cn.com.iv.activity.MainActivity;
import cn.com.iv.activity.ProductListActivity;
import cn.com.iv.activity.WebViewActivity;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.Product;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.DensityUtils;
import cn.com.iv.util.TagSpan;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponListFragmentTest extends AppTestBase {

    /** The home tab's page for the category, once its view exists. */
    public static CouponListFragment page(FragmentActivity main, String catid) {
        // The category pages are child fragments of the CouponFragment tab, so they are searched
        // in its child fragment manager rather than the activity's.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CouponFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    // Pages whose view is not created yet are skipped, so a non-null result can be
                    // used at once.
                    if (page instanceof CouponListFragment && page.getView() != null
                            && catid.equals(page.getArguments().getString("catid"))) {
                        return (CouponListFragment) page;
                    }
                }
            }
        }
        // Null means the page is not ready yet; waitFor polls on this until it turns non-null.
        return null;
    }

    /** MainActivity with the home tab on the category's page and its first rows loaded. */
    public static RecyclerView openPage(MainActivity main, String catid, int tab, int rows) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The tabs are waited for before getTabAt is called, because getTabAt on a missing tab
        // returns null and select() would then throw.
        waitFor(() -> tabs.getTabCount() == 7);
        tabs.getTabAt(tab).select();
        // Selecting the tab creates the page later, so the page is polled for rather than read
        // straight away.
        waitFor(() -> page(main, catid) != null);
        RecyclerView list = page(main, catid).getView().findViewById(R.id.recyclerview);
        // rows includes the header. For example, category "1" uses 6 rows, which is the header
        // plus the five titles the first test expects. The child count check ensures rows are laid
        // out, so getChildAt works afterwards.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /**
     * Starts at 1 to skip the header. With 6 adapter items this gives 5 titles, in adapter order,
     * and every item from 1 on is cast to Product.
     */
    public static List<String> titles(RecyclerView list) {
        ItemListAdapter<?> adapter = (ItemListAdapter<?>) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            titles.add(((Product) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** What a pull gesture ends in: the spinner shows and the layout's listener is called. */
    public static void pullToRefresh(RecyclerView list) throws ReflectiveOperationException {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout has no getter for its listener, so the private field is read.
        // setRefreshing(true) comes first so callers can wait for the spinner to stop as the sign
        // that the reload finished.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Pops one entry from the shadow's queue of started activities, so calls must follow the order
     * of the clicks. If nothing was started, getComponent throws on the null intent.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void categoryPageIsASortableGridThatRefreshesAndOpensAProduct() throws Exception {
        MainActivity main = main();
        RecyclerView list = openPage(main, "1", 1, 6);
        // The category page lays products out two to a row.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("夏季新款碎花连衣裙女", "高腰阔腿牛仔裤女", "纯棉短袖T恤女宽松", "针织开衫薄款外搭", "雪纺防晒衬衫女"), titles(list));
        TextView title = list.getChildAt(1).findViewById(R.id.tv_title);
        // The shown title carries two more leading characters than the product title; these are
        // the market tag drawn by the TagSpan read below.
        assertEquals("淘宝夏季新款碎花连衣裙女", title.getText().toString());
        // The market tag's background lies on the tag's own line, here a second one from 100 to 160.
        List<RectF> tags = new ArrayList<>();
        ((Spanned) title.getText()).getSpans(0, 2, TagSpan.class)[0].draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // A copy is stored so that any later change to the passed rect cannot alter the
                // recorded one.
                tags.add(new RectF(rect));
            }
        }, title.getText(), 0, 2, 0, 100, 140, 160, new Paint(title.getPaint()));
        // The span is drawn with top 100, baseline 140 and bottom 160, so the tag's rectangle must
        // stay inside 100..160.
        assertTrue(tags.get(0).top >= 100 && tags.get(0).bottom <= 160);

        // The sort buttons are in the list header. Each click reloads the list, so the new order
        // is polled for.
        list.findViewById(R.id.rb_sales_volume).performClick();
        waitFor(() -> titles(list).indexOf("纯棉短袖T恤女宽松") == 0);
        list.findViewById(R.id.rb_coupon).performClick();
        waitFor(() -> titles(list).indexOf("高腰阔腿牛仔裤女") == 0);
        list.findViewById(R.id.rb_discount).performClick();
        // The discount sort is checked against the full order, not only the first title.
        waitFor(() -> titles(list).equals(Arrays.asList("纯棉短袖T恤女宽松", "雪纺防晒衬衫女", "针织开衫薄款外搭", "夏季新款碎花连衣裙女", "高腰阔腿牛仔裤女")));
        // After the refresh the list still has 6 rows and starts with the discount-sort leader, so
        // a refresh keeps the chosen sort.
        pullToRefresh(list);
        waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("纯棉短袖T恤女宽松", titles(list).get(0));

        // Position 1 is the first product. Opening it also writes a view-history entry, whose
        // first element is read below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Product shown = next(main, AliSdkWebViewProxyActivity.class).getParcelableExtra(AliSdkWebViewProxyActivity.PARAMS_PRODUCT);
        assertEquals("纯棉短袖T恤女宽松", shown.getTitle());
        assertEquals("纯棉短袖T恤女宽松", AppDatabase.getInstance(main).getViewHistoryDao().observeViewHistory().blockingFirst().get(0).getTitle());
    }

    @Test
    public void homePageHeaderShowsMenusRecommendationsAndBannersAndOpensTheirTargets() {
        MainActivity main = main();
        // The home page "0" loads 11 rows: the header plus ten products.
        RecyclerView list = openPage(main, "0", 0, 11);
        View header = list.getChildAt(0);
        RecyclerView menu = header.findViewById(R.id.recyclerView);
        RecyclerView sale = header.findViewById(R.id.recyclerView2);
        assertEquals(5, menu.getAdapter().getItemCount());
        assertEquals(15, sale.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.recyclerView3)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.recyclerView4)).getAdapter().getItemCount());
        assertEquals(2, ((UltraViewPager) header.findViewById(R.id.ultra_viewpager)).getAdapter().getCount());
        // The banner indicator's width must be exactly 18 dp converted to pixels for this device's
        // density.
        assertEquals(DensityUtils.dpToPx(main, 18), header.findViewById(R.id.indicator).getWidth());
        assertEquals("女装", ((TextView) menu.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());

        // Menu entry 3, shown as "女装", opens the product list for catId "1".
        menu.getChildAt(3).performClick();
        assertEquals("1", next(main, ProductListActivity.class).getStringExtra("catId"));
        header.findViewById(R.id.tv_miao_sha).performClick();
        Intent intent = next(main, ProductListActivity.class);
        assertEquals("秒杀", intent.getStringExtra("title"));
        assertEquals("3", intent.getStringExtra("hd"));
        sale.getChildAt(0).performClick();
        Product shown = next(main, AliSdkWebViewProxyActivity.class).getParcelableExtra(AliSdkWebViewProxyActivity.PARAMS_PRODUCT);
        assertEquals("高腰阔腿牛仔裤女", shown.getTitle());

        // Row 1 must be bound before its price view can be read, hence the scroll and the wait for
        // its holder.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        Paint price = ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_price)).getPaint();
        // The original price is drawn struck through and anti-aliased.
        assertTrue(price.isAntiAlias() && (price.getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void noviceRedPacketAndLoginOnlyMenusAskForLoginFirst() {
        MainActivity main = main();
        View header = openPage(main, "0", 0, 11).getChildAt(0);
        RecyclerView menu = header.findViewById(R.id.recyclerView);
        // While signed out, the red-packet image first starts LoginActivity. Feeding RESULT_OK
        // back makes the page go on to the red-packet web page.
        header.findViewById(R.id.iv_novicle_red).performClick();
        Intent login = next(main, LoginActivity.class);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(ApiManager.noviceRedUrl, next(main, WebViewActivity.class).getStringExtra("url"));
        // Menu entry 4 also requires login; only the LoginActivity start is checked here.
        menu.getChildAt(4).performClick();
        next(main, LoginActivity.class);

        // After signIn a new MainActivity is built, so its views reflect the signed-in state.
        signIn("13100020001");
        MainActivity signedIn = main();
        header = openPage(signedIn, "0", 0, 11).getChildAt(0);
        header.findViewById(R.id.iv_novicle_red).performClick();
        assertEquals(ApiManager.noviceRedUrl, next(signedIn, WebViewActivity.class).getStringExtra("url"));
        ((RecyclerView) header.findViewById(R.id.recyclerView)).getChildAt(4).performClick();
        next(signedIn, FeedBackActivity.class);
        // Each click started exactly one screen, so no further start is queued.
        assertNull(shadowOf(signedIn).getNextStartedActivity());
    }

    @Test
    public void aFailedHomeRequestEndsTheSpinnerAndAPullLoadsThePageAgain() throws Exception {
        // The backend is taken down only while the page is created. It is restored in finally so
        // that the pull below, and later tests, reach it.
        backend.down(true);
        MainActivity main;
        RecyclerView list;
        try {
            main = main();
            waitFor(() -> page(main, "0") != null);
            list = page(main, "0").getView().findViewById(R.id.recyclerview);
            // The spinner must stop even though the request failed.
            waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        } finally {
            backend.down(false);
        }
        // After the failure the adapter holds nothing at all, not even the header row.
        assertEquals(0, list.getAdapter().getItemCount());
        pullToRefresh(list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }
}
