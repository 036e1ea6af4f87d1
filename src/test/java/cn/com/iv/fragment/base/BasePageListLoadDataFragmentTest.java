package cn.com.iv.fragment.base;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.MainActivity;
import cn.com.iv.adapter.PagedListAdapter;

import static cn.com.iv.fragment.CouponListFragmentTest.openPage;
import static cn.com.iv.fragment.CouponListFragmentTest.pullToRefresh;
import static cn.com.iv.fragment.CouponListFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paging of the product lists, on the home tab's pages (10 products a page). */
public class BasePageListLoadDataFragmentTest extends AppTestBase {

    /** Scrolls the list from the top to its last row and lets it settle: the scroll listener loads more there. */
    private static void scrollToBottom(RecyclerView list) {
        list.scrollToPosition(0);
        idleFor(100);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            idleFor(100);
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
    }

    private static void loadNextPage(RecyclerView list, int rowsAfter) {
        PagedListAdapter<?> adapter = (PagedListAdapter<?>) list.getAdapter();
        scrollToBottom(list);
        assertTrue(adapter.hasFooterView());
        idleFor(1000);
        waitFor(() -> !adapter.hasFooterView());
        assertEquals(rowsAfter, adapter.getItemCount());
    }

    @Test
    public void fullPagesLoadTheNextPageAtTheBottomUntilAShortOneAndRefreshStartsOver() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openPage(main, "0", 0, 11);
        String first = titles(list).get(0);
        loadNextPage(list, 21);
        loadNextPage(list, 31);
        assertEquals(first, titles(list).get(0));
        // The third page was full, so one more page is asked for; it is empty and the last one.
        loadNextPage(list, 31);
        scrollToBottom(list);
        assertFalse(((PagedListAdapter<?>) list.getAdapter()).hasFooterView());

        pullToRefresh(list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(first, titles(list).get(0));
        loadNextPage(list, 21);
    }

    @Test
    public void aShortFirstPageIsTheLastOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openPage(main, "2", 2, 6);
        scrollToBottom(list);
        assertFalse(((PagedListAdapter<?>) list.getAdapter()).hasFooterView());
        idleFor(1500);
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
