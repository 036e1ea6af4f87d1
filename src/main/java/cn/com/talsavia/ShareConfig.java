/*
 * Copies the QQ and WeChat credentials from ConfigKeys and registers them for sharing; Application
 * calls initShareConfig during onCreate.
 */
package cn.com.talsavia;

import com.bilibili.socialize.share.core.SharePlatformConfig;

public class ShareConfig {
    public static final String QQ_APP_ID = ConfigKeys.QQ_APP_ID_KEY;
    public static final String QQ_APP_KEY = ConfigKeys.QQ_APP_KEY_KEY;
    public static final String WECHAT_APP_ID = ConfigKeys.WECHAT_APP_ID_KEY;
    public static final String WECHAT_APP_SECRET = ConfigKeys.WECHAT_APP_SECRET_KEY;


    public static void initShareConfig() {
        // Skips registration when share settings already exist, so repeated calls add nothing.
        if (!SharePlatformConfig.hasAlreadyConfig()) {
            PlatformConfig.configQqShare(QQ_APP_ID, QQ_APP_KEY);
            PlatformConfig.configWeixinShare(WECHAT_APP_ID, WECHAT_APP_SECRET);
        }
    }
}
