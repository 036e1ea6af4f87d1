/*
 * Registers share credentials with the share library, each pair under two related platforms. QQ
 * and QZONE take keys named appId and appKey, while WEIXIN and WEIXIN_MONMENT take appId and
 * AppSecret.
 */
package cn.com.talsavia;

import com.bilibili.socialize.share.core.SharePlatformConfig;
import com.bilibili.socialize.share.core.SocializeMedia;

public class PlatformConfig {
    /**
     * 配置qq分享的参数
     */
    public static void configQqShare(String appId, String appKey) {
        SharePlatformConfig
                .addPlatformDevInfo(SocializeMedia.QQ, "appId", appId, "appKey",
                        appKey);
        SharePlatformConfig.addPlatformDevInfo(SocializeMedia.QZONE, "appId",
                appId, "appKey", appKey);
    }

    /**
     * 配置微信分享的参数
     */
    public static void configWeixinShare(String appId, String appSecret) {
        // Key names are passed exactly as written here, including the capitalized AppSecret.
        SharePlatformConfig.addPlatformDevInfo(SocializeMedia.WEIXIN, "appId",
                appId, "AppSecret", appSecret);
        SharePlatformConfig.addPlatformDevInfo(SocializeMedia.WEIXIN_MONMENT,
                "appId", appId, "AppSecret", appSecret);
    }
}
