// Stand-in for the bilibili social share SDK's target platforms.
package com.bilibili.socialize.share.core;

public enum SocializeMedia {
    QQ, QZONE, WEIXIN, WEIXIN_MONMENT
}
