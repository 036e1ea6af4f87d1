/*
 * Adds page-by-page loading to BaseListLoadDataFragment. When a scroll stops at the bottom of the
 * list, a loading footer is added and loadData runs after a one-second delay. onDataLoaded records
 * whether the page was short and advances pageNumber, and onRefresh resets it. onLoadFinished and
 * onLoadFailed clear the in-flight flag and remove the footer. initView must run before any scroll
 * or load callback, because it sets adapter, footerView and scrollListener.
 */
package cn.com.iv.fragment.base;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.adapter.PagedListAdapter;
import cn.com.iv.util.DensityUtils;

import java.util.List;

/**
 * 分页加载
 *
 */
public abstract class BasePageListLoadDataFragment<T> extends BaseListLoadDataFragment<T> {

    /**
     * Set when a next-page load is scheduled and cleared by onLoadFinished or onLoadFailed, so
     * repeated idle scroll events at the bottom cannot queue a second load.
     */
    private boolean isLoadingMore = false;

    /**
     * Starts at 0, rises by one per delivered page and returns to 0 in onRefresh.
     */
    protected int pageNumber = 0;

    protected boolean isLastPage = false;

    private RecyclerView.OnScrollListener scrollListener;
    private View footerView;

    protected PagedListAdapter<T> adapter;

    /**
     * Running sum of vertical scroll deltas, used only to decide whether the back-to-top button
     * shows.
     */
    private int scrollOffset = 0;

    /**
     * A page of 10 or more items leaves isLastPage false; 7 items sets it true and stops
     * scroll-triggered loading. pageNumber rises only after super.onDataLoaded returns, so during
     * that call it still holds the index of the page just delivered. A null list throws on size().
     */
    @Override
    public void onDataLoaded(List<T> list) {

        //设置是否是最后一页
        this.isLastPage = list.size() < 10;
        super.onDataLoaded(list);
        pageNumber++;
    }

    @Override
    public void onLoadFailed(Throwable e) {
        super.onLoadFailed(e);
        isLoadingMore = false;
        // pageNumber is not advanced on failure, and clearing isLoadingMore lets the next scroll
        // to the bottom try again.
        if (adapter.hasFooterView()) {
            adapter.removeFooterView(footerView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The superclass's listAdapter must be a PagedListAdapter, otherwise this cast throws
        // ClassCastException.
        adapter = (PagedListAdapter<T>) listAdapter;
        // Inflated once with no parent and reused for every load, so add and remove always act on
        // the same view.
        footerView = View.inflate(getActivity(), R.layout.item_loading_footer, null);

        initScrollListener();
        //添加滚动事件
        mRecyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public boolean isDataEmpty() {
        return dataList.size() == 0;
    }

    @Override
    public boolean isListEmpty() {
        return dataList.size() == 0;
    }

    @Override
    public void onLoadFinished() {
        // Whether the load ended in success or not, the footer is removed here and loading is
        // unlocked.
        super.onLoadFinished();
        isLoadingMore = false;
        if (adapter.hasFooterView()) {
            adapter.removeFooterView(footerView);
        }
    }


    @Override
    public void onDestroyView() {
        //移除滚动事件
        mRecyclerView.removeOnScrollListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Reset before super.onRefresh, so the reload starts from the first page index.
        pageNumber = 0;
        super.onRefresh();
    }

    private void initScrollListener() {

        scrollListener = new RecyclerView.OnScrollListener() {

            int firstVisiblePosition;
            int visibleChildCount;
            int totalItemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                visibleChildCount = mRecyclerView.getChildCount();
                totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
                // The layout manager must be a LinearLayoutManager, or this cast throws.
                firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                //如果滚动到底部则加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && totalItemCount - visibleChildCount == firstVisiblePosition && !isLastPage && !isLoadingMore) {
                    // With 20 items, 5 attached children and first visible position 15, the test
                    // is 20 - 5 == 15, so the list is at its end and a load starts.
                    isLoadingMore = true;
                    if (!adapter.hasFooterView()) {
                        adapter.addFooterView(footerView);
                    }
                    //延迟一秒后加载下一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler was built on the thread delivering scroll callbacks, so
                            // loadData runs on that thread's looper one second later.
                            loadData();
                        }
                    }, 1000);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With density 3, the 108 dp threshold is 324 px of summed dy.
                scrollOffset = scrollOffset + dy;
                //是否显示返回顶部
                if (scrollOffset > DensityUtils.dpToPx(getActivity(), 108.0F)) {
                    mBackTopImageView.setVisibility(View.VISIBLE);
                } else {
                    mBackTopImageView.setVisibility(View.GONE);
                }

            }
        };

    }

    /**
     * ButterKnife binds this field, which is why it must stay non-private.
     */
    @BindView(R.id.image_back_to_top)
    ImageView mBackTopImageView;

    @OnClick(R.id.image_back_to_top)
    public void scrollToTop() {
        // layoutManager and mRecyclerView are the superclass's; the list is smooth-scrolled back
        // to position 0.
        layoutManager.smoothScrollToPosition(mRecyclerView, null, 0);
    }
}
