package cn.com.iv.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.util.RxSchedulers;
import cn.com.iv.util.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list: loadData() subscribes createRequest() and appends its items to dataList.
 * A refresh replaces the list with the first page once it arrives.
 */
public abstract class BaseListLoadDataFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ItemListAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    protected RecyclerView mRecyclerView;

    protected List<T> dataList = new ArrayList<>();
    protected ItemListAdapter<T> listAdapter;
    protected RecyclerView.LayoutManager layoutManager;

    /** Set by onRefresh: the next loaded page replaces the list instead of being appended. */
    private boolean refreshing = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    public abstract Observable<BaseResponseModel<List<T>>> createRequest();

    public abstract ItemListAdapter<T> createAdapter();

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // A view rebuilt for the same fragment keeps the rows it already has.
        if (isListEmpty()) {
            mSwipeRefreshLayout.setRefreshing(true);
            loadData();
        }
        startReportTimer();
    }

    public void initView() {
        layoutManager = createLayoutManager();
        listAdapter = createAdapter();
        listAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(listAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    public void loadData() {
        // The request starts with User.getUser, a Room query that keeps emitting on changes, so
        // only its first answer is taken.
        addDisposable(Observable.defer(this::createRequest)
                .take(1)
                .compose(RxSchedulers.ioToMain())
                .subscribe(model -> {
                    onDataLoaded(model.getItems());
                    onLoadFinished();
                }, this::onLoadFailed));
    }

    public void onDataLoaded(List<T> list) {
        if (refreshing) {
            refreshing = false;
            dataList.clear();
        }
        dataList.addAll(list);
        listAdapter.notifyDataSetChanged();
    }

    public void onLoadFailed(Throwable e) {
        refreshing = false;
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.show(getActivity(), e.getMessage());
    }

    public void onLoadFinished() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadData();
    }

    public boolean isDataEmpty() {
        return dataList.isEmpty();
    }

    public boolean isListEmpty() {
        return dataList.isEmpty();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Hook for periodic reporting while the list is shown; called once after the view is created.
     */
    public void startReportTimer() {
    }
}
