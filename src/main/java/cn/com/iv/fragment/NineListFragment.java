/*
 * Shows a paged two-column product grid, filtered either by a category id or by an hd value read
 * from the fragment arguments. A radio group changes the sort order and reloads. Paging, swipe
 * refresh and dataList come from BasePageListLoadDataFragment. This class supplies the layout,
 * adapter, grid and createRequest. createRequest first loads the current User and then asks the
 * product API for page pageNumber + 1, passing that user's rate. Tapping a product opens its
 * detail page.
 */
package cn.com.iv.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.com.talsavia.R;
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
import cn.com.iv.view.GridDividerDecoration;

import java.util.List;

public class NineListFragment extends BasePageListLoadDataFragment<Product> implements ItemListAdapter.OnItemClickListener {

    @BindView(R.id.rg)
    RadioGroup mRadioGroup;

    private String catId;
    private String hd;
    /**
     * minPrice and maxPrice are set in onCreate only for catId "48" (0.00 to 9.90) and "49" (10.00
     * to 19.90); for any other catId they stay null. Only the first createRequest branch sends
     * them.
     */
    private Float minPrice;
    private Float maxPrice;

    /**
     * 排序类型，null 时使用默认排序
     */
    private String sortType = "1";

    /**
     * Stores the arguments that onCreate reads back. catid and hd may each be null, and which ones
     * are set decides the branch createRequest takes.
     */
    public static NineListFragment newInstance(String catid, String hd) {
        Bundle args = new Bundle();
        args.putString("catid",catid);
        args.putString("hd",hd);
        NineListFragment fragment = new NineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nine_list;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // Reads the product straight from dataList by adapter position, because getViewType
        // returns 1 for every row, so each row is a product.
        Product product = dataList.get(position);
        AliSdkWebViewProxyActivity.showProductDetail(getActivity(), product);
    }

    @Override
    public void onDataLoaded(List<Product> data) {
        super.onDataLoaded(data);

        // When pageNumber is 1 after a load, such as after a sort change, the grid jumps back to
        // the top so the newly ordered results start in view.
        if (pageNumber == 1) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The lookup asks the adapter for each position's span width in this 2-column grid, and it
        // reads the adapter field each time it runs, not when the manager is built.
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

        // After the base setup, the list gets a flat grey background, no padding and grid dividers
        // between the product cards.
        mRecyclerView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mRecyclerView.setPadding(0,0,0,0);

        RecyclerView.ItemDecoration itemDecoration = new GridDividerDecoration(getActivity());
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public ItemListAdapter<Product> createAdapter() {
        return new PagedListAdapter<Product>(getActivity(), dataList, createLayoutManager()) {

            @Override
            public int getViewType(int position, Product item) {
                // Every item uses view type 1.
                return 1;
            }

            @Override
            public AdapterItem<Product> createItem() {
                return new ProductAdapterItem();
            }
        };
    }

    @Override
    public Observable<BaseResponseModel<List<Product>>> createRequest() {
        // Branch order matters. Ids "48" and "49" send no category, only the price range from
        // onCreate. Any other non-null catId filters by category. hd is used only when catId is
        // null. With neither set, no request is built and null is returned.
        if ("48".equals(catId) || "49".equals(catId)) {
            return User.getUser(getActivity()).flatMap(new Function<User, ObservableSource<BaseResponseModel<List<Product>>>>() {
                @Override
                public ObservableSource<BaseResponseModel<List<Product>>> apply(User user) throws Exception {
                    // pageNumber + 1 asks for the page after the current number; for example,
                    // pageNumber 0 requests page 1. sortType is passed as it stands, including
                    // null.
                    return ApiManager.getApiService().getProducts(
                            null, pageNumber + 1, sortType, null, minPrice, maxPrice, null, null,
                            user.getRate(), null);
                }
            });
        } else if (catId != null) {
            return User.getUser(getActivity()).flatMap(new Function<User, ObservableSource<BaseResponseModel<List<Product>>>>() {
                @Override
                public ObservableSource<BaseResponseModel<List<Product>>> apply(User user) throws Exception {
                    return ApiManager.getApiService().getProducts(
                            catId, pageNumber + 1, sortType, null, null, null, null, null,
                            user.getRate(), null);
                }
            });
        } else if (hd != null) {
            return User.getUser(getActivity()).flatMap(new Function<User, ObservableSource<BaseResponseModel<List<Product>>>>() {
                @Override
                public ObservableSource<BaseResponseModel<List<Product>>> apply(User user) throws Exception {
                    return ApiManager.getApiService().getProducts(
                            null, pageNumber + 1, sortType, null, null, null,hd ,null,
                            user.getRate(), null);
                }
            });
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance.
        catId = getArguments().getString("catid");
        hd = getArguments().getString("hd");

        if ("48".equals(catId)) {
            minPrice = (float) 0.00;
            maxPrice = (float) 9.90;
        } else if ("49".equals(catId)) {
            minPrice = (float) 10.00;
            maxPrice = (float) 19.90;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every checked change sets sortType and then reloads: the refresh spinner is shown and
        // onRefresh restarts paging, so the next request carries the new sort. An id not listed
        // leaves sortType unchanged but still reloads.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_popular:
                    sortType = null;
                    break;
                case R.id.rb_sales_volume:
                    sortType = "1";
                    break;
                case R.id.rb_coupon:
                    sortType = "2";
                    break;
                case R.id.rb_discount:
                    sortType = "4";
                    break;
            }

            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }
}
