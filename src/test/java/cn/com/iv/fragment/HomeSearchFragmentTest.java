/*
 * Tests for the search tab (HomeSearchFragment). It shows a grid of hot searches and a grid of
 * categories, six rows each, and both are also stored in AppDatabase. Clicking a hot search opens
 * SearchActivity with its keyword, and clicking a category opens ProductListActivity. When the
 * requests fail, a later MainActivity shows the rows stored by an earlier one.
 */
package cn.com.iv.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.MainActivity;
import cn.com.iv.activity.ProductListActivity;
import cn.com.iv.activity.SearchActivity;
import cn.com.iv.db.AppDatabase;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeSearchFragmentTest extends AppTestBase {

    /**
     * Puts the backend back up after each test, because the cache test takes it down without
     * restoring it.
     */
    @After
    public void backendUp() {
        backend.down(false);
    }

    /** MainActivity's page 1 and its two grids, once both are filled. */
    private static RecyclerView[] openTab(MainActivity main) {
        // Returns the grids of the first HomeSearchFragment found, once each grid has six laid-out
        // children.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeSearchFragment) {
                RecyclerView hot = fragment.getView().findViewById(R.id.hot_search_recycler_view);
                RecyclerView categories = fragment.getView().findViewById(R.id.category_recycler_view);
                waitFor(() -> hot.getChildCount() == 6 && categories.getChildCount() == 6);
                return new RecyclerView[] {hot, categories};
            }
        }
        throw new AssertionError("no search tab");
    }

    private static String title(RecyclerView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void searchTabShowsHotSearchesAndCategoriesAndOpensSearchOrTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView[] grids = openTab(main);
        assertEquals("夏装", title(grids[0], 0));
        assertEquals("美妆", title(grids[1], 2));
        AppDatabase db = AppDatabase.getInstance(main);
        assertEquals(6, db.getSearchDao().getHotSearches().blockingFirst().size());
        assertEquals(6, db.getCategoryDao().getAll().blockingFirst().size());
        // Other tabs also start activities when created; they are drained so the next read belongs
        // to the click below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started by other tabs
        }

        // The hot search shown as "夏装" searches for a different keyword, "连衣裙", with type "1".
        // This shows that the shown text and the search keyword are separate fields.
        grids[0].getChildAt(0).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("type"));
        assertEquals("连衣裙", search.getStringExtra("keyword"));

        grids[1].getChildAt(2).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("美妆", list.getStringExtra("title"));
        assertEquals("3", list.getStringExtra("catId"));
    }

    @Test
    public void cachedHotSearchesAndCategoriesAreShownWhenTheRequestsFail() {
        // The first, online MainActivity fills the database; the second one, built with the
        // backend down, must show those stored rows.
        openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        backend.down(true);
        RecyclerView[] grids = openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("夏装", title(grids[0], 0));
        assertEquals("女装", title(grids[1], 0));
    }
}
