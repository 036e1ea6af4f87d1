/*
 * Builds cache rows from JSON with Gson and inserts them more than once under a shared key through
 * the search, setting and view-history DAOs. It then reads them back to see that the first row
 * stays.
 */
package cn.com.iv.db;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.com.iv.AppTestBase;
import cn.com.iv.model.HotKey;
import cn.com.iv.model.HotSearch;
import cn.com.iv.model.Product;
import cn.com.iv.model.SettingItem;
import cn.com.iv.model.ViewHistory;

import static org.junit.Assert.assertEquals;

/** The caches keep the first row of a key: a second insert of the same key is ignored, not an error. */
public class CacheTablesTest extends AppTestBase {
    private final AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    private final Gson gson = new Gson();

    @Test
    public void hotSearchesAndHotKeysIgnoreDuplicates() {
        SearchDao search = db.getSearchDao();
        // Every HotSearch here has the same name and differs only in keyword. Three rows over two
        // calls leave one, holding the first keyword.
        search.insertHotSearches(Arrays.asList(hotSearch("连衣裙"), hotSearch("连衣裙2")));
        search.insertHotSearches(Arrays.asList(hotSearch("连衣裙3")));
        List<HotSearch> hot = search.getHotSearches().blockingFirst();
        assertEquals(1, hot.size());
        assertEquals("连衣裙", hot.get(0).getKeyword());

        // Three hot keys with two distinct values leave two rows, even though the duplicate sits
        // inside a single list.
        search.insertHotKeys(Arrays.asList(new HotKey("T恤"), new HotKey("T恤"), new HotKey("凉鞋")));
        assertEquals(2, search.getHotKeys().blockingFirst().size());
    }

    @Test
    public void settingItemsAndViewHistoryIgnoreDuplicates() {
        SettingItemDao settings = db.getSettingItemDao();
        // Same title and location, different descriptions: the first description is kept.
        settings.saveSettingItems(Arrays.asList(setting("在线客服", "旧"), setting("在线客服", "新")));
        List<SettingItem> stored = settings.getSettingItems("middle");
        assertEquals(1, stored.size());
        assertEquals("旧", stored.get(0).getDesc());

        ViewHistoryDao history = db.getViewHistoryDao();
        history.insertViewHistory(product("碎花连衣裙").convertProductToViewHistory());
        // Both products have the same itemid, so the second view, with its changed title, is
        // dropped.
        history.insertViewHistory(product("碎花连衣裙 改").convertProductToViewHistory());
        List<ViewHistory> seen = history.observeViewHistory().blockingFirst();
        assertEquals(1, seen.size());
        assertEquals("碎花连衣裙", seen.get(0).getTitle());
    }

    private HotSearch hotSearch(String keyword) {
        return gson.fromJson("{\"name\":\"连衣裙\",\"keyword\":\"" + keyword + "\"}", HotSearch.class);
    }

    private SettingItem setting(String title, String desc) {
        // ftitle is the description read back through getDesc, and location matches the "middle"
        // query above.
        return gson.fromJson("{\"title\":\"" + title + "\",\"ftitle\":\"" + desc + "\",\"location\":\"middle\"}",
                SettingItem.class);
    }

    private Product product(String title) {
        return gson.fromJson("{\"itemid\":\"560000001013\",\"itemtitle\":\"" + title + "\",\"itemendprice\":\"39.00\","
                + "\"couponmoney\":\"20\"}", Product.class);
    }
}
