/*
 * Holds credentials read from the app's manifest meta-data. Each value is looked up once, when the
 * interface is first initialized, and stays fixed afterwards.
 */
package cn.com.talsavia;

import cn.com.iv.util.AppUtils;

/**
 * 用来处理一些配置的key，例如qq_appid、wechat_appid或者mi_push等
 */

public interface ConfigKeys {

    String UMENG_KEY = AppUtils.getMetaData("umeng_key");
    String MI_PUSH_APP_ID = AppUtils.getMetaData("mi_push_appid");
    String MI_PUSH_APP_KEY = AppUtils.getMetaData("mi_push_appkey");
    String QQ_APP_ID_KEY = AppUtils.getMetaData("qq_appid");
    String QQ_APP_KEY_KEY = AppUtils.getMetaData("qq_appkey");
    String WECHAT_APP_ID_KEY = AppUtils.getMetaData("wechat_appid");
    String WECHAT_APP_SECRET_KEY = AppUtils.getMetaData("wechat_appsecret");
}
