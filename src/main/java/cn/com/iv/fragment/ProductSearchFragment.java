/*
 * Shows a paged two-column grid of product results for a keyword and reports how often products
 * were shown. The keyword and a type string come from the arguments. createRequest loads the User
 * for its rate, then calls either the general product listing (type "0") or the keyword search.
 * startReportTimer adds a ten-second interval. On each tick the interval collects every listed
 * product's show count into one string, zeroes those counts and sends them as a "show" report.
 * onDestroy disposes that interval.
 */
package cn.com.iv.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.adapter.PagedListAdapter;
import cn.com.iv.adapter.ProductAdapterItem;
import cn.com.iv.fragment.base.BasePageListLoadDataFragment;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.Product;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.RxSchedulers;
import cn.com.iv.view.GridDividerDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProductSearchFragment extends BasePageListLoadDataFragment<Product> {

    private String type;
    private String keyword;
    /**
     * Kept in a field rather than passed to addDisposable, so onDestroy can dispose it. It stays
     * null until startReportTimer runs.
     */
    private Disposable timerDisposable;

    public static ProductSearchFragment newInstance(String keyword, String type) {

        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("type", type);

        ProductSearchFragment fragment = new ProductSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the show counts of the listed products as "id-count," pairs and resets them.
     */
    private void reportShowCounts() {
        // Returns early when the activity is gone or finishing, or when no adapter exists yet,
        // because the interval keeps ticking on its own schedule.
        if (getActivity() == null || getActivity().isFinishing() || null == adapter ) {
            return;
        }

        int count = adapter.getItemCount();

        if (count == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        for (int position = 0; position < count; position++) {

            // Only positions with view type 0 or 1 are read as products; any other view type is
            // skipped, so getItem is never called for it.
            if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 0) {

                Product item = adapter.getItem(position);
                int show = item.getShow();

                // Counts are zeroed as they are read, so the next tick reports only shows counted
                // since then. For example, goods id 12 shown 3 times adds "12-3," and then reads 0
                // until it is counted again.
                if (show > 0 ) {
                    item.setShow(0);

                    sb.append(item.getGoods_id())
                            .append("-")
                            .append(show)
                            .append(",");
                }
            }
        }

        // Nothing is sent when no product had a positive count. Both the success and error results
        // of the report are ignored, and zeroed counts are not restored if the report fails.
        if (!TextUtils.isEmpty(sb.toString())) {

            ApiManager.getApiService()
                    .report("show", sb.toString())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        Product product = dataList.get(position);
        AliSdkWebViewProxyActivity.showProductDetail(getActivity(), product);
    }

    @Override
    public void startReportTimer() {
        super.startReportTimer();
        // interval emits its first tick ten seconds after start and then every ten seconds, and
        // each tick runs one reportShowCounts pass.
        timerDisposable = Observable.interval(10L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        reportShowCounts();
                    }
                });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void initView() {
        super.initView();

        mRecyclerView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mRecyclerView.setPadding(0, 0, 0, 0);

        RecyclerView.ItemDecoration itemDecoration = new GridDividerDecoration(getActivity());
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public ItemListAdapter<Product> createAdapter() {
        return new PagedListAdapter<Product>(getActivity(), dataList, createLayoutManager()) {

            @Override
            public int getViewType(int position, Product item) {
                return 1;
            }

            @Override
            public AdapterItem createItem() {
                return new ProductAdapterItem();
            }
        };
    }

    @Override
    public Observable<BaseResponseModel<List<Product>>> createRequest() {

        // Type "0" uses the general product listing, with the keyword as its last argument and
        // pageNumber + 1 as the page. Any other type, including null, uses searchProducts, which
        // receives pageNumber itself.
        if ("0".equals(type)) {
            return User.getUser(getActivity()).flatMap(new Function<User, ObservableSource<BaseResponseModel<List<Product>>>>() {
                @Override
                public ObservableSource<BaseResponseModel<List<Product>>> apply(User user) throws Exception {
                    return ApiManager.getApiService().getProducts(null, pageNumber + 1, null, null,
                            null, null, null, null,
                            user.getRate(), keyword);
                }
            });
        }
        else {
            return User.getUser(getActivity()).flatMap(new Function<User, ObservableSource<BaseResponseModel<List<Product>>>>() {
                @Override
                public ObservableSource<BaseResponseModel<List<Product>>> apply(User user) throws Exception {
                    return ApiManager.getApiService().searchProducts(keyword, user.getRate(), pageNumber);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance.
        keyword = getArguments().getString("keyword");
        type = getArguments().getString("type");
    }

    @Override
    public void onDestroy() {
        // The timer is disposed before super.onDestroy, so no tick can run reportShowCounts after
        // teardown. The null check covers a fragment whose timer never started.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        super.onDestroy();
    }

}
