/*
 * Checks how SettingItem maps its backend fields to a screen. Items are parsed from JSON with
 * Gson, and getIntentByAction picks the target activity and extras from "type". needLogin depends
 * on "xz".
 */
package cn.com.iv.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.activity.FeedBackActivity;
import cn.com.iv.activity.ProductListActivity;
import cn.com.iv.activity.ViewHistoryActivity;
import cn.com.iv.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingItemTest extends AppTestBase {

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() {
        // Type "1" opens the item's url in WebViewActivity.
        assertEquals("http://h.example/a", target("1", WebViewActivity.class).getStringExtra("url"));
        Intent category = target("2", ProductListActivity.class);
        assertEquals("女装", category.getStringExtra("title"));
        // Type "2" passes the item's flid (16) as catId and its title.
        assertEquals("16", category.getStringExtra("catId"));
        assertEquals(0, target("3", AliSdkWebViewProxyActivity.class).getIntExtra("orderType", -1));
        assertTrue(target("4", AliSdkWebViewProxyActivity.class).getBooleanExtra("shoppingCart", false));
        target("5", FeedBackActivity.class);
        target("6", ViewHistoryActivity.class);
        // Types "7" and "8" ignore the item's flid of 16 and use their own fixed catIds.
        assertEquals("48", target("7", ProductListActivity.class).getStringExtra("catId"));
        assertEquals("49", target("8", ProductListActivity.class).getStringExtra("catId"));
        Intent special = target("9", ProductListActivity.class);
        assertEquals("3", special.getStringExtra("hd"));
        // Type "9" passes hd instead of a catId.
        assertNull(special.getStringExtra("catId"));
        // Type "0" gives an Intent with no target component.
        assertNull(item("0", "0").getIntentByAction(RuntimeEnvironment.getApplication()).getComponent());
    }

    @Test
    public void onlyXz1NeedsLogin() {
        // Only xz "1" requires login; "2" and a missing xz do not.
        assertTrue(item("5", "1").needLogin());
        assertFalse(item("5", "2").needLogin());
        assertFalse(item("5", null).needLogin());
    }

    private static Intent target(String type, Class<?> screen) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = item(type, "0").getIntentByAction(context);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** As the backend sends it: type, flid (catid), title, url, hd (scheme), xz (is_login). */
    private static SettingItem item(String type, String xz) {
        // xz is left out of the JSON when null, to test a field the backend omits.
        return new Gson().fromJson("{\"type\":\"" + type + "\",\"flid\":\"16\",\"title\":\"女装\","
                + "\"url\":\"http://h.example/a\",\"hd\":\"3\"" + (xz == null ? "" : ",\"xz\":\"" + xz + "\"") + "}",
                SettingItem.class);
    }
}
