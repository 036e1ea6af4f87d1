/*
 * Lists browsing history from the app database. The adapter and the histories list it wraps are
 * set up before the subscription. Each emission of observeViewHistory is read on an io thread,
 * delivered on the main thread and replaces the list's whole contents. Tapping a row turns that
 * record back into a product and opens its detail page.
 */
package cn.com.iv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.adapter.ViewHistoryAdapterItem;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.ViewHistory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing history: the stored ViewHistory rows; a tap opens the product again.
 */
public class ViewHistoryActivity extends BaseToolBarActivity {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Final and shared with the adapter, so updates change this list's contents in place rather
     * than replacing the list.
     */
    private final List<ViewHistory> histories = new ArrayList<>();
    private ItemListAdapter<ViewHistory> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_view_history;
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.view_history);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ItemListAdapter<ViewHistory>(this, histories) {
            @Override
            public AdapterItem<ViewHistory> createItem() {
                return new ViewHistoryAdapterItem();
            }
        };
        // The position is the adapter's current one, read at click time, so getItem picks the
        // tapped row even after the list changed.
        adapter.setOnItemClickListener((view, position) -> AliSdkWebViewProxyActivity.showProductDetail(this,
                adapter.getItem(position).convertViewHistoryToProduct()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        addDisposable(AppDatabase.getInstance(this).getViewHistoryDao().observeViewHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An error goes to an empty handler, so the list keeps its last contents and
                    // nothing is shown.
                    histories.clear();
                    histories.addAll(list);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                }));
    }
}
