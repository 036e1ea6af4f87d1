/*
 * Hosts a NineListFragment in R.id.content, built from the "catId" and "hd" extras, with the
 * "title" extra as the toolbar title and Up enabled.
 */
package cn.com.iv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.talsavia.R;
import cn.com.iv.fragment.NineListFragment;

/**
 * Product grid of one category ("catId") or special ("hd") under the "title" extra.
 */
public class ProductListActivity extends BaseToolBarActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_product_list;
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after re-creation the FragmentManager restores the fragment
        // itself, and replacing it again would rebuild it and lose its state.
        if (savedInstanceState == null) {
            String catId = getIntent().getStringExtra("catId");
            String hd = getIntent().getStringExtra("hd");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, NineListFragment.newInstance(catId, hd))
                    .commit();
        }
    }
}
