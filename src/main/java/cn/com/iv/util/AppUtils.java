/*
 * Reads the app's package details through PackageManager (version name and code, manifest
 * meta-data) and opens the app's store page. The one-argument version methods pass the app's own
 * package name to the two-argument ones.
 */
package cn.com.iv.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.com.talsavia.Application;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns null when the package name is empty or the package is not found; the lookup error is
     * only printed.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = null;
        if (!android.text.TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
                if (pi != null) {
                    versionName = pi.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Always queries the application's own package. The value goes through String.valueOf, so an
     * integer entry 5 returns "5" and an absent key returns the text "null". A null reference
     * comes back only when the lookup throws NameNotFoundException.
     */
    public static String getMetaData(String key) {
        String result = null;
        ApplicationInfo appInfo = null;
        try {
            Context context = Application.getInstance();
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            timber.log.Timber.e(key + "=" + appInfo.metaData.getString(key));
            result = String.valueOf(appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 when the package name is empty or the package is not found.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        if (!android.text.TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
                if (pi != null) {
                    versionCode = pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 去app store 评分
     */
    public static void openMarket(Context context) {
        // Any failure, such as no app handling market URIs, is printed and otherwise ignored.
        // NEW_TASK lets a non-activity context start the page.
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
