// Stand-in for the Umeng analytics agent: start (a(b_3)), page pause (a(Context)) and resume
// (b(Context)) report nothing.
package com.d.a;

import android.content.Context;

public class b_2 {

    public static void a(b_3 config) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    /** Stand-in for the analytics configuration: context, app key and channel. */
    public static class b_3 {

        public b_3(Context context, String appKey, String channel) {
        }
    }
}
