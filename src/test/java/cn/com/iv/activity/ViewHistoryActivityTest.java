/*
 * Fetches category "3" products from the backend and opens the detail page for the first two from
 * a bare Activity, which records them as viewed. It then starts the history screen and checks the
 * rows' title and price text. Finally it taps a row and checks that the detail page starts again
 * with a product whose id, coupon URL and raw price fields match the fetched one.
 */
package cn.com.iv.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import cn.com.iv.AppTestBase;
import cn.com.iv.model.Product;
import cn.com.iv.network.ApiManager;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ViewHistoryActivityTest extends AppTestBase {

    @Test
    public void viewedProductsAreListedAndOpenAgain() {
        List<Product> products = ApiManager.getApiService()
                .getProducts("3", 1, null, null, null, null, null, null, null, null).blockingFirst().getItems();
        // A plain Activity is enough as the context showProductDetail starts from; what the test
        // needs is the recorded view.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AliSdkWebViewProxyActivity.showProductDetail(list, products.get(0));
        AliSdkWebViewProxyActivity.showProductDetail(list, products.get(1));

        ViewHistoryActivity history = Robolectric.setupActivity(ViewHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 2);
        // Row 0 is expected to hold the first viewed product's title, and row 1 the second
        // product's promotion price.
        assertEquals("补水保湿面膜20片", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText());
        assertEquals(products.get(1).getPromotion_price(),
                ((TextView) rows.getChildAt(1).findViewById(R.id.tv_price)).getText());

        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), detail.getComponent().getClassName());
        Product again = detail.getParcelableExtra(AliSdkWebViewProxyActivity.PARAMS_PRODUCT);
        // The product passed on from the row must match the fetched one field by field.
        assertEquals(products.get(1).getGoods_id(), again.getGoods_id());
        assertEquals(products.get(1).getCoupon_url(), again.getCoupon_url());
        // The product page sends the raw prices, not their display forms.
        assertEquals(products.get(1).getCoupon_price2(), again.getCoupon_price2());
        assertEquals(products.get(1).getReal_price2(), again.getReal_price2());
        assertEquals(products.get(1).getReward2(), again.getReward2());
    }
}
