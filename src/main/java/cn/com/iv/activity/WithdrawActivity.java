/*
 * Lets the user pick a preset amount and withdraw it to one of three destinations chosen by the
 * intent's "type" extra: 1 sends an account number, 2 sends a name, 3 sends a phone number.
 * onCreate starts four subscriptions: the stored user, the stored copy text, the account saved on
 * the server and the stored amount presets. Each fills fields or views as it arrives, and each is
 * registered with addDisposable so the base class's unSubscribe handles it in onDestroy. Tapping a
 * preset updates selectedMoney and the submit button. submit validates the form and calls the
 * captcha, whose three-string callback calls requestWithdraw. requestWithdraw posts to the
 * endpoint for accountType, then fetches the user again, caches it locally and closes the screen.
 */
package cn.com.iv.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.adapter.WithdrawAdapterItem;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.LoadingDialogFragment;
import cn.com.iv.model.CallBack;
import cn.com.iv.model.CopyConfig;
import cn.com.iv.model.User;
import cn.com.iv.model.WithdrawConfig;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.view.GridDividerDecoration;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WithdrawActivity extends BaseToolBarActivity implements ItemListAdapter.OnItemClickListener {

    /**
     * These bound view fields are only usable after super.onCreate has bound the layout, which is
     * why onCreate calls it before touching any of them.
     */
    @BindView(R.id.iv_my_balance_bg)
    TextView mMyBalanceTextView;
    @BindView(R.id.need_money)
    TextView mNeedMoneyTextView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.withdraw_btn)
    TextView submitButton;
    @BindView(R.id.description)
    TextView mDescriptionTextView;
    @BindView(R.id.description2)
    TextView mDescriptionTextView2;
    @BindView(R.id.tv_name)
    TextView mNameTextView;

    @BindView(R.id.et_my_account)
    EditText etAccount1Editor;
    @BindView(R.id.et_my_account2)
    EditText etAccount2Editor;
    @BindView(R.id.et_name)
    EditText etNameEditor;

    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.ll_account2)
    LinearLayout llAccount2;
    /**
     * Amount of the selected preset. It stays 0 until the preset list arrives, and submit treats 0
     * as nothing selected.
     */
    private int selectedMoney = 0;
    /**
     * The adapter keeps this same list, so it is filled in place and the adapter is then notified.
     */
    private List<WithdrawConfig> configs;
    private ItemListAdapter<WithdrawConfig> adapter;
    /**
     * Loaded asynchronously in onCreate. initCaptcha and onItemClick read it and assume it has
     * already arrived; submit does nothing and the preset subscription skips the balance check
     * until it has.
     */
    private User user;

    /**
     * Created in initCaptcha only after the user loads, so submit relies on it being non-null by
     * the time the button is pressed.
     */
    private Captcha captcha;
    /**
     * One dialog instance serves the whole screen. requestWithdraw shows it, and both result
     * handlers dismiss it.
     */
    LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance("正在提交...");

    /**
     * Read from the "type" extra, defaulting to 1. The values 1, 2 and 3 select the endpoint, the
     * top message and which fields are prefilled.
     */
    int accountType;

    @Override
    public int getLayout() {
        return R.layout.activity_withdraw;
    }

    /**
     * Passes the loaded user's id to the captcha, so it must run after user is set. It is
     * called from the user subscription in onCreate.
     */
    private void initCaptcha() {
        captcha = new Captcha(this);
        captcha.setCaptchaId("YOUR_APP_KEY");
        captcha.setDebug(false);
        captcha.setTimeout(10000);
        captcha.setDeviceId(user.getUserid());
        captcha.setCaListener(new CaptchaListener() {
            @Override
            public void closeWindow() {
                Timber.d("closeWindow");
            }

            @Override
            public void onError(String s) {
                Timber.e("错误信息" + s);
            }

            @Override
            public void onReady(boolean b) {

            }

            // Only this callback leads to a withdrawal. An empty validate skips the request;
            // otherwise validate goes to requestWithdraw together with the already chosen
            // selectedMoney.
            @Override
            public void onValidate(String result, String validate, String message) {
                if (validate.length() > 0) {
                    requestWithdraw(validate);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Reads the name field, and for type 1 the first account field, when the callback fires, so
     * the text at that moment is what gets sent.
     */
    private void requestWithdraw(String validate) {
        String account1 = etAccount1Editor.getText().toString();
        String name = etNameEditor.getText().toString();
        loadingDialog.showLoading(getSupportFragmentManager(), "loading");
        if (accountType == WithdrawConfig.TYPE_ALIPAY) {
            // Each branch chains the withdrawal response into a fresh getUserInfo call, so success
            // is only reported once the updated user comes back. An error in either call goes to
            // onWithdrawError.
            ApiManager.getApiService().withdrawToAlipay(selectedMoney, name, account1, validate)
                    .flatMap(model -> ApiManager.getApiService().getUserInfo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        onWithdrawSuccess(model.getItems());
                    }, e -> {
                        onWithdrawError(e);
                    });
        } else if (accountType == WithdrawConfig.TYPE_WECHAT_PAY) {
            // No account string is sent for type 2; the name field carries the payee.
            ApiManager.getApiService().withdrawToWechat(selectedMoney, name, validate)
                    .flatMap(model -> ApiManager.getApiService().getUserInfo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        onWithdrawSuccess(model.getItems());
                    }, e -> {
                        onWithdrawError(e);
                    });

        } else if (accountType == WithdrawConfig.TYPE_PHONE_FEE) {
            // For type 3 the name field holds the phone number, as set up in onCreate.
            ApiManager.getApiService().rechargePhoneBill(selectedMoney, name, validate)
                    .flatMap(model -> ApiManager.getApiService().getUserInfo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        onWithdrawSuccess(model.getItems());
                    }, e -> {
                        onWithdrawError(e);
                    });
        }

    }

    /**
     * Writes the refreshed user back to the local database so readers of the stored user see the
     * new balance. It then dismisses the dialog and closes this screen.
     */
    private void onWithdrawSuccess(User user) {
        AppDatabase.getInstance(this).getUserDao().insertUser(user);
        loadingDialog.dismiss();
        ToastUtils.showShortToast(this, "申请提交成功");
        finish();
    }


    /**
     * Shows the throwable's message as the toast and leaves the screen open so the user can submit
     * again.
     */
    private void onWithdrawError(Throwable e) {
        loadingDialog.dismiss();
        ToastUtils.showShortToast(this, e.getMessage());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On each emission of the stored user, the balance text is refreshed and initCaptcha runs
        // again, replacing captcha with a new instance; the submit button then follows the
        // selected preset against the new balance.
        Disposable disposable = AppDatabase.getInstance(this).
                getUserDao().getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    Timber.d("更新用户");
                    this.user = user;
                    mMyBalanceTextView.setText(Html.fromHtml(getResources().getString(R.string.my_balance, user.getAll_money())));
                    initCaptcha();
                    submitButton.setEnabled(selectedMoney <= Float.parseFloat(user.getMoney()));
                });

        // The default of 1 applies when the caller sets no "type" extra.
        accountType = getIntent().getIntExtra("type", WithdrawConfig.TYPE_ALIPAY);
        setTitle(getIntent().getStringExtra("title"));
        // Types 2 and 3 hide the two account rows; type 2 keeps the name field for a real name and
        // type 3 turns it into a phone-number field. Type 1 keeps the layout's Alipay defaults.
        if (accountType == WithdrawConfig.TYPE_WECHAT_PAY) {
            llAccount.setVisibility(View.GONE);
            llAccount2.setVisibility(View.GONE);
            etNameEditor.setHint(R.string.please_enter_your_real_name);
            mDescriptionTextView2.setText("充值的金额将进入您的微信零钱中，可在明细中查看");
        } else if (accountType == WithdrawConfig.TYPE_PHONE_FEE) {
            llAccount.setVisibility(View.GONE);
            llAccount2.setVisibility(View.GONE);
            etNameEditor.setHint(R.string.please_enter_the_phone_number);
            etNameEditor.setInputType(InputType.TYPE_CLASS_PHONE);
            mNameTextView.setText(R.string.phone_number);
            mDescriptionTextView2.setText("话费将充值到您的手机号码中，可在明细中查看");
        }
        configs = new ArrayList<>();
        // The anonymous subclass supplies a WithdrawAdapterItem as the row for each preset.
        adapter = new ItemListAdapter<WithdrawConfig>(this, configs) {
            @Override
            public AdapterItem<WithdrawConfig> createItem() {
                return new WithdrawAdapterItem();
            }
        };

        // Picks the HTML top message that matches accountType. Any other type leaves the
        // description unchanged.
        Disposable con = AppDatabase.getInstance(this).getCopyConfigDao().getCopyConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CopyConfig config) -> {
                    if (accountType == WithdrawConfig.TYPE_ALIPAY) {
                        mDescriptionTextView.setText(Html.fromHtml(config.getAlipay_withdraw_top_msg())
                        );
                    } else if (accountType == WithdrawConfig.TYPE_WECHAT_PAY) {
                        mDescriptionTextView.setText(Html.fromHtml(config.getWechat_withdraw_top_msg())
                        );
                    } else if (accountType == WithdrawConfig.TYPE_PHONE_FEE) {
                        mDescriptionTextView.setText(Html.fromHtml(config.getPhonebill_withdraw_top_msg())
                        );
                    }
                });
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new GridDividerDecoration(this));

        // Prefills from the account saved on the server. Type 1 fills the confirmation field
        // account2 and the name; type 2 puts the username into both the first account field and
        // the name field; other types put the mobile number into the name field. Errors are
        // ignored, leaving the fields as they were.
        Disposable account = ApiManager.getApiService().getWithdrawAccount(accountType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    CallBack items = model.getItems();
                    if (null != items) {
                        if (accountType == WithdrawConfig.TYPE_ALIPAY) {
                            etAccount2Editor.setText(items.getInfo().getAccount());
                            etNameEditor.setText(items.getInfo().getUsername());
                        } else if (accountType == WithdrawConfig.TYPE_WECHAT_PAY) {
                            etAccount1Editor.setText(items.getInfo().getUsername());
                            etNameEditor.setText(items.getInfo().getUsername());
                        } else {
                            etNameEditor.setText(items.getInfo().getMobile());
                        }
                        // Moves each cursor to the end of the prefilled text.
                        etNameEditor.setSelection(etNameEditor.getText().length());
                        etAccount1Editor.setSelection(etAccount1Editor.getText().length());
                    }
                }, e -> {
                });

        Disposable presets = AppDatabase.getInstance(this).getWithdrawConfigDao()
                .observeConfigsByType(accountType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                    // Sorting uses WithdrawConfig's natural order, and the element at index 0
                    // afterwards becomes the default selection.
                    Collections.sort(list);
                    configs.addAll(list);
                    // Exactly three presets get three columns; any other count gets two, so 4
                    // presets form a 2x2 grid.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(this, configs.size() != 3 ? 2 : 3));
                    // Assumes at least one preset, since get(0) throws on an empty list.
                    selectedMoney = configs.get(0).getMoney();
                    configs.get(0).setIsSelect(true);
                    mNeedMoneyTextView.setText(Html.fromHtml(getResources().getString(R.string.need_money, configs.get(0).getMoney() + "")));
                    // The flag is true when the first sorted preset exceeds the balance. For
                    // example, preset 10 against money "5.00" gives 10 > 5.0, so the button is
                    // disabled. Before the user has arrived the flag stays false, and the user
                    // subscription sets the button once the balance is known.
                    boolean hasEnoughMoney = user != null && list.get(0).getMoney() > Float.parseFloat(user.getMoney());
                    submitButton.setEnabled(!hasEnoughMoney);
                    adapter.notifyDataSetChanged();
                }, e -> ToastUtils.showShortToast(this, e.getMessage()));

        // Registering all four lets DisposableActivity's unSubscribe handle them in onDestroy.
        addDisposable(disposable);
        addDisposable(con);
        addDisposable(account);
        addDisposable(presets);
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Recomputes the button state and amount label for the tapped preset, marks only that position
     * as selected, then redraws the whole list.
     */
    @Override
    public void onItemClick(View view, int position) {
        selectedMoney = configs.get(position).getMoney();

        // Uses the same rule as the initial selection: the button is enabled when the amount is at
        // most the balance, so 20 against "20" stays enabled.
        boolean hasEnoughMoney = selectedMoney > Float.parseFloat(user.getMoney());
        submitButton.setEnabled(!hasEnoughMoney);
        mNeedMoneyTextView.setText(Html.fromHtml(getResources().getString(R.string.need_money, selectedMoney + "")));
        for (int i = 0; i < configs.size(); i++) {
            configs.get(i).setSelect(position == i);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Does nothing until the user has arrived. Checks run in order and stop at the first failure:
     * the type 1 account fields, then the name, then a selected amount, then the balance. Only
     * when all pass is the captcha called, and the withdrawal itself is sent later from its
     * callback.
     */
    @OnClick(R.id.withdraw_btn)
    public void submit() {
        if (user == null) {
            return;
        }
        String account1 = etAccount1Editor.getText().toString();
        String account2 = etAccount2Editor.getText().toString();
        String name = etNameEditor.getText().toString();
// 支付宝需要检查姓名、账户号
        if (accountType == WithdrawConfig.TYPE_ALIPAY) {
            if (TextUtils.isEmpty(account1)) {
                ToastUtils.showShortToast(this, "支付宝账号不能为空");
                return;
            }
            // The comparison is exact, so trailing spaces or a difference in case count as a
            // mismatch.
            if (!account1.equals(account2)) {
                ToastUtils.showShortToast(this, "两次账号输入不一致");
                return;
            }
        }
// 微信只检查姓名
        if (TextUtils.isEmpty(name)) {
            // For type 3 the name field is the phone number, so the empty-field message names the
            // phone number instead.
            if (accountType == WithdrawConfig.TYPE_PHONE_FEE)
                ToastUtils.showShortToast(this, "手机号不能为空");
            else ToastUtils.showShortToast(this, "收款人姓名不能为空");
        } else if (selectedMoney == 0) {
            ToastUtils.showShortToast(this, "请选择提现金额");
        } else {
            // Repeats the balance check at submit time with Double parsing; a money string that is
            // not numeric throws here.
            if (selectedMoney > Double.parseDouble(user.getMoney())) {
                ToastUtils.showShortToast(this, "用户可提现金额不足");
            } else {
                captcha.start();
                captcha.Validate();
            }
        }
    }
}
