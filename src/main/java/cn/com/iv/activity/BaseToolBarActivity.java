package cn.com.iv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;

/**
 * Activity with the toolbar of layout_toolbar as its action bar. Subclass layouts include that
 * layout; setupToolBar runs once the action bar is set, and Up goes back.
 */
public abstract class BaseToolBarActivity extends DisposableActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    protected ActionBar mActionBar;

    /**
     * Close button in the toolbar, hidden by default; a click finishes the screen.
     */
    @BindView(R.id.iv_close_page)
    protected View mCloseImageView;

    public abstract void setupToolBar();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        setupToolBar();
    }

    @OnClick(R.id.iv_close_page)
    public void closePage() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
