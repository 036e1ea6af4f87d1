package cn.com.iv.fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talsavia.R;
import cn.com.iv.activity.AliSdkWebViewProxyActivity;
import cn.com.iv.activity.LoginActivity;
import cn.com.iv.activity.ProductListActivity;
import cn.com.iv.activity.WebViewActivity;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.BannerAdapter;
import cn.com.iv.adapter.HomeMenuAdapterItem;
import cn.com.iv.adapter.HomeMenuAdapterItem2;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.adapter.PagedListAdapter;
import cn.com.iv.adapter.ProductAdapterItem;
import cn.com.iv.adapter.SaleAdapterItem;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.base.BasePageListLoadDataFragment;
import cn.com.iv.model.Banner;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.Product;
import cn.com.iv.model.SettingItem;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ScreenUtils;
import cn.com.iv.view.DividerDecoration;
import cn.com.iv.view.GridHeaderSpacingDecoration;
import cn.com.iv.view.StepPagerStrip;

import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

/**
 * 优惠券列表
 */

public class CouponListFragment extends BasePageListLoadDataFragment<Product> implements ItemListAdapter.OnItemClickListener {

    /**
     * Read from the "catid" argument in onCreate; "0" marks the home page, which adds the banner
     * and menu header and uses a single-column list.
     */
    private String categoryId;
    private View headerView;
    private List<Banner> banners;
    BannerAdapter bannerAdapter;
    ItemListAdapter<Product> saleAdapter;
    private List<Product> products;
    ItemListAdapter<SettingItem> homeMenuAdapter, secondMenuAdapter, thirdMenuAdapter;
    private HomeHeaderViewHolder headerViewHolder;
    private boolean headerInitialized;
    private List<SettingItem> menuItems, menuItems2, menuItems3;
    private User currentUser;
    private View conditionView;
    private ConditionViewHolder conditionViewHolder;
    /**
     * Passed unchanged to getProducts as the sort parameter; null for popularity, else "1", "2" or
     * "4" by the checked radio button.
     */
    private String sortType = null;
    private Disposable disposable;

