// Stand-in for the Xiaomi push SDK's client: registration (registerPush) records nothing and sends nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** Registers for push with the app id and key; a no-op here. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
