/*
 * Shows the message centre's two tabs over one RecyclerView. onCreate adds the tabs and loads tab
 * 0 directly; later selections reload through the tab listener. Each load attaches a new list and
 * adapter, fetches that type on an io thread and fills the list on the main thread. The
 * subscription goes to addDisposable from DisposableActivity.
 */
package cn.com.iv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.adapter.MessageAdapterItem;
import cn.com.iv.model.Message;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre: tab 0 lists goods messages (type 0, item_message), tab 1 notices (type 1,
 * item_notice). The tab position is both the getMessages type and MessageAdapterItem's view type.
 */
public class MessageActivity extends BaseToolBarActivity {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    public int getLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.message);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tab order matters: each tab's position is passed on as the message type, so goods must
        // be added first (0) and notices second (1).
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.message_goods));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.message_notice));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadMessages(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener only reacts to later selections, so the first tab's messages are loaded
        // here.
        loadMessages(0);
    }

    private void loadMessages(int type) {
        List<Message> messages = new ArrayList<>();
        // A fresh list and adapter on every load clear the previous tab's rows at once; createItem
        // captures type, so each row inflates the layout for this tab.
        ItemListAdapter<Message> adapter = new ItemListAdapter<Message>(this, messages) {
            @Override
            public AdapterItem<Message> createItem() {
                return new MessageAdapterItem(type);
            }
        };
        mRecyclerView.setAdapter(adapter);
        // The second argument stays 1; model.getItems() is appended to the list captured above,
        // and an error shows its message as a short toast.
        addDisposable(ApiManager.getApiService().getMessages(type, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    messages.addAll(model.getItems());
                    adapter.notifyDataSetChanged();
                }, throwable -> ToastUtils.showShortToast(this, throwable.getMessage())));
    }
}
