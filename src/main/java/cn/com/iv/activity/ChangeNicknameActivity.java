package cn.com.iv.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.LoadingDialogFragment;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.HashUtils;
import cn.com.iv.util.ToastUtils;

public class ChangeNicknameActivity extends BaseToolBarActivity {

    @BindView(R.id.nicknameEditText) EditText nicknameEditText;
    private String nickname;
    private LoadingDialogFragment loadingDialogFragment;

    @Override public int getLayout() {
        return R.layout.activity_change_nickname;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            setTitle("修改昵称");
            nicknameEditText.setText(nickname);
            nicknameEditText.setHint("请输入昵称");
        } else {
            setTitle("绑定支付宝账号");
            nicknameEditText.setHint("请输入支付宝账号");
        }
    }

    @OnClick(R.id.btn_save) public void save() {
        loadingDialogFragment = LoadingDialogFragment.newInstance(null);
        String content = nicknameEditText.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            addDisposable(
                AppDatabase.getInstance(this)
                    .getUserDao()
                    .getUser()
                    .toObservable()
                    // Only the first answer: the write below makes the stored user emit again.
                    .take(1)
                    .flatMap(user -> {
                        // request signature: user id + account + salt
                        String aftercontent = user.getUserid() + content + "YOUR_SIGN_SALT";
                        return ApiManager.getApiService().bindAlipay(user.getUserid(), content,
                            HashUtils.hash(aftercontent));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> {
                        AppDatabase.getInstance(this)
                            .getUserDao()
                            .setAccessToken(model.getZfbuid());
                        ToastUtils.show(this, model.getItems());
                        finish();
                    }, e -> ToastUtils.show(this, e.getMessage())));
        } else {
            if (!TextUtils.isEmpty(content)) {
                loadingDialogFragment.show(getSupportFragmentManager(),
                    LoadingDialogFragment.TAG);
                addDisposable(
                    AppDatabase.getInstance(this)
                        .getUserDao()
                        .getUser()
                        .toObservable()
                        .take(1)
                        .flatMap(user -> {
                            return ApiManager.getApiService().changeNickname(content, user.getUserid());
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(model -> {
                            AppDatabase.getInstance(this)
                                .getUserDao()
                                .setLoginName(content);
                            loadingDialogFragment.dismiss();
                            ToastUtils.show(this, model.getItems());
                            finish();
                        }, e -> {
                            ToastUtils.show(this, e.getMessage());
                            loadingDialogFragment.dismiss();
                        }));
            } else {
                ToastUtils.show(this, "昵称不能为空");
            }
        }
    }

    @Override public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }
}
