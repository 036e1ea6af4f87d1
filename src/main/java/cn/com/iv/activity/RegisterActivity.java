/*
 * One screen serves three SMS-code flows, chosen by type: 0 binds a phone to an existing uid, 1
 * resets a password, and 2 logs in with phone, password and code. onCreate reads type and uid from
 * the intent, where a non-empty uid forces type 0, and sets the titles to match. sendCode stores
 * the phone and starts a 60 second resend countdown, and submit dispatches to the flow for the
 * current type. Each flow calls the API, fetches the user by the uid it returns, and then either
 * saves the user and finishes with RESULT_OK or, through handleUser, opens a further screen for
 * result. Any RESULT_OK from such a child screen is passed straight up by onActivityResult.
 */
package cn.com.iv.activity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;

import debug.log.Logger;

public class RegisterActivity extends BaseToolBarActivity {

    /**
     * Flow selector read from the "type" extra, defaulting to -1, and also sent to sendSmsCode. It
     * is forced to 0 whenever a uid is passed.
     */
    private int type;

    /**
     * Account id from the "uid" extra. When it is null or empty the screen is not in the
     * phone-bind flow.
     */
    private String uid;

    /**
     * Set only by sendCode, from the phone field. The submit flows send this stored value rather
     * than the field's current text, so the number that received the code is the one submitted.
     */
    private String phone;

    private String password;

    private String confirmPassword;

    private String code;

