/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex. onCreate
 * then runs AppInitializer, publishes this object through getInstance and creates the activity
 * list. It then starts push, analytics, sharing, the trade SDK, a global RxJava error handler and
 * push logging, in that order. Push registration runs only in the main process; every other step
 * runs in each process that creates this Application. Activities are tracked only through explicit
 * addActivity and removeActivity calls.
 */
package cn.com.talsavia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.com.iv.network.ApiManager;
import cn.com.iv.util.AppInitializer;
import cn.com.iv.util.AppUtils;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.bilibili.socialize.share.core.BiliShareConfiguration;
import com.bilibili.socialize.share.core.Share;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class Application extends android.app.Application {
    public static final String TAG = Application.class.getSimpleName();

    private static Application instance;

    private List<Activity> activities;

    public static Application getInstance() {
        return instance;
    }

    /**
     * Errors that RxJava cannot hand to a subscriber are sent here, and only their message is
     * logged.
     */
    private void initRxErrorHandler() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> Timber.e("error message is %s", e.getMessage()));
    }

    /**
     * 判断应用是否是主进程
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A process counts as main only if it has this pid and is named exactly after the
            // package, so a secondary process named the package plus ":push" returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list exists only after onCreate has run, so this method and removeActivity must not be
     * called earlier.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
        // getInstance returns null until this assignment runs.
        instance = this;
        activities = new ArrayList<>();
        if (isMainProcess()) {
            //初始化小米推送
            MiPushClient.registerPush(this, ConfigKeys.MI_PUSH_APP_ID, ConfigKeys.MI_PUSH_APP_KEY);
        }
        //初始umeng
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, ConfigKeys.UMENG_KEY, null));

        Timber.e("mi_push_id=" + ConfigKeys.MI_PUSH_APP_ID);
        ShareConfig.initShareConfig();
        Share.init(new BiliShareConfiguration.Builder(this).build());
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                // Reports this package name to the server once the trade SDK is ready. The call
                // runs on the io scheduler, and both its result and any error are dropped.
                ApiManager.getApiService().reportTradeSdkInit(AppUtils.getPackageName(Application.this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(model -> {
                        }, throwable -> {
                        });
            }

            @Override
            public void onFailure(int code, String msg) {
                Timber.e("onFailure " + code + msg);
            }
        });
        initRxErrorHandler();
//        手动注册日志类
        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });

    }
}
