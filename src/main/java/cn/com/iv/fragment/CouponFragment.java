/*
 * Hosts the category tab strip: a pager of category pages seeded with one entry whose id is "0",
 * filled in from the network with a database fallback, plus a dropdown category picker toggled by
 * an arrow icon, and buttons that open search and the shopping cart. onViewCreated builds the
 * list, adapter and pager before loadCategories appends to that same list. The dropdown's dismiss
 * listener and the arrow's click handler share the dropdownOpen flag, which decides whether a tap
 * opens or closes.
 */
package cn.com.iv.fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.activity.SearchActivity;
import cn.com.iv.adapter.CategoryPagerAdapter;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.base.BaseFragment;
import cn.com.iv.model.Category;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.view.CategoryPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private CategoryPagerAdapter pagerAdapter;
    @BindView(R.id.et_search)
    EditText mSearchEditText;
    @BindView(R.id.iv_select)
    ImageView ivSelect;

    private CategoryPopupWindow categoryDropdown;
    private List<Category> categories;
    /**
     * Set true when select() shows the dropdown and reset 200 ms after the dropdown is dismissed;
     * select() reads it to choose between the opening and closing branch.
     */
    boolean dropdownOpen = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product;
    }

    public void selectPage(int page) {
        mViewPager.setCurrentItem(page);
    }

    public void loadCategories() {
        // Fetched categories are cached; on error the cached ones are shown
        addDisposable(ApiManager
                .getApiService()
                .getCategories()
                .flatMap(categoryBeen -> {
                    // Each successful network result is written to the category table before being
                    // passed on, and that table is what the error fallback below reads back.
                    AppDatabase.getInstance(getActivity()).getCategoryDao().insertAll(categoryBeen);
                    return Observable.just(categoryBeen);
                })
                .onErrorResumeNext((Throwable throwable) -> AppDatabase.getInstance(getActivity()).getCategoryDao().getAll().toObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadedCategories -> {
                    // Appended after the seeded entry, so that entry stays on page 0; the adapter
                    // is then told the list changed so the new tabs and pages appear.
                    categories.addAll(loadedCategories);
                    pagerAdapter.notifyDataSetChanged();
                }, throwable -> ToastUtils.show(getActivity(), throwable.getMessage())));

    }


    public void selectTab(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * The tab categories, for CategoryPopupWindow; later loads append to this same list.
     */
    public List<Category> getCategories() {
        return categories;
    }

    @OnClick(R.id.tv_message_num)
    public void message() {
        Intent intent = new Intent(getActivity(), AliSdkWebViewProxyActivity.class);
        intent.putExtra("shoppingCart", true);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This one list object is shared by the pager adapter, getCategories and loadCategories,
        // so it is filled in place and never replaced.
        categories = new ArrayList<>();
        categories.add(new Category("0", "精选", 0, ""));
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the dropdown's highlighted entry in step when the user swipes between
                // pages.
                categoryDropdown.setSelectedPosition(position);
            }
        });
        mTablayout.setupWithViewPager(mViewPager);
        loadCategories();

        categoryDropdown = new CategoryPopupWindow(getActivity(), this);
        categoryDropdown.setOnDismissListener(() -> {
            // Turns the arrow back from 180 to 0 degrees over 500 ms whenever the dropdown closes,
            // including a touch outside it.
            ObjectAnimator anim = ObjectAnimator.ofFloat(ivSelect, "rotation", 180F, 0F);
            anim.setDuration(500);
            anim.start();
            // The flag is cleared 200 ms after dismissal, so a tap on the arrow landing within
            // that window still sees the dropdown as open and takes select()'s closing branch.
            new Handler().postDelayed(() -> {
                dropdownOpen = false;
            }, 200);
        });
        // Reads the stored copy configuration off the main thread and uses its search word as the
        // search box hint.
        addDisposable(AppDatabase.getInstance(getActivity()).getCopyConfigDao().getCopyConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(copyConfig -> {
                    mSearchEditText.setHint(copyConfig.getSearch_word());
                }));

    }

    @OnClick(R.id.ll_search)
    public void search() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    @OnClick(R.id.iv_select)
    public void select(View view) {
        if (!dropdownOpen) {
            // Opening rotates the arrow from 0 to 180 degrees over 500 ms and anchors the dropdown
            // below the tab strip.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0F, 180F);
            anim.setDuration(500);
            anim.start();
            categoryDropdown.showAsDropDown(mTablayout);
            dropdownOpen = true;
        } else {
            // When dropdownOpen is already true, only the arrow animation and the flag change
            // here.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 180F, 0F);
            anim.setDuration(500);
            anim.start();
            dropdownOpen = false;
        }
    }
}
