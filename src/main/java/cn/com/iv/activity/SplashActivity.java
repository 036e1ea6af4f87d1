/*
 * A launch screen that refreshes the hot keys in the background and moves on to MainActivity after
 * a fixed 500 ms delay. The fetched list is written to the search table that the hot-key grid
 * reads. The hand-off does not wait for the fetch, and a failed fetch is ignored.
 */
package cn.com.iv.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import cn.com.talsavia.R;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.HotKey;
import cn.com.iv.model.WithdrawConfig;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.StatusBarUtil;

import java.util.List;

public class SplashActivity extends DisposableActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    SharedPreferences preferences;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.applyStatusBarMarginDefault(this, null);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        ApiManager.getApiService().getHotKeys()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HotKey>>() {
                    @Override
                    public void accept(List<HotKey> hotKeys) throws Exception {
                        // After observeOn, the insert runs on the main thread, possibly after this
                        // screen has already finished.
                        AppDatabase.getInstance(SplashActivity.this).getSearchDao().insertHotKeys(hotKeys);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        // The withdraw amounts and the copy texts are stored for the screens that read them.
        ApiManager.getApiService().getConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    for (int type = WithdrawConfig.TYPE_ALIPAY; type <= WithdrawConfig.TYPE_PHONE_FEE; type++) {
                        AppDatabase.getInstance(this).getWithdrawConfigDao()
                                .saveConfigs(WithdrawConfig.getWithDrawByConfig(type, model.getItems()));
                    }
                }, throwable -> {
                });
        ApiManager.getApiService().getCopyConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(model -> AppDatabase.getInstance(this).getCopyConfigDao().saveCopyConfig(model.getItems()),
                        throwable -> {
                        });

        handler = new Handler();
        // Calling finish() after starting MainActivity removes this screen from the back stack, so
        // Back from MainActivity does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // A screen left during the delay does not hand over to MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
