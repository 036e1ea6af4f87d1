/*
 * A search screen that switches between a suggestions panel, showing saved history and hot keys in
 * FlowLayoutManager grids, and a results panel hosting ProductSearchFragment. Every search goes
 * through performSearch, whether it comes from typing, a tapped history or hot-key chip, or the
 * "keyword" extra. performSearch records the term in the search history table, hides the keyboard
 * and swaps in a new fragment built from the text and the "type" extra. Any text change switches
 * back to the suggestions panel. History and hot keys are read from AppDatabase on the io
 * scheduler and copied into the adapters' lists on the main thread.
 */
package cn.com.iv.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.HotKeyAdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.adapter.SearchHistoryAdapterItem;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.ProductSearchFragment;
import cn.com.iv.model.HotKey;
import cn.com.iv.model.SearchHistory;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.view.TextViewObservable;

import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends DisposableActivity {

    @BindView(R.id.rv_history)
    RecyclerView recyclerview;

    @BindView(R.id.search_layout)
    LinearLayout searchLayout;

    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    @BindView(R.id.rv_hot_keys)
    RecyclerView hotKeyRecyclerView;

    @BindView(R.id.tv_delete)
    TextView deleteTextView;

    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.et_keyword)
    EditText etSearch;

    /**
     * Backing list shared with historyAdapter. It is mutated in place and then notified, never
     * reassigned, so the adapter keeps the same reference.
     */
    List<SearchHistory> historyList;

    ItemListAdapter<SearchHistory> historyAdapter;

    /**
     * Taken from the "type" extra, possibly null, and passed unchanged to each
     * ProductSearchFragment.
     */
    private String type;

    private void setupHistory() {
        historyList = new ArrayList<>();

        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(manager);

        historyAdapter = new ItemListAdapter<SearchHistory>(this, historyList) {
            @Override
            public AdapterItem<SearchHistory> createItem() {
                return new SearchHistoryAdapterItem();
            }
        };

        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each chip gets 20 px of space above it and 20 px to its right, with none on the
                // left or below.
                outRect.set(0, 20, 20, 0);
            }
        });

        recyclerview.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Runs the tapped entry, which also calls insertSearchHistory with it again.
                SearchActivity.this.performSearch(historyList.get(pos).getName());
            }
        });

        addDisposable(AppDatabase.getInstance(this).getSearchDao().getSearchHistories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchHistory>>() {
                    @Override
                    public void accept(List<SearchHistory> searchHistories) throws Exception {
                        // Clearing before addAll makes each emission replace the list rather than
                        // append to it.
                        historyList.clear();
                        historyList.addAll(searchHistories);
                        historyAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    private void setupHotKeys() {
        // A local final list captured by the adapter and by the click listener. Unlike history it
        // is not cleared, so each emission's hot keys are added after those it already holds.
        final List<HotKey> hotKeyList = new ArrayList<>();

        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        hotKeyRecyclerView.setLayoutManager(manager);

        ItemListAdapter<HotKey> hotKeyAdapter = new ItemListAdapter<HotKey>(this, hotKeyList) {
            @Override
            public AdapterItem<HotKey> createItem() {
                return new HotKeyAdapterItem();
            }
        };

        hotKeyRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 20, 20, 0);
            }
        });

        hotKeyRecyclerView.setAdapter(hotKeyAdapter);

        hotKeyAdapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                performSearch(hotKeyList.get(pos).getName());
            }
        });

        addDisposable(AppDatabase.getInstance(this).getSearchDao().getHotKeys()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HotKey>>() {
                    @Override
                    public void accept(List<HotKey> hotKeys) throws Exception {
                        hotKeyList.addAll(hotKeys);
                        hotKeyAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    public void performSearch(String text) {
        // Empty or null text only shows a toast and leaves both panels as they are.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast(this, "搜索内容不能为空");
        } else {
            // setText counts as a text change, which the textChanges subscriber answers by showing
            // the suggestions panel. The panel switch further down therefore comes after this
            // call, so the screen ends on the results panel.
            etSearch.setText(text);
            etSearch.setSelection(text.length());

            // The history insert runs on the calling thread, before the keyboard is hidden.
            AppDatabase.getInstance(this).getSearchDao().insertSearchHistory(new SearchHistory(text));

            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

            searchLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);

            ProductSearchFragment fragment = ProductSearchFragment.newInstance(text, type);

            // Each search builds a new fragment and replaces whatever is currently in
            // R.id.content.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_delete)
    public void deleteHistory() {
        // Clears the in-memory list and the table, then refreshes the history grid; hot keys are
        // untouched.
        historyList.clear();
        AppDatabase.getInstance(this).getSearchDao().clearSearchHistory();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getStringExtra("type");

        // History must be set up before any search, because the history adapter and list are
        // created here.
        setupHistory();
        setupHotKeys();

        // On every text change, including those made by performSearch, the search button is shown
        // only for non-empty text and the suggestions panel comes back.
        addDisposable(TextViewObservable.textChanges(etSearch)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        tvSearch.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);

                        searchLayout.setVisibility(View.VISIBLE);
                        mContentLayout.setVisibility(View.GONE);
                    }
                }));

        etSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;

                // Soft keyboard actions arrive without a KeyEvent
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Reached for the search or done action, or for an Enter key-down. Because &&
                    // binds tighter than ||, the null check guards only the key-event part.
                    SearchActivity.this.performSearch(etSearch.getText().toString());
                    handled = true;
                }

                // Returning false for other actions leaves them to the editor's default handling.
                return handled;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, but the extra is removed once read, so only the first resume
        // searches that keyword and a return to this screen keeps the current results.
        String keyword = getIntent().getStringExtra("keyword");
        getIntent().removeExtra("keyword");

        if (!TextUtils.isEmpty(keyword)) {
            performSearch(keyword);
        }
    }

    @OnClick(R.id.tv_search)
    public void search() {
        performSearch(etSearch.getText().toString());
    }
}