    /**
     * Created in onCreate and cancelled in onDestroy so that no further ticks arrive after the
     * screen is destroyed.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.input_layout)
    TextInputLayout mInputLayout;

    @BindView(R.id.et_phone)
    EditText mPhoneEditText;

    @BindView(R.id.et_code)
    EditText mCodeEditText;

    @BindView(R.id.et_password)
    EditText mPasswordEditText;

    @BindView(R.id.et_confirm)
    EditText mConfirmPasswordEditText;

    @BindView(R.id.tv_send)
    TextView tvSend;

    @BindView(R.id.btn_register)
    TextView mRegisterBtn;

    /**
     * Checks the code and then the password, toasting only the first empty one. It then chains
     * bindPhone, getUserInfo with the returned uid, and a local insertUser, before finishing with
     * RESULT_OK. No confirm-password check is made in this flow.
     */
    private void bindPhone() {
        code = mCodeEditText.getText().toString();

        password = mPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(RegisterActivity.this, "验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(RegisterActivity.this, "密码不能为空");
        } else {
            addDisposable(ApiManager.getApiService().bindPhone(uid, phone, password, code)
                    .flatMap((Function) new Function<BaseResponseModel, ObservableSource>() {
                        @Override
                        public ObservableSource apply(BaseResponseModel model) throws Exception {
                            // The uid for the lookup comes from the bind response, not from the
                            // uid field.
                            return ApiManager.getApiService().getUserInfo(model.getUid());
                        }
                    })
                    .flatMap((Function) new Function<BaseResponseModel, ObservableSource>() {
                        @Override
                        public ObservableSource apply(BaseResponseModel model) throws Exception {
                            User user = (User) model.getItems();

                            // insertUser runs inside flatMap, on the thread that delivers the
                            // response, before observeOn switches to the main thread.
                            AppDatabase.getInstance(RegisterActivity.this).getUserDao().insertUser(user);

                            return Observable.just(user);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<User>() {
                        @Override
                        public void accept(User user) throws Exception {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShortToast(RegisterActivity.this, throwable.getMessage());
                        }
                    }));
        }
    }

    /**
     * Same request chain as bindPhone, but the confirmation must equal the password. The fetched
     * user is not saved here; handleUser decides whether more steps are needed.
     */
    private void resetPassword() {
        code = mCodeEditText.getText().toString();

        password = mPasswordEditText.getText().toString();

        confirmPassword = mConfirmPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(RegisterActivity.this, "验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(RegisterActivity.this, "密码不能为空");
        } else if (!password.equals(confirmPassword)) {
            ToastUtils.showShortToast(RegisterActivity.this, "两次密码不一致");
        } else {
            addDisposable(ApiManager.getApiService().resetPassword(phone, password, code)
                    .flatMap((Function) new Function<BaseResponseModel, ObservableSource>() {
                        @Override
                        public ObservableSource apply(BaseResponseModel model) throws Exception {
                            // The reset response supplies the uid used to fetch the account.
                            return ApiManager.getApiService().getUserInfo(model.getUid());
                        }
                    })
                    .flatMap((Function) new Function<BaseResponseModel, ObservableSource>() {
                        @Override
                        public ObservableSource apply(BaseResponseModel model) throws Exception {
                            return Observable.just((User) model.getItems());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<User>() {
                        @Override
                        public void accept(User user) throws Exception {
                            handleUser(user);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShortToast(RegisterActivity.this, throwable.getMessage());
                        }
                    }));
        }
    }

    /**
     * Routes on the user's zt value. "1" reopens this activity with the uid, which makes it a
     * phone-bind screen (type 0), under request code 2. "2" opens LoginActivity with the uid under
     * request code 3. Any other value, including null, saves the user and finishes with RESULT_OK.
     */
    private void handleUser(User user) {
        if ("1".equals(user.getZt())) {//未绑定手机号
            Logger.log("uid=" + user.getUserid());

            Intent intent = new Intent(RegisterActivity.this, RegisterActivity.class);
            intent.putExtra("uid", user.getUserid());
            startActivityForResult(intent, 2);
        } else if ("2".equals(user.getZt())) {
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            intent.putExtra("uid", user.getUserid());
            startActivityForResult(intent, 3);
        } else {
            AppDatabase.getInstance(RegisterActivity.this).getUserDao().insertUser(user);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Logs in with phone, password and SMS code; the user fetched by the returned uid goes through
     * handleUser, as in the reset flow.
     */
    private void loginWithCode() {
        code = mCodeEditText.getText().toString();

        password = mPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(RegisterActivity.this, "验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(RegisterActivity.this, "密码不能为空");
        } else {
            addDisposable(ApiManager.getApiService().register(phone, password, code)
                    .flatMap((Function) new Function<BaseResponseModel, ObservableSource>() {
                        @Override
                        public ObservableSource apply(BaseResponseModel model) throws Exception {
                            return ApiManager.getApiService().getUserInfo(model.getUid());
                        }
                    })
                    .flatMap((Function) new Function<BaseResponseModel, ObservableSource>() {
                        @Override
                        public ObservableSource apply(BaseResponseModel model) throws Exception {
                            return Observable.just((User) model.getItems());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<User>() {
                        @Override
                        public void accept(User user) throws Exception {
                            handleUser(user);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShortToast(RegisterActivity.this, throwable.getMessage());
                        }
                    }));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. A RESULT_OK from either child screen (2 or 3) also closes
        // this screen with RESULT_OK, so nested screens unwind back to the first caller, while any
        // other result leaves this screen open.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", -1);
        uid = getIntent().getStringExtra("uid");

        // A 60 s countdown with 1 s ticks. onTick shows whole seconds by integer division, so
        // 42500 ms displays "42s". onFinish restores the label and re-enables the button.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSend.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvSend.setText(R.string.send_sms_code);
                tvSend.setEnabled(true);
            }
        };

        // Without a uid, type 1 gets the reset title and reveals mInputLayout, and any other type
        // gets the register title. With a uid, type is overridden to 0 whatever the extra said.
        if (TextUtils.isEmpty(uid)) {
            if (type == 1) {
                setTitle("找回密码");
                mRegisterBtn.setText("找回密码");

                mInputLayout.setVisibility(View.VISIBLE);
            } else {
                setTitle("注册");
                mRegisterBtn.setText("注册");
            }
        } else {
            type = 0;

            setTitle("绑定手机号");
            mRegisterBtn.setText("绑定手机号");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    @OnClick(R.id.tv_send)
    public void sendCode() {
        // The phone is stored even when the send later fails; the submit flows read it from this
        // field.
        phone = mPhoneEditText.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "手机号不能为空");
        } else {
            // uid is null outside the bind flow and is passed through unchanged, together with
            // type.
            addDisposable(ApiManager.getApiService().sendSmsCode(uid, phone, type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponseModel<String>>() {
                        @Override
                        public void accept(BaseResponseModel<String> model) throws Exception {
                            // Only a successful send shows the server's items text, starts the
                            // countdown and disables the button until onFinish.
                            ToastUtils.showShortToast(RegisterActivity.this, model.getItems());

                            countDownTimer.start();
                            tvSend.setEnabled(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShortToast(RegisterActivity.this, throwable.getMessage());
                        }
                    }));
        }
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.btn_register)
    public void submit() {
        // Types other than 0, 1 or 2, such as the -1 default when neither a type extra nor a uid
        // is given, make the button do nothing.
        if (type == 1) {//找回密码
            resetPassword();
        } else if (type == 2) {
            loginWithCode();
        } else if (type == 0) {//绑定手机
            bindPhone();
        }
    }
}
