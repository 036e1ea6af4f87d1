// Stand-in for the bilibili social share SDK's platform keys: addPlatformDevInfo keeps the
// key/value pairs per platform, hasAlreadyConfig tells whether any were added.
package com.bilibili.socialize.share.core;

import java.util.HashMap;
import java.util.Map;

public class SharePlatformConfig {
    private static final Map<SocializeMedia, Map<String, String>> DEV_INFO = new HashMap<>();

    /** keyValues alternates keys and values: "appId", id, "appKey", key. */
    public static synchronized void addPlatformDevInfo(SocializeMedia media, String... keyValues) {
        Map<String, String> info = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            info.put(keyValues[i], keyValues[i + 1]);
        }
        DEV_INFO.put(media, info);
    }

    public static synchronized boolean hasAlreadyConfig() {
        return !DEV_INFO.isEmpty();
    }
}
