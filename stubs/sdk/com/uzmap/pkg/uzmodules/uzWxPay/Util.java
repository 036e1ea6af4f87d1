// Stand-in for the APICloud WeChat pay module's Util: getAppId reads the "wechat_appid" meta-data of
// the application (null when missing).
package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Util {

    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("wechat_appid");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
