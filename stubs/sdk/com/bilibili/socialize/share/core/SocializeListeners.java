// Stand-in for the bilibili social share SDK's listeners: ShareListener reports a share or sign-in.
package com.bilibili.socialize.share.core;

public class SocializeListeners {

    public interface ShareListener {
        void onStart(SocializeMedia type);

        void onProgress(SocializeMedia type, String progressDesc);

        void onSuccess(SocializeMedia type, int code, Result result);

        void onError(SocializeMedia type, int code, Throwable error);

        void onCancel(SocializeMedia type);
    }
}
