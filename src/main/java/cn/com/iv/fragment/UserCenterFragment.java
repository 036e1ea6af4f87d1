package cn.com.iv.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.activity.ChangeNicknameActivity;
import cn.com.iv.activity.LoginActivity;
import cn.com.iv.activity.MainActivity;
import cn.com.iv.activity.ProfileActivity;
import cn.com.iv.activity.WebViewActivity;
import cn.com.iv.activity.WithdrawListActivity;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.adapter.MenuAdapterItem;
import cn.com.iv.adapter.SettingAdapterItem;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.base.BaseFragment;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.SettingItem;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.view.DividerDecoration;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile tab. Shows the cached user, if there is one, and two server-driven settings lists, each
 * of which falls back to a cached copy.
 */
public class UserCenterFragment extends BaseFragment {

    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.tv_login)
    TextView mLoginTextView;

    @BindView(R.id.uid)
    TextView mUidTextView;

    @BindView(R.id.tv_money)
    TextView mMoneyTextView;

    @BindView(R.id.tv_all_money)
    TextView mAllMoneyTextView;

    @BindView(R.id.rv_menu)
    RecyclerView mSettingRv;

    @BindView(R.id.setting2_rv)
    RecyclerView mSetting2Rv;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    ItemListAdapter<SettingItem> settingAdapter;
    ItemListAdapter<SettingItem> menuAdapter;
    private List<SettingItem> settingItems;
    private List<SettingItem> menuItems;
    private User user;

    /**
     * Items that need login send a logged-out user to LoginActivity. Otherwise the item's own
     * intent is used.
     */
    private void handleSettingClick(SettingItem item) {
        Intent intent;
        if (item.needLogin()) {
            if (isLoggedIn()) {
                intent = item.getIntentByAction(getActivity());
            } else {
                intent = new Intent(getActivity(), LoginActivity.class);
            }
        } else {
            intent = item.getIntentByAction(getActivity());
        }
        startActivity(intent);
    }

    private void loadTopSettings() {

        // Top list, requested as "2". Each image path is prefixed with the response's "lj" value.
        // A failure loads the rows saved under location "middle".
        Disposable disposable = ApiManager.getApiService().getSettingItems("2")
                .flatMap(new Function<BaseResponseModel<List<SettingItem>>, ObservableSource<List<SettingItem>>>() {
                    @Override
                    public ObservableSource<List<SettingItem>> apply(BaseResponseModel<List<SettingItem>> model) throws Exception {
                        List<SettingItem> items = model.getItems();
                        for (SettingItem item : items) {
                            item.setImage(model.getLj() + item.getImage());
                        }
                        return Observable.just(items);
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<SettingItem>>>() {
                    @Override
                    public ObservableSource<? extends List<SettingItem>> apply(Throwable e) throws Exception {
                        return Observable.just(AppDatabase.getInstance(getActivity()).getSettingItemDao().getSettingItems("middle"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SettingItem>>() {
                    @Override
                    public void accept(final List<SettingItem> arrayList) throws Exception {
                        // Location and type are set again after the fallback too, so cached and
                        // fresh rows are stored in the same way.
                        for (SettingItem item : arrayList) {
                            item.setLocation("middle");
                            item.setItem_type("item");
                        }
                        // A "line" separator row goes at the end. getViewType maps it to type 1,
                        // and it is also saved to the database with the other rows.
                        SettingItem line = new SettingItem();
                        line.setItem_type("line");
                        arrayList.add(line);

                        settingItems.addAll(arrayList);
                        settingAdapter.notifyDataSetChanged();

                        // save settings to database
                        AppDatabase.getInstance(getActivity()).getSettingItemDao().saveSettingItems(arrayList);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                    }
                });

        addDisposable(disposable);
    }

    private void loadBottomSettings() {

        // Bottom menu, requested as "3". Same as the top list, except the rows are stored as
        // "bottom" and no separator is added.
        Disposable disposable = ApiManager.getApiService()
                .getSettingItems("3")
                .flatMap(new Function<BaseResponseModel<List<SettingItem>>, ObservableSource<List<SettingItem>>>() {
                    @Override
                    public ObservableSource<List<SettingItem>> apply(BaseResponseModel<List<SettingItem>> model) throws Exception {
                        List<SettingItem> items = model.getItems();
                        for (SettingItem item : items) {
                            item.setImage(model.getLj() + item.getImage());
                        }
                        return Observable.just(items);
                    }

                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<SettingItem>>>() {
                    @Override
                    public ObservableSource<? extends List<SettingItem>> apply(Throwable e) throws Exception {
                        return Observable.just(AppDatabase.getInstance(getActivity()).getSettingItemDao().getSettingItems("bottom"));
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SettingItem>>() {
                    @Override
                    public void accept(final List<SettingItem> arrayList) throws Exception {
                        for (SettingItem item : arrayList) {
                            item.setLocation("bottom");
                        }
                        menuItems.addAll(arrayList);
                        menuAdapter.notifyDataSetChanged();

                        // save settings to database
                        AppDatabase.getInstance(getActivity()).getSettingItemDao().saveSettingItems(arrayList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(getActivity(), throwable.getMessage());
                    }
                });

        addDisposable(disposable);
    }

    private void initSettingRecycler() {
        settingAdapter = new ItemListAdapter<SettingItem>(getActivity(), settingItems) {
            @Override
            public int getViewType(int position, SettingItem item) {
                // "item" maps to type 0 and "line" to type 1; anything else uses the base
                // adapter's type.
                if ("item".equals(item.getItem_type())) {
                    return 0;
                } else if ("line".equals(item.getItem_type())) {
                    return 1;
                } else {
                    return super.getViewType(position, item);
                }
            }

            @Override
            public AdapterItem<SettingItem> createItem() {
                return new SettingAdapterItem();
            }
        };
        settingAdapter.setOnItemClickListener((view, position) -> {
            handleSettingClick(settingAdapter.getItem(position));
        });

        mSettingRv.setAdapter(settingAdapter);
        mSettingRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Divider drawn with the setting_divider drawable between the rows of the top list.
        DividerDecoration dividerDecoration = new DividerDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.setting_divider), 0, 2);
        mSettingRv.addItemDecoration(dividerDecoration);
    }

    private void initMenuRecycler() {
        menuAdapter = new ItemListAdapter<SettingItem>(getActivity(), menuItems) {
            @Override
            public AdapterItem<SettingItem> createItem() {
                return new MenuAdapterItem();
            }
        };
        menuAdapter.setOnItemClickListener((view, position) -> {
            handleSettingClick(menuAdapter.getItem(position));
        });

        mSetting2Rv.setAdapter(menuAdapter);
        mSetting2Rv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    @OnClick(R.id.tv_login)
    public void login() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @OnClick(R.id.iv_message)
    public void message() {
        if (isLoggedIn()) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", ApiManager.newsUrl);
            startActivity(intent);
        } else {
            login();
        }
    }

    /**
     * Logged in simply means a user row was loaded from the local database.
     */
    private boolean isLoggedIn() {
        return user != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the profile screen with RESULT_OK means the user logged out
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            user = null;

            mLoginTextView.setVisibility(View.VISIBLE);
            tvNickname.setText("");
            mUidTextView.setText("");
            mMoneyTextView.setText("0");
            mAllMoneyTextView.setText("0");
            ivAvatar.setImageResource(R.drawable.default_user_cover_filter);

            ((MainActivity) getActivity()).mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingItems = new ArrayList<>();
        menuItems = new ArrayList<>();
        initSettingRecycler();
        initMenuRecycler();


        // The first stored user is treated as the logged-in user. With no rows, the fragment stays
        // in its logged-out state.
        Disposable disposable = AppDatabase.getInstance(getActivity()).getUserDao().getUsers().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<User>>() {
                    @Override
                    public void accept(List<User> users) throws Exception {
                        if (users.size() > 0 && users != null) {
                            user = users.get(0);
                            mLoginTextView.setVisibility(View.GONE);

                            tvNickname.setText(user.getNickname());
                            mUidTextView.setText("ID " + user.getUserid());
                            mMoneyTextView.setText(user.getMoney());
                            mAllMoneyTextView.setText(user.getAll_money());

                            Glide.with(getActivity()).load(user.getAvatar()).into(ivAvatar);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        addDisposable(disposable);

        // load settings data
        loadTopSettings();
        loadBottomSettings();
    }

    @OnClick(R.id.iv_avatar)
    public void profile() {
        if (isLoggedIn()) {
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            startActivityForResult(intent, 1);
        } else {
            login();
        }
    }

    @OnClick(R.id.tv_withdraw)
    public void withdraw() {
        if (isLoggedIn()) {
            // Without a "zfbuid", withdraw opens the nickname screen instead of the withdraw list.
            if (TextUtils.isEmpty(user.getZfbuid())) {
                startActivity(new Intent(getActivity(), ChangeNicknameActivity.class));
            } else {
                startActivity(new Intent(getActivity(), WithdrawListActivity.class));
            }
        } else {
            login();
        }
    }
}
