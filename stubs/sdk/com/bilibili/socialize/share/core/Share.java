// Stand-in for the bilibili social share SDK's entry point. No WeChat or QQ client is reachable here:
// share shows nothing and reports success to its listener; login answers at once with a stand-in
// auth code, so the caller's sign-in flow goes on to its own requests. The last share is kept in
// lastMedia/lastParam, as what the platform's client would have been handed.
package com.bilibili.socialize.share.core;

import android.app.Activity;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

public class Share {
    public static final String AUTH_CODE = "stand-in-auth-code";
    public static SocializeMedia lastMedia;
    public static BaseShareParam lastParam;

    public static void init(BiliShareConfiguration configuration) {
    }

    public static void share(Activity activity, SocializeMedia media, BaseShareParam param,
                             SocializeListeners.ShareListener listener) {
        lastMedia = media;
        lastParam = param;
        if (listener != null) {
            listener.onStart(media);
            listener.onSuccess(media, 200, new Result());
        }
    }

    public static void login(Activity activity, SocializeMedia media,
                             SocializeListeners.ShareListener listener) {
        listener.onStart(media);
        Result result = new Result();
        result.code = AUTH_CODE;
        listener.onSuccess(media, 200, result);
    }
}
