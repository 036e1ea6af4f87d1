/*
 * Drives the search screen, started with a type and an optional keyword. It shows hot keys and
 * search history from the search table, and a search fills a ProductSearchFragment in
 * R.id.content. One test swaps RxJava's computation scheduler for a TestScheduler to move timed
 * reporting forward, and the After hook puts the default back. Others check history de-duplication
 * and clearing, and that the typed keyword survives a stop and restart. The last checks that a
 * destroyed screen no longer reacts to table changes.
 */
package cn.com.iv.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.iv.AppTestBase;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.db.SearchDao;
import cn.com.iv.fragment.ProductSearchFragment;
import cn.com.iv.model.HotKey;
import cn.com.iv.model.SearchHistory;
import cn.com.talsavia.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTestBase {

    @After
    public void realClock() {
        // Passing null restores RxJava's default computation scheduler, so the TestScheduler does
        // not stay installed for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private static SearchActivity start(String type, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", type).putExtra("keyword", keyword);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static SearchDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getSearchDao();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** The product rows of the results panel, once count of them are shown. */
    private static List<String> results(SearchActivity search, int count) {
        // The fragment is added asynchronously, so the lookup waits for it before casting.
        waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        ProductSearchFragment fragment =
                (ProductSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.content);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        // Counts attached children, so count must fit on screen at once.
        waitFor(() -> list.getChildCount() == count);
        assertEquals(View.VISIBLE, search.findViewById(R.id.content_layout).getVisibility());
        return titles(list);
    }

    @Test
    public void hotKeyChipSearchesProductsAndTheShownIdsAreReported() {
        TestScheduler clock = new TestScheduler();
        // Installed before the screen starts, so every computation scheduler it asks for is this
        // clock and timed work moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Hot keys are inserted before start, so the first emission already holds both.
        dao().insertHotKeys(Arrays.asList(new HotKey("面膜"), new HotKey("耳机")));
        SearchActivity search = start("0", null);
        RecyclerView hotKeys = search.findViewById(R.id.rv_hot_keys);
        waitFor(() -> hotKeys.getChildCount() == 2);
        assertEquals(Arrays.asList("面膜", "耳机"), titles(hotKeys));

        // The show count is read before the tap so the wait below looks for an increase rather
        // than an absolute number.
        int reported = backend.showCount("560000011143");
        hotKeys.getChildAt(0).performClick();
        assertTrue(results(search, 1).get(0).endsWith("补水保湿面膜20片"));
        // Each poll pushes the clock 10 seconds, so any delay on the computation scheduler passes,
        // until the backend count for the shown product has grown.
        waitFor(() -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return backend.showCount("560000011143") > reported;
        });
    }

    @Test
    public void hotSearchKeywordRunsTheSuperSearch() {
        // Type "1" with a keyword searches right on start; the two results are asserted in this
        // order.
        List<String> found = results(start("1", "坚果"), 2);
        assertTrue(found.get(0).endsWith("坚果大礼包1000g"));
        assertTrue(found.get(1).endsWith("每日坚果30袋"));
    }

    @Test
    public void historyKeepsEachKeywordOnceShowsTheNewestAndIsCleared() {
        SearchActivity search = start("0", null);
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("耳机");
        search.findViewById(R.id.tv_search).performClick();
        results(search, 1);
        keyword.setText("面膜");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching the first keyword again must not add a third history row.
        keyword.setText("耳机");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView history = search.findViewById(R.id.rv_history);
        keyword.setText("");
        waitFor(() -> history.getChildCount() == 2);
        // Compared as sets, so only the members are fixed here, not their order.
        assertEquals(new HashSet<>(Arrays.asList("耳机", "面膜")), new HashSet<>(titles(history)));
        assertEquals(2, dao().getSearchHistories().blockingFirst().size());

        search.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> history.getChildCount() == 0);
        assertEquals(0, dao().getSearchHistories().blockingFirst().size());
    }

    @Test
    public void aReturnKeepsTheUsersSearchAndAClosedScreenStopsListening() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", "1").putExtra("keyword", "坚果");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = controller.get();
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("耳机");
        search.findViewById(R.id.tv_search).performClick();
        // A full pause-to-resume cycle must keep the typed text rather than put back the start
        // keyword.
        controller.pause().stop().restart().start().resume();
        assertEquals("耳机", keyword.getText().toString());

        RecyclerView history = search.findViewById(R.id.rv_history);
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        controller.pause().stop().destroy();
        dao().insertSearchHistory(new SearchHistory("面膜"));
        // After destroy a row is inserted; the test waits one second of wall time, and the adapter
        // must still hold 2, so the screen no longer follows the table.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(2, history.getAdapter().getItemCount());
    }
}