    public static CouponListFragment newInstance(String catid) {
        Bundle args = new Bundle();
        args.putString("catid", catid);
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupConditionHeader(View view) {
        conditionView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_condition_header, (ViewGroup) view.getParent(), false);
        conditionViewHolder = new ConditionViewHolder(conditionView);
        adapter.addHeaderView(conditionView);
        // Sort order for the product request; null sorts by popularity
        conditionViewHolder.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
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
            // Changing the sort shows the spinner and reloads from the first page.
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    // Builds the home header only once; afterwards only the list is loaded
    private void initScrollListener() {

        if (headerInitialized) {
            super.loadData();
        } else {
            headerInitialized = true;
            View parentView = getView();
            // Needs getView() and banners to be set, so this only runs after loadHomeData has
            // received the banners.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, (ViewGroup) parentView.getParent(), false);
            headerViewHolder = new HomeHeaderViewHolder(headerView);
            addDisposable(AppDatabase.getInstance(getActivity()).getUserDao().getUsers()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(users -> {
                        // currentUser holds the first stored user, or null when none is stored;
                        // the login checks in the click handlers depend on it.
                        if (users.size() > 0) {
                            currentUser = users.get(0);
                        } else {
                            currentUser = null;
                        }
                    }));
            ViewGroup.LayoutParams para0 = headerViewHolder.ultraViewPager.getLayoutParams();
            para0.width = ScreenUtils.getScreenWidth();

            // The banner is 40 % as tall as the screen is wide; on a 1080 px wide screen it is 432
            // px high.
            para0.height = (int) (ScreenUtils.getScreenWidth() * 0.4);
            headerViewHolder.ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

            bannerAdapter = new BannerAdapter(getActivity(), banners);
            headerViewHolder.ultraViewPager.setAdapter(bannerAdapter);
            // With the infinite loop the pager position passes the banner count, so onPageSelected
            // takes it modulo banners.size().
            headerViewHolder.ultraViewPager.setInfiniteRatio(100);
            headerViewHolder.ultraViewPager.setInfiniteLoop(true);
            headerViewHolder.ultraViewPager.setAutoScroll(4000);
            adapter.addHeaderView(headerView);
            headerViewHolder.recyclerView.setNestedScrollingEnabled(false);
            headerViewHolder.recyclerView2.setNestedScrollingEnabled(false);
            headerViewHolder.recyclerView3.setNestedScrollingEnabled(false);
            headerViewHolder.recyclerView4.setNestedScrollingEnabled(false);
            headerViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            headerViewHolder.recyclerView3.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            headerViewHolder.recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            headerViewHolder.recyclerView4.setLayoutManager(new LinearLayoutManager(getActivity()));
            headerViewHolder.recyclerView3.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                    int size = params.getSpanSize();
                    int spanIndex = params.getSpanIndex();
                    int totalSpanCount = layoutManager.getSpanCount();
                    // Leaves a 1 px gap between the two columns and 2 px above each cell.
                    if (spanIndex == 0) {
                        outRect.right = 1;
                    } else if (spanIndex + size == totalSpanCount) {
                        outRect.left = 1;
                    }
                    outRect.top = 2;
                }

            });
            homeMenuAdapter = new ItemListAdapter<SettingItem>(getActivity(), menuItems) {
                @Override
                public AdapterItem<SettingItem> createItem() {
                    return new HomeMenuAdapterItem();
                }
            };
            saleAdapter = new ItemListAdapter<Product>(getActivity(), products) {
                @Override
                public AdapterItem<Product> createItem() {
                    return new SaleAdapterItem();
                }
            };
            secondMenuAdapter = new ItemListAdapter<SettingItem>(getActivity(), menuItems2) {
                @Override
                public AdapterItem<SettingItem> createItem() {
                    return new HomeMenuAdapterItem2();
                }
            };
            thirdMenuAdapter = new ItemListAdapter<SettingItem>(getActivity(), menuItems3) {
                @Override
                public AdapterItem<SettingItem> createItem() {
                    return new HomeMenuAdapterItem2();
                }
            };
            // An empty banner list sets zero pages, and the modulo in onPageSelected would then
            // divide by zero.
            headerViewHolder.indicator.setPageCount(banners.size());
            headerViewHolder.indicator.setCurrentPage(0);
            headerViewHolder.ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    headerViewHolder.indicator.setCurrentPage(position % banners.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            headerViewHolder.noviceRedImageView.setOnClickListener(v -> {
                if (currentUser == null) {
                    // Request code 0; onActivityResult opens the novice red page on RESULT_OK, so
                    // a successful login continues to it.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
                } else {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", ApiManager.noviceRedUrl);
                    startActivity(intent);
                }
            });

            headerViewHolder.miaoShaTextView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProductListActivity.class);
                intent.putExtra("title", "秒杀");
                intent.putExtra("hd", "3");
                startActivity(intent);
            });

            homeMenuAdapter.setOnItemClickListener((view, position) -> {
                SettingItem product = homeMenuAdapter.getItem(position);
                // Items with is_login "2" need a user; without one, login opens first and the
                // item's own intent is not started.
                if ("2".equals(product.getIs_login()) && currentUser == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(product.getIntentByAction(getActivity()));
                }
            });
            saleAdapter.setOnItemClickListener((view, position) -> {
                Product productItem = saleAdapter.getItem(position);
                AliSdkWebViewProxyActivity.showProductDetail(getActivity(), productItem);
            });
            secondMenuAdapter.setOnItemClickListener((view, position) -> {
                SettingItem product = secondMenuAdapter.getItem(position);
                if ("2".equals(product.getIs_login()) && currentUser == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(product.getIntentByAction(getActivity()));
                }
            });
            thirdMenuAdapter.setOnItemClickListener((view, position) -> {
                SettingItem product = thirdMenuAdapter.getItem(position);
                if ("2".equals(product.getIs_login()) && currentUser == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(product.getIntentByAction(getActivity()));
                }
            });
            headerViewHolder.recyclerView.setAdapter(homeMenuAdapter);
            headerViewHolder.recyclerView2.setAdapter(saleAdapter);

            headerViewHolder.recyclerView3.setAdapter(secondMenuAdapter);
            headerViewHolder.recyclerView4.setAdapter(thirdMenuAdapter);
            // Both branches end by loading the list, so a second loadHomeData call only refreshes
            // the list.
            super.loadData();
        }
    }

    private void loadHomeData() {
        // Requests run one after another: setting items "1", "4", "5", the user, sale products,
        // then banners. An error at any step skips the rest, logs the message and ends the load
        // as a failed list load does.
        addDisposable(ApiManager.getApiService().getSettingItems("1").flatMap(baseResponseModel -> {
            menuItems = baseResponseModel.getItems();
            for (SettingItem settingItem : menuItems) {
                // Image paths come relative; each is prefixed with the response's lj value.
                settingItem.setImage(baseResponseModel.getLj() + settingItem.getImage());
            }
            return ApiManager.getApiService().getSettingItems("4");
        }).flatMap(baseResponseModel -> {
            menuItems3 = baseResponseModel.getItems();
            for (SettingItem settingItem : menuItems3) {
                settingItem.setImage(baseResponseModel.getLj() + settingItem.getImage());
            }
            return ApiManager.getApiService().getSettingItems("5");
        }).flatMap(baseResponseModel -> {
            menuItems2 = baseResponseModel.getItems();
            for (SettingItem settingItem : menuItems2) {
                settingItem.setImage(baseResponseModel.getLj() + settingItem.getImage());
            }
            return User.getUser(getActivity());
        }).flatMap(user -> ApiManager.getApiService().getSaleProducts("20", "1", user.getRate()))
                .flatMap(models -> {
                    products = models;
                    return ApiManager.getApiService().getBanners();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponseModel -> {
                    banners = baseResponseModel.getItems();
                    for (Banner banner : banners) {
                        banner.setImage(baseResponseModel.getLj() + banner.getImage());
                    }
                    // Views are touched only after switching to the main thread.
                    initScrollListener();
                }, throwable -> {
                    timber.log.Timber.e(throwable.getMessage());
                    onLoadFailed(throwable);
                }));
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Product product = adapter.getItem(position);
        AliSdkWebViewProxyActivity.showProductDetail(getActivity(), product);
    }

    @Override
    public void loadData() {
        if ("0".equals(categoryId)) {
            loadHomeData();
        } else {
            super.loadData();
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {

        LinearLayoutManager layoutManager;
        if ("0".equals(categoryId)) {
            layoutManager = new LinearLayoutManager(getActivity());
        } else {
            GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 2);

            layoutManager1
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The adapter decides how many of the two columns each row spans, so
                            // headers can take the full width.
                            return adapter.getSpanSize(position);
                        }
                    });
            layoutManager = layoutManager1;
        }
        return layoutManager;
    }

    @Override
    public void initView() {
        super.initView();
        mRecyclerView.setPadding(0, 0, 0, 0);
        if ("0".equals(categoryId)) {
            mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.divider), 1, 0));
        } else {
            mRecyclerView.addItemDecoration(new GridHeaderSpacingDecoration(getActivity()));
            mRecyclerView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
    }

    @Override
    public ItemListAdapter<Product> createAdapter() {

        return new PagedListAdapter<Product>(getActivity(), dataList, createLayoutManager()) {
            @Override
            public AdapterItem<Product> createItem() {
                return new ProductAdapterItem();
            }

            @Override
            public int getViewType(int position, Product product) {
                // Type 0 for the home list, 1 for the grid categories.
                return "0".equals(categoryId) ? 0 : 1;
            }
        };
    }

    @Override
    public Observable<BaseResponseModel<List<Product>>> createRequest() {

        return User.getUser(getActivity()).flatMap(user -> ApiManager
                .getApiService()
                .getProducts(categoryId, pageNumber + 1, sortType, null, null, null, null, null, user.getRate(), null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", ApiManager.noviceRedUrl);
            startActivity(intent);

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getString("catid");
    }

    @Override
    public void onDestroy() {
        if (null != disposable) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only non-home categories get the sort header; home builds its own header after its data
        // loads.
        if (!"0".equals(categoryId)) {
            setupConditionHeader(view);
        }
    }

    static class HomeHeaderViewHolder {

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.recyclerView2)
        RecyclerView recyclerView2;
        @BindView(R.id.recyclerView3)
        RecyclerView recyclerView3;
        @BindView(R.id.ultra_viewpager)
        UltraViewPager ultraViewPager;
        @BindView(R.id.indicator)
        StepPagerStrip indicator;
        @BindView(R.id.recyclerView4)
        RecyclerView recyclerView4;
        @BindView(R.id.tv_miao_sha)
        TextView miaoShaTextView;
        @BindView(R.id.iv_novicle_red)
        ImageView noviceRedImageView;

        HomeHeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ConditionViewHolder {
        @BindView(R.id.radio_group)
        RadioGroup radioGroup;

        ConditionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
