/*
 * Holds permission names as string constants, one platform-defined and one named under this app's
 * package.
 */
package com.solroto.taobaoapp;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String JPUSH_MESSAGE="com.solroto.taobaoapp.permission.JPUSH_MESSAGE";
    }
}
