/*
 * Shows the current user's balances and saved account on a withdrawal summary screen, and sends a
 * withdrawal application for that user. The user is reloaded from the local database on every
 * resume, so values changed on other screens appear when returning here. The freeze-money row
 * opens a dialog with stored description text. Submit posts the request and closes the screen on
 * success.
 */
package cn.com.iv.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.FreezeMoneyDescDialogFragment;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;

public class WithdrawListActivity extends BaseToolBarActivity {

    @BindView(R.id.tv_withdraw_des)
    TextView tvWithdrawalsDes;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_money)
    TextView mMoneyTextView;
    @BindView(R.id.tv_all_money)
    TextView mAllMoneyTextView;
    @BindView(R.id.tv_freeze_money)
    TextView mFreezeMoneyTextView;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout mBindPhoneLayout;
    @BindView(R.id.et_zfb)
    EditText mZfbEditText;

    /**
     * Set by loadUser. submit reads its id once the user has loaded.
     */
    private User user;

    @Override
    public int getLayout() {
        return R.layout.activity_withdraw_list;
    }

    /**
     * Each call adds a new subscription to the base composite, so repeated resumes keep adding
     * them until onDestroy handles them all.
     */
    private void loadUser() {
        Disposable disposable = AppDatabase.getInstance(this).getUserDao().getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(user -> {
                    this.user = user;
                    mZfbEditText.setText(user.getZfbuid());
                    mMoneyTextView.setText(user.getMoney());
                    mAllMoneyTextView.setText(user.getAll_money());
                    mFreezeMoneyTextView.setText(user.getFreeze_money());
                    // The bind-phone row stays visible only while the user has no mobile number.
                    if (!TextUtils.isEmpty(user.getMobile())) {
                        mBindPhoneLayout.setVisibility(View.GONE);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loading here rather than in onCreate refreshes the balances every time the screen comes back
     * to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUser();
    }

    @Override
    public void setupToolBar() {
        setTitle("我要提现");
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.rl_freeze_money_description)
    public void showFreezeMoneyDescription() {
        // A failed lookup is ignored, and no dialog is shown.
        Disposable disposable = AppDatabase.getInstance(this).getCopyConfigDao()
                .getFreezeCapitalTitle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(description -> FreezeMoneyDescDialogFragment.newInstance(description).show(getSupportFragmentManager(),
                        FreezeMoneyDescDialogFragment.TAG), e -> {

                });
        addDisposable(disposable);
    }

    /**
     * Does nothing until loadUser has delivered the user. On success the toast shows the
     * response's items value and the screen closes. On error it shows the throwable's message and
     * the screen stays open.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        if (user == null) {
            return;
        }
        Disposable disposable = ApiManager.getApiService().applyWithdraw(user.getUserid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    ToastUtils.showShortToast(this, model.getItems());
                    finish();
                }, e -> {
                    ToastUtils.showShortToast(this, e.getMessage());
                });
        addDisposable(disposable);
    }

}
