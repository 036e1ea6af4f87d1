// Stand-in for the Xiaomi push SDK's receiver base class. No push service exists here, so onReceive
// delivers nothing; subclasses override the callbacks: a/b(Context, MiPushCommandMessage) command and
// register results, a/b/c(Context, MiPushMessage) pass-through, clicked and arrived messages.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void a(Context context, MiPushCommandMessage message) {
    }

    public void b(Context context, MiPushCommandMessage message) {
    }

    public void a(Context context, MiPushMessage message) {
    }

    public void b(Context context, MiPushMessage message) {
    }

    public void c(Context context, MiPushMessage message) {
    }
}
