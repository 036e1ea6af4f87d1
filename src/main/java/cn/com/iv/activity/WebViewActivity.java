package cn.com.iv.activity;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import cn.com.talsavia.R;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.fragment.LoadingDialogFragment;
import cn.com.iv.model.Product;
import cn.com.iv.model.ShareInfo;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ShareUtils;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.util.ImageDownloader;
import cn.com.iv.view.StateView;

import com.bilibili.socialize.share.core.Share;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamText;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.c.a.b_2;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseToolBarActivity {
    @BindView(R.id.webView)
    BridgeWebView mWebView;
    @BindView(R.id.stateView)
    StateView mStateView;
    private String url;
    private String title;
    private LoadingDialogFragment mLoadingDialogFragment;

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mLoadingDialogFragment = new LoadingDialogFragment();
        addDisposable(
                AppDatabase.getInstance(this).getUserDao().getUsers()
                        .toObservable().flatMap(li -> {
                            String userId = null;
                            if (li != null && li.size() > 0) {
                                User user = li.get(0);
                                userId = user.getUserid();
                            }
                            return ApiManager.getApiService().getUserInfo(userId);
                        }).flatMap(result -> Observable.just(result.getItems()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                user -> {
                                    url = buildUrl(user, getIntent().getStringExtra("url"));
                                    Timber.e("url=" + url);
                                    mWebView.loadUrl(url);
                                },
                                e -> {
                                    Timber.e("url=" + e.getMessage());
                                    mStateView.showError("网络已走丢，努力寻找中...", v -> recreate());
                                }
                        ));
        setTitle(title);
        WebSettings settings = mWebView.getSettings();
        settings.setLoadsImagesAutomatically(true); //加载图片
        settings.setAllowFileAccess(true);  //允许访问文件
        settings.setDomStorageEnabled(true); //启用DOM storage
        settings.setJavaScriptEnabled(true); //支持js脚本
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setDefaultHandler(new DefaultHandler());
        mStateView.showLoading();
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(title)) {
                    WebViewActivity.this.setTitle(view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    mStateView.showError("网络已走丢，努力寻找中...", (v) -> {
                        mStateView.showLoading();
                        mWebView.loadUrl(url);
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mCloseImageView != null) {
                    mCloseImageView.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
                }
                if (mStateView != null && newProgress > 70) {
                    mStateView.showContent();
                }
            }
        });

        //分享到微信朋友圈
        mWebView.registerHandler("shareWxf", (data, function) -> {
            Timber.d("分享到微信朋友圈" + data);
            Object model = new Gson().fromJson(data, ShareInfo.class);
            if (model != null) {
                ShareInfo shareInfo = (ShareInfo) model;
                if (TextUtils.isEmpty(shareInfo.getDescription()) && !TextUtils.isEmpty(shareInfo.getTitle())) {
                    shareInfo.setDescription(shareInfo.getTitle());
                }
                b_2 rxPermissions = new b_2(WebViewActivity.this);
                rxPermissions.b(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(granted -> {
                    if (granted) {
                        if (!mLoadingDialogFragment.isAdded()) {
                            mLoadingDialogFragment.show(getSupportFragmentManager(), LoadingDialogFragment.TAG);
                        }
                        if ("2".equals(shareInfo.getType())) {
                            ShareUtils.shareMulitImageToTimeline(WebViewActivity.this, shareInfo, null);
                        } else {
                            share(shareInfo, SocializeMedia.WEIXIN_MONMENT);
                        }
                    }
                });
            }
        });

        //分享到微信好友
        mWebView.registerHandler("shareWxhy", (data, function) -> {
            Timber.d("分享到微信好友" + data);
            Object model = new Gson().fromJson(data, ShareInfo.class);
            share((ShareInfo) model, SocializeMedia.WEIXIN);
        });

        //分享到QQ空间
        mWebView.registerHandler("shareQzone", (data, function) -> {
            Timber.d("分享到QQ空间" + data);
            Object model = new Gson().fromJson(data, ShareInfo.class);
            share((ShareInfo) model, SocializeMedia.QZONE);
        });

        //分享到QQ好友
        mWebView.registerHandler("shareQhy", (data, function) -> {
            Timber.d("分享到QQ好友" + data);
            Object model = new Gson().fromJson(data, ShareInfo.class);
            share((ShareInfo) model, SocializeMedia.QQ);
        });
        //保存图片到本地
        mWebView.registerHandler("bcimg", (data, function) -> {
            Timber.d("保存图片" + data);
            Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = new Gson().fromJson(data, type);
            b_2 rxPermissions = new b_2(WebViewActivity.this);
            rxPermissions.b(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(granted -> {
                if (granted) {
                    ImageDownloader.loadImage(map.get("img"), true, R.string.load_img).subscribe(file -> {
                        ToastUtils.showShortToast(WebViewActivity.this, "图片保存到" + file.getPath());
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }, e -> {
                        Timber.e("保存图片失败%s", e.getMessage());
                        ToastUtils.showShortToast(WebViewActivity.this, "保存图片失败");
                    });
                } else {
                    ToastUtils.showShortToast(WebViewActivity.this, "权限被拒");
                }
            });
        });
        //跳转到主页
        mWebView.registerHandler("goHome", (data, function) -> {
            Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
            intent.putExtra("page", 0);
            startActivity(intent);
        });
        //复制一段文本
        mWebView.registerHandler("copyText", (data, function) -> {
            toCopy(data);
        });
        mWebView.registerHandler("sharedetail", (data, function) -> {
            Intent i = new Intent(WebViewActivity.this, WebViewActivity.class);
            i.putExtra("url", ApiManager.inviteUrl);
            startActivity(i);
        });
        //提现
        mWebView.registerHandler("withdrawCash", (data, function) -> {
            Intent i = new Intent(WebViewActivity.this, WithdrawListActivity.class);
            startActivity(i);
        });
        mWebView.registerHandler("wap_login", (data, function) -> {
            Intent i = new Intent(WebViewActivity.this, LoginActivity.class);
            startActivity(i);
        });

        mWebView.registerHandler("couponBuy", (data, function) -> {
            Timber.d("进入产品详情：" + data);
            Object model = new Gson().fromJson(data, Product.class);
            AliSdkWebViewProxyActivity.showProductDetail(WebViewActivity.this, (Product) model);
        });
        //领取新人赏
        mWebView.registerHandler("receiveNewPack", (data, function) -> {
            Timber.d("receiveNewPack：" + data);
            addDisposable(AppDatabase.getInstance(WebViewActivity.this)
                    .getUserDao().getUser().firstElement()
                    .flatMapPublisher(user -> ApiManager.getApiService().receiveNewPack())
                    .flatMap(model -> {
                        User user = model.getItems();
                        AppDatabase.getInstance(WebViewActivity.this)
                                .getUserDao().insertUser(user);
                        return Flowable.just(user);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                    }, e -> ToastUtils.showShortToast(WebViewActivity.this, e.getMessage())));
        });
        mWebView.registerHandler("share2WeChatTimelineByOneKey", (data, function) -> {
            Timber.d("share2WeChatTimelineByOneKey=" + data);
            Object model = new Gson().fromJson(data, ShareInfo.class);
            if (model != null) {
                ShareInfo shareInfo = (ShareInfo) model;
                if (TextUtils.isEmpty(shareInfo.getDescription()) && !TextUtils.isEmpty(shareInfo.getTitle())) {
                    shareInfo.setDescription(shareInfo.getTitle());
                }
                b_2 rxPermissions = new b_2(WebViewActivity.this);
                rxPermissions.b(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(granted -> {
                    if (granted) {
                        if (!mLoadingDialogFragment.isAdded() && url.startsWith("http") && url.contains("share")) {
                            mLoadingDialogFragment.show(getSupportFragmentManager(), LoadingDialogFragment.TAG);
                        }
                        ShareUtils.shareMulitImageToTimeline(WebViewActivity.this, shareInfo, null);
                    }
                });
            }
        });

        mWebView.registerHandler("grab_red_envelope", (data, function) -> {
            function.onCallBack(data);
            Timber.d(data);
            addDisposable(ApiManager.getApiService().grabRedEnvelope()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        mWebView.callHandler("grab_red_envelope_callback", result, null);
                    }, e -> {
                        mWebView.callHandler("grab_red_envelope_callback", e.getMessage(), null);
                    }));
        });
    }

    private String buildUrl(User user, String oldUrl) {
        StringBuilder builder = new StringBuilder(oldUrl);
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUserid());
        params.put("pid", user.getApppid());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (!builder.toString().contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (url.contains(ApiManager.inviteUrl)) {
            inflater.inflate(R.menu.invite, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_invite:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", ApiManager.friendsUrl);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialogDismiss();
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void dialogDismiss() {
        if (mLoadingDialogFragment != null && mLoadingDialogFragment.getDialog() != null && mLoadingDialogFragment.getDialog().isShowing()) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    private ShareImage generateImage(String url) {
        return new ShareImage(url);
    }

    /**
     * 分享
     *
     * @param shareInfo
     * @param socializeMedia
     */
    private void share(ShareInfo shareInfo, SocializeMedia socializeMedia) {
        if (shareInfo == null) {
            return;
        }
        String type = shareInfo.getType();
        BaseShareParam param = null;
        //分享链接
        if ("1".equals(type)) {
            param = new ShareParamWebPage(shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getUrl());
            ((ShareParamWebPage) param).setThumb(generateImage(shareInfo.getThumb()));
        }
        //分享图片
        else if ("2".equals(type)) {
            param = new ShareParamImage(shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getUrl());
            ((ShareParamImage) param).setImage(generateImage(shareInfo.getShare_img()));
        }
        //分享文字
        else if ("3".equals(type)) {
            param = new ShareParamText(shareInfo.getTitle(), shareInfo.getShare_content(), shareInfo.getUrl());
        }
        Share.share(WebViewActivity.this, socializeMedia, param, null);
    }


    public void toCopy(String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(content);
            ToastUtils.showResToast(this, R.string.copy_message_info);
        } else {
            ToastUtils.showResToast(this, R.string.info_empty);
        }
    }
}
