package cn.com.iv.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.talsavia.ShareConfig;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.LoadingDialogFragment;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.User;
import cn.com.iv.model.WxAuthInfo;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ToastUtils;

import com.bilibili.socialize.share.core.Result;
import com.bilibili.socialize.share.core.Share;
import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;

public class LoginActivity extends BaseToolBarActivity {

    @BindView(R.id.et_phone)
    EditText mPhoneEdittext;
    @BindView(R.id.et_password)
    EditText mPasswordEdittext;
    @BindView(R.id.ll_login)
    LinearLayout mLoginLayout;
    @BindView(R.id.ll_forget)
    LinearLayout mForgetLayout;

    LoadingDialogFragment loadingDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    private String uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = LoadingDialogFragment.newInstance("正在登录...");

        uid = getIntent().getStringExtra("uid");

        if (TextUtils.isEmpty(uid)) {
            setTitle("登录");
        } else {
            setTitle("绑定微信");
            mForgetLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_login)
    public void loginOrBindPhone() {
        loginWithPhone();
    }

    @OnClick(R.id.btn_wechat)
    public void loginOrBindWechat() {
        if (TextUtils.isEmpty(uid)) {
            loginWithWechat();
        } else {
            bindWechat();
        }
    }

    @OnClick(R.id.tv_register)
    public void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.tv_forget)
    public void forgetPassword() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    String openId = null;

    private void loginWithPhone() {
        String phone = mPhoneEdittext.getText().toString();
        String password = mPasswordEdittext.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(LoginActivity.this, "手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(LoginActivity.this, "密码不能为空");
        } else {
            loadingDialog.showLoading(getSupportFragmentManager(), LoadingDialogFragment.TAG);

            Disposable disposable = ApiManager.getApiService().login("1", phone, password, null,
                    null, null, null).flatMap((Function) ((Function<BaseResponseModel, ObservableSource>) responseModel -> ApiManager.getApiService().getUserInfo(responseModel.getUid()))).flatMap((Function) ((Function<BaseResponseModel, ObservableSource>) responseModel -> {
                User user = (User) responseModel.getItems();
                AppDatabase.getInstance(LoginActivity.this).getUserDao().insertUser(user);
                return Observable.just(user);

            })).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((Consumer<User>) user -> {
                handleLoginResult(user);
                loadingDialog.dismiss();
            }, (Consumer<Throwable>) throwable -> {
                ToastUtils.showShortToast(LoginActivity.this, throwable.getMessage());
                loadingDialog.dismiss();
            });

            addDisposable(disposable);
        }
    }

    private void loginWithWechat() {
        loadingDialog.showLoading(getSupportFragmentManager(), LoadingDialogFragment.TAG);

        Share.login(this, SocializeMedia.WEIXIN, new SocializeListeners.ShareListener() {
            @Override
            public void onStart(SocializeMedia socializeMedia) {

            }

            @Override
            public void onProgress(SocializeMedia socializeMedia, String progress) {

            }

            @Override
            public void onSuccess(SocializeMedia socializeMedia, int i, Result result) {
                String code = result.code;

                Disposable disposable = ApiManager.getApiService().getWxAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token",
                        "authorization_code", ShareConfig.WECHAT_APP_ID, ShareConfig.WECHAT_APP_SECRET, code).flatMap((Function) ((Function<WxAuthInfo, ObservableSource>) wxAuthInfo -> {
                    openId = wxAuthInfo.getOpenid();
                    return ApiManager.getApiService().getWxUserInfo("https://api.weixin.qq.com/sns/userinfo", wxAuthInfo.getAccess_token(), openId);

                })).flatMap((Function) ((Function<WxAuthInfo, ObservableSource>) wxAuthInfo -> ApiManager.getApiService().login("2", null, null, wxAuthInfo.getNickname(),
                        wxAuthInfo.getHeadimgurl(), openId, wxAuthInfo.getUnionid()))).flatMap((Function) ((Function<BaseResponseModel, ObservableSource>) result1 ->
                        ApiManager.getApiService().getUserInfo(result1.getUid()))).flatMap((Function) ((Function<BaseResponseModel, ObservableSource>) responseModel -> Observable.just((User) responseModel.getItems())))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<User>) user -> {
                    handleLoginResult(user);
                    loadingDialog.dismiss();
                }, (Consumer<Throwable>) throwable -> {
                    ToastUtils.showShortToast(LoginActivity.this, throwable.getMessage());
                    loadingDialog.dismiss();
                });

                addDisposable(disposable);
            }

            @Override
            public void onError(SocializeMedia socializeMedia, int i, Throwable throwable) {
                loadingDialog.dismiss();
            }

            @Override
            public void onCancel(SocializeMedia socializeMedia) {
                loadingDialog.dismiss();
            }
        });

    }

    private void handleLoginResult(User user) {
        if ("1".equals(user.getZt())) {
            timber.log.Timber.d("uid=" + user.getUserid());

            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("uid", user.getUserid());
            startActivityForResult(intent, 2);
        } else if ("2".equals(user.getZt())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("uid", user.getUserid());
            startActivityForResult(intent, 3);
        } else {
            AppDatabase.getInstance(LoginActivity.this).getUserDao().insertUser(user);
            setResult(RESULT_OK);
            LoginActivity.this.finish();
        }
    }

    private void bindWechat() {
        loadingDialog.showLoading(getSupportFragmentManager(), LoadingDialogFragment.TAG);

        Share.login(this, SocializeMedia.WEIXIN, new SocializeListeners.ShareListener() {
            @Override
            public void onStart(SocializeMedia socializeMedia) {

            }

            @Override
            public void onProgress(SocializeMedia socializeMedia, String progress) {

            }

            @Override
            public void onSuccess(SocializeMedia socializeMedia, int i, Result result) {
                String code = result.code;

                Disposable disposable = ApiManager.getApiService().getWxAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token",
                        "authorization_code", ShareConfig.WECHAT_APP_ID, ShareConfig.WECHAT_APP_SECRET, code).flatMap((Function) ((Function<WxAuthInfo, ObservableSource>) wxAuthInfo -> {
                    openId = wxAuthInfo.getOpenid();
                    return ApiManager.getApiService().getWxUserInfo("https://api.weixin.qq.com/sns/userinfo", wxAuthInfo.getAccess_token(), openId);

                })).flatMap((Function) ((Function<WxAuthInfo, ObservableSource>) wxAuthInfo -> ApiManager.getApiService().bindWechat(uid, wxAuthInfo.getNickname(), wxAuthInfo.getHeadimgurl(), openId,
                        wxAuthInfo.getUnionid()))).flatMap((Function) ((Function<BaseResponseModel, ObservableSource>) responseModel -> ApiManager.getApiService().getUserInfo(responseModel.getUid())))
                        .flatMap((Function) ((Function<BaseResponseModel, ObservableSource>) responseModel -> Observable.just((User) responseModel.getItems())))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<User>) user -> {

                    AppDatabase.getInstance(LoginActivity.this).getUserDao().insertUser(user);
                    setResult(RESULT_OK);
                    loadingDialog.dismiss();
                    finish();
                }, (Consumer<Throwable>) throwable -> {
                    ToastUtils.showShortToast(LoginActivity.this, throwable.getMessage());
                    loadingDialog.dismiss();
                });

                addDisposable(disposable);
            }

            @Override
            public void onError(SocializeMedia socializeMedia, int i, Throwable throwable) {
                loadingDialog.dismiss();
            }

            @Override
            public void onCancel(SocializeMedia socializeMedia) {
                loadingDialog.dismiss();
            }
        });
    }

}
