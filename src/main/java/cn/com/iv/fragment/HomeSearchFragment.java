/*
 * Builds a search landing screen with two grids: a three-column grid of hot search keywords and a
 * four-column grid of categories. Each grid's adapter is built over a field list that starts
 * empty. onViewCreated wires both adapters first and then starts one RxJava request per grid. A
 * successful response is written to the local database before it is shown, and a failed request
 * falls back to the database copy. Results are appended on the main thread and the adapter is
 * notified. Tapping a keyword or the search bar opens the search screen, and tapping a category
 * opens a product list.
 */
package cn.com.iv.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.activity.ProductListActivity;
import cn.com.iv.activity.SearchActivity;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.CategoryAdapterItem;
import cn.com.iv.adapter.HotSearchAdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.base.BaseFragment;
import cn.com.iv.model.Category;
import cn.com.iv.model.HotSearch;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.view.GridSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchFragment extends BaseFragment {

    @BindView(R.id.hot_search_recycler_view)
    RecyclerView mHotSearchRecyclerView;

    @BindView(R.id.category_recycler_view)
    RecyclerView mCategoryRecyclerView;

    private ItemListAdapter<HotSearch> hotSearchAdapter;
    private ItemListAdapter<Category> categoryAdapter;
    /**
     * These lists are filled only by loadHotSearches and loadCategories. The adapters were
     * constructed over them, so the loaders append to these same lists and then notify, rather
     * than building new ones.
     */
    private List<HotSearch> hotSearches;
    private List<Category> categories;

    /**
     * Must run before loadHotSearches, because that load's callback appends to hotSearches and
     * notifies hotSearchAdapter, and both are created here.
     */
    private void initHotSearch() {
        hotSearches = new ArrayList<>();
        hotSearchAdapter = new ItemListAdapter<HotSearch>(getActivity(), hotSearches) {
            @Override
            public AdapterItem<HotSearch> createItem() {
                return new HotSearchAdapterItem();
            }
        };
        // The position comes from the adapter, so getItem reads the keyword shown in the tapped
        // cell. It is sent with type "1", the same type the search bar sends.
        hotSearchAdapter.setOnItemClickListener((view, position) -> {
            HotSearch hotSearch = hotSearchAdapter.getItem(position);

            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("keyword", hotSearch.getKeyword());

            startActivity(intent);
        });
        mHotSearchRecyclerView.setAdapter(hotSearchAdapter);
        mHotSearchRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Nested scrolling is off for this inner grid, so it does not run its own nested scroll
        // inside the screen's layout; the category grid does the same.
        mHotSearchRecyclerView.setNestedScrollingEnabled(false);

        // Only the keyword grid gets GridSpaceDecoration; the category grid has no spacing
        // decoration.
        RecyclerView.ItemDecoration itemDecoration = new GridSpaceDecoration();
        mHotSearchRecyclerView.addItemDecoration(itemDecoration);

    }

    private void initCategory() {
        categories = new ArrayList<>();
        categoryAdapter = new ItemListAdapter<Category>(getActivity(), categories) {
            @Override
            public AdapterItem<Category> createItem() {
                return new CategoryAdapterItem();
            }
        };
        // The category's name becomes the product list's "title" extra and its id the "catId"
        // extra.
        categoryAdapter.setOnItemClickListener((view, position) -> {
            Category category = categoryAdapter.getItem(position);

            Intent intent = new Intent(getActivity(), ProductListActivity.class);
            intent.putExtra("title", category.getName());
            intent.putExtra("catId", category.getId());

            startActivity(intent);
        });
        mCategoryRecyclerView.setAdapter(categoryAdapter);
        mCategoryRecyclerView.setNestedScrollingEnabled(false);
        mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    /**
     * Bound to the search bar. It opens the search screen with type "1" and no keyword, unlike a
     * hot-search tap, which also passes the keyword.
     */
    @OnClick(R.id.ll_search)
    public void search() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void loadHotSearches() {
        // Fetch, cache, display: the network list is saved through the search DAO inside flatMap.
        // The save runs before observeOn moves delivery to the main thread, and the same list is
        // then passed on unchanged.
        Disposable disposable = ApiManager.getApiService().getHotSearches().flatMap(new Function<List<HotSearch>, ObservableSource<List<HotSearch>>>() {
            @Override
            public ObservableSource<List<HotSearch>> apply(final List<HotSearch> list) throws Exception {
                AppDatabase.getInstance(getActivity()).getSearchDao().insertHotSearches(list);

                return Observable.just(list);
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<HotSearch>>>() {
            // Any upstream error, including a failed database insert, is replaced by the cached
            // hot searches. The error toast below therefore shows only when reading that cache
            // also fails.
            @Override
            public ObservableSource<? extends List<HotSearch>> apply(Throwable throwable) throws Exception {
                // fall back to the cached copy
                return AppDatabase.getInstance(getActivity()).getSearchDao().getHotSearches().toObservable();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<HotSearch>>() {
            @Override
            public void accept(List<HotSearch> list) throws Exception {
                // Items are appended, not replaced, so each call adds to whatever the list already
                // holds.
                hotSearches.addAll(list);
                hotSearchAdapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(getActivity(), throwable.getMessage());
            }
        });

        addDisposable(disposable);
    }

    /**
     * Follows the same fetch, cache and fallback path as loadHotSearches, but uses the category
     * DAO's insertAll to save and getAll as the fallback source.
     */
    private void loadCategories() {
        Disposable disposable = ApiManager.getApiService().getCategories()
                .flatMap(new Function<List<Category>, ObservableSource<List<Category>>>() {
                    @Override
                    public ObservableSource<List<Category>> apply(final List<Category> categories) throws Exception {
                        // The lambda parameter shadows the categories field, so this saves the
                        // freshly fetched list, not the displayed one.
                        AppDatabase.getInstance(getActivity()).getCategoryDao().insertAll(categories);

                        return Observable.just(categories);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Category>>>() {
                    @Override
                    public ObservableSource<? extends List<Category>> apply(Throwable throwable) throws Exception {
                        // fall back to the cached copy
                        return AppDatabase.getInstance(getActivity()).getCategoryDao().getAll().toObservable();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(List<Category> list) throws Exception {
                        categories.addAll(list);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                    }
                });

        addDisposable(disposable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both init calls must come before the two loads, because the load callbacks touch the
        // lists and adapters that the init methods create.
        initHotSearch();
        initCategory();

        loadHotSearches();
        loadCategories();
    }
}
