package cn.com.iv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.iv.adapter.MainPagerAdapter;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.CouponFragment;
import cn.com.iv.fragment.HomeAdPopupDialogFragment;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.HomePopup;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.StatusBarUtil;
import cn.com.iv.util.UpdateChecker;
import cn.com.iv.view.CustomViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class MainActivity extends DisposableActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    public CustomViewPager mViewPager;

    private long lastBackPressed;

    private void loadHomePopup() {
        addDisposable(ApiManager.getApiService().getHomePopup().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<BaseResponseModel<HomePopup>>) homePopupBaseResponseModel -> {

                    if (2 == homePopupBaseResponseModel.getItems().getPop_type()) {
                        HomeAdPopupDialogFragment fragment = HomeAdPopupDialogFragment.newInstance(false,
                                homePopupBaseResponseModel.getItems());
                        fragment.show(getSupportFragmentManager(), HomeAdPopupDialogFragment.TAG);
                    }
                }, (Consumer<Throwable>) throwable -> Timber.e("showAd==" + throwable.getMessage())));
    }

    private void updateStatusBar(int position) {
        StatusBarUtil.setTranslucentStatusBarDefault(MainActivity.this, null);
        if (mViewPager.getChildCount() == 4) {

            if (StatusBarUtil.isMiuiRom()) {
                StatusBarUtil.setMiuiDarkStatusBarIcons(true, MainActivity.this);
                if (position == 0 || position == 2) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.white));
                }
            } else if (StatusBarUtil.hasSmartBar()) {
                StatusBarUtil.setMeizuDarkStatusBarIcons(true, MainActivity.this);

                if (position == 0 || position == 2) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.white));
                } else if (position == 4) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.colorAccent));
                }
            } else {
                if (position == 0 || position == 2) {
                    StatusBarUtil.setStatusBarColorAlpha(MainActivity.this, getResources().getColor(R.color.white), 80);
                } else if (position == 4) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.colorAccent));
                }

            }

        } else {
            if (StatusBarUtil.isMiuiRom()) {
                StatusBarUtil.setMiuiDarkStatusBarIcons(true, MainActivity.this);
                if (position == 0 || position == 1) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.white));
                }
            } else if (StatusBarUtil.hasSmartBar()) {
                StatusBarUtil.setMeizuDarkStatusBarIcons(true, MainActivity.this);
                if (position == 0 || position == 1) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.white));
                } else if (position == 3) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.colorAccent));
                }
            } else {
                if (position == 0 || position == 1) {
                    StatusBarUtil.setStatusBarColorAlpha(MainActivity.this, getResources().getColor(R.color.white), 80);
                } else if (position == 3) {
                    StatusBarUtil.setStatusBarColor2(MainActivity.this, getResources().getColor(R.color.colorAccent));
                }

            }
        }
    }

    private void setupViewPager(boolean showPlusTab) {
        final MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this, showPlusTab);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(4);

        // 禁用viewpager的滑动
        mViewPager.setPagingEnabled(false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateStatusBar(position);
            }
        });

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.clearOnTabSelectedListeners();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 3) {
                    String token = AppDatabase.getInstance(MainActivity.this).getUserDao().getToken();

                    if (TextUtils.isEmpty(token)) {

                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        new Handler().postDelayed(() -> {
                            mViewPager.setCurrentItem(tab.getPosition());
                            mViewPager.setCurrentItem(0);
                        }, 500);

                    } else {
                        mViewPager.setCurrentItem(tab.getPosition());
                    }
                } else {

                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {
                    CouponFragment fragment = (CouponFragment) adapter.getFirstFragment();
                    fragment.selectPage(0);
                }
            }
        });
        updateStatusBar(0);

        for (int i = 0, length = mTabLayout.getTabCount(); i < length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViewPager(true);
        loadHomePopup();

        // 新版本检测
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.checkUpdate(false);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int pageId = intent.getIntExtra("page", -1);

        if (pageId != -1) {
            mViewPager.setCurrentItem(pageId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 再按一次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressed) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                lastBackPressed = System.currentTimeMillis();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
