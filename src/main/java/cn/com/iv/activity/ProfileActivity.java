/*
 * Shows the stored user's profile and handles avatar changes, nickname changes, Taobao and Zfbuid
 * links, update checks, rating and logout. onCreate subscribes to the stored User from AppDatabase
 * and fills the views. That subscription also sets the user and oauthBound fields, which the click
 * handlers read later. Avatar changes come back through onActivityResult: the chosen image is
 * cropped by UCrop into avatarFile, that file is uploaded as a multipart part, and the returned
 * avatar URL is written to the database. Taobao authorisation logs in through AlibcLogin, sends
 * the session to the server and marks the local user as bound. Logout deletes the stored user off
 * the main thread and then finishes with RESULT_OK.
 */
package cn.com.iv.activity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.LoadingDialogFragment;
import cn.com.iv.model.BaseResponseModel;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.AppUtils;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.util.UpdateChecker;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileActivity extends BaseToolBarActivity {

    /**
     * Source image for cropping. Result code 1 sets it from the picked image, and the crop result
     * overwrites it with UCrop's output Uri.
     */
    private Uri avatarUri;

    /**
     * Fixed crop destination named avatar.png in the external cache dir, created in onCreate.
     * Every crop overwrites this same file, and both the preview and the upload read from it.
     */
    private File avatarFile;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.tv_bind_state)
    TextView tvBindState;

    @BindView(R.id.tv_oauth_state)
    TextView tvOauthState;

    @BindView(R.id.tv_oauth)
    TextView tvOauth;

    @BindView(R.id.tv_phone)
    TextView mPhoneTextView;

    @BindView(R.id.tv_zfb)
    TextView mZfbTextView;

    @BindView(R.id.tv_version)
    TextView mVersionTextView;

    /**
     * Filled asynchronously by the getUser subscription in onCreate and null until the first
     * emission, so the handlers that call its getters rely on that emission having arrived.
     */
    private User user;

    /**
     * A single dialog instance is created with the activity and reused by both the avatar upload
     * and the Taobao bind; their success and error consumers dismiss it.
     */
    LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance("正在修改...");

    /**
     * Crops avatarUri into avatarFile at a 1:1 aspect ratio, capped at 200x200 pixels. UCrop
     * reports back through onActivityResult with UCrop.REQUEST_CROP, and avatarUri must already be
     * set.
     */
    private void startCrop() {
        UCrop.of(avatarUri, Uri.fromFile(avatarFile))
                .withMaxResultSize(200, 200)
                .withAspectRatio(1, 1).start(this);
    }

    /**
     * Picks an image from the album with request code 1, which onActivityResult crops and uploads.
     * Without the storage permission it asks for it first and picks once it is granted.
     */
    @OnClick(R.id.iv_avatar)
    public void openAlbum() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        }
    }

    @OnClick(R.id.tv_zfb)
    public void bindZfb() {
        // Acts only when the stored user has no Zfbuid. Once one is present, the click does
        // nothing.
        if (TextUtils.isEmpty(user.getZfbuid())) {
            startActivity(new Intent(this, ChangeNicknameActivity.class));
        }
    }

    @OnClick(R.id.tv_change)
    public void changeNickname() {
        Intent intent = new Intent(this, ChangeNicknameActivity.class);
        // Passes the current nickname under the "nickname" extra so the next screen receives it;
        // user must already be loaded.
        intent.putExtra("nickname", user.getNickname());
        startActivity(intent);
    }

    @OnClick(R.id.btn_update)
    public void checkUpdate() {
        new UpdateChecker(this).checkUpdate(true);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_profile;
    }

    @OnClick(R.id.btn_logout)
    public void logout() {
        // Deletes the stored user on the io scheduler and only then finishes with RESULT_OK on the
        // main thread, so the caller gets the result after the delete has returned.
        Single.fromCallable(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // The Integer from deleteUser is what flows downstream; the consumer
                        // ignores its value.
                        return AppDatabase.getInstance(ProfileActivity.this).getUserDao().getUserCount();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @OnClick(R.id.rl_message)
    public void message() {
        startActivity(new Intent(this, MessageActivity.class));
        // Writes "0" into the stored message state as the message screen is opened; this call runs
        // on the calling thread.
        AppDatabase.getInstance(this).getUserDao().deleteUser("0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request codes 0 and 1 lead into cropping, and
        // the crop result leads into the upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 crops avatarUri as it already stands and reads nothing from data.
                case 0:
                    startCrop();
                    break;
                case 1:
                    // Request code 1 takes the picked image's Uri from the result intent before
                    // cropping.
                    avatarUri = data.getData();
                    startCrop();
                    break;
                case UCrop.REQUEST_CROP:
                    // The cropped image is already in avatarFile, which is what is shown and
                    // uploaded below; avatarUri only records the output Uri.
                    avatarUri = UCrop.getOutput(data);

                    // The file is sent as image/png under the multipart field "file", with
                    // avatar.png as its file name.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), avatarFile);

                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", avatarFile.getName(), requestFile);

                    // The cropped bitmap is shown at once, before the server answers.
                    ivAvatar.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getPath()));

                    // Signs the common params, then converts the signed map with
                    // createRequestBodies into the bodies map sent alongside the file part.
                    Map params = ApiManager.signParams(ApiManager.getCommonParams());

                    Map bodies = ApiManager.createRequestBodies(params);

                    loadingDialog.showLoading(getSupportFragmentManager(), "loading");

                    ApiManager.getApiService().uploadAvatar(bodies, body)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResponseModel>() {
                                @Override
                                public void accept(BaseResponseModel model) throws Exception {
                                    // The server's items is cast to User. The new avatar URL is
                                    // stored only when both the user and its avatar are non-null,
                                    // and the dialog is dismissed either way.
                                    User u = (User) model.getItems();

                                    if ((u != null) && (u.getAvatar() != null)) {
                                        AppDatabase.getInstance(ProfileActivity.this).getUserDao().setRefreshToken(u.getAvatar());
                                    }

                                    loadingDialog.dismiss();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On failure the dialog is dismissed and the throwable's
                                    // message is toasted; the locally shown bitmap stays in place.
                                    loadingDialog.dismiss();

                                    ToastUtils.showShortToast(ProfileActivity.this, throwable.getMessage());
                                }
                            });
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVersionTextView.setText(AppUtils.getVersionName(this));

        // Registered with addDisposable. Each emission replaces the user field and refreshes the
        // avatar, nickname, phone and binding views.
        addDisposable(AppDatabase.getInstance(this).getUserDao().getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        ProfileActivity.this.user = user;

                        Glide.with(ProfileActivity.this).load(
                                ProfileActivity.this.user.getAvatar()
                        ).into(ivAvatar);

                        tvNickname.setText(ProfileActivity.this.user.getNickname());
                        mPhoneTextView.setText("手机号：" + user.getMobile());

                        // A Taobao open id counts as authorised only when it is non-empty and not
                        // "0". In that case the authorise link is hidden and oauthBound makes
                        // taobaoOauth return early; otherwise the layout defaults stay.
                        if (!TextUtils.isEmpty(user.getTbopenid()) && !"0".equals(user.getTbopenid())) {
                            tvOauthState.setText("淘宝账号已授权");
                            tvOauth.setVisibility(View.GONE);

                            oauthBound = true;
                        }

                        // Any non-empty Zfbuid shows the bound state and the id itself; an empty
                        // one leaves the defaults.
                        if (!TextUtils.isEmpty(user.getZfbuid())) {
                            tvBindState.setText("已绑定");

                            mZfbTextView.setText("支付宝：" + user.getZfbuid());
                        }

                    }
                }));

        // The cache dir is joined to the file name by string concatenation, so every crop targets
        // the same path.
        avatarFile = new File(getExternalCacheDir() + "/avatar.png");

        // Kept so that taobaoOauth can call showLogin and then read getSession from the same
        // instance.
        alibcLogin = AlibcLogin.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_rate)
    public void rateApp() {
        AppUtils.openMarket(this);
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("我的信息");
    }

    @OnClick(R.id.tv_oauth)
    public void taobaoOauth() {
        // Users already marked as authorised in onCreate skip the login entirely.
        if (oauthBound) {
            return;
        }

        // The dialog is shown before the login UI opens. The bind call's success and error
        // consumers dismiss it, and so do a failed login and a missing session.
        loadingDialog.show(getSupportFragmentManager(), "loading");

        AppDatabase db = AppDatabase.getInstance(this);

        // The local user id is read synchronously here and captured by the callback, which sends
        // it with the session fields.
        String uid = db.getUserDao().getToken();

        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                Session session = alibcLogin.getSession();

                if (session == null) {
                    loadingDialog.dismiss();
                }

                // Only a non-null session is forwarded; its nick, avatarUrl, openId and openSid go
                // to bindTaobao along with uid.
                if (session != null) {
                    ApiManager.getApiService().bindTaobao(uid, session.nick, session.avatarUrl, session.openId, session.openSid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResponseModel<String>>() {
                                @Override
                                public void accept(BaseResponseModel<String> model) throws Exception {
                                    // After the server responds successfully, the stored Taobao
                                    // state is set to "1".
                                    AppDatabase.getInstance(ProfileActivity.this).getUserDao().setUserStatus("1");

                                    loadingDialog.dismiss();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    loadingDialog.dismiss();

                                    ToastUtils.showShortToast(ProfileActivity.this, throwable.getMessage());
                                }
                            });
                }
            }

            @Override
            public void onFailure(int i, String s) {
                loadingDialog.dismiss();
                Toast.makeText(ProfileActivity.this, "绑定失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Set to true in onCreate when the stored open id is present, and read only by taobaoOauth.
     */
    private boolean oauthBound;

    AlibcLogin alibcLogin;
}
