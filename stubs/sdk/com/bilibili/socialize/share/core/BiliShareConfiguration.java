// Stand-in for the bilibili social share SDK's configuration, made by Builder(Context).build().
package com.bilibili.socialize.share.core;

import android.content.Context;

public class BiliShareConfiguration {

    public static class Builder {

        public Builder(Context context) {
        }

        public BiliShareConfiguration build() {
            return new BiliShareConfiguration();
        }
    }
}
