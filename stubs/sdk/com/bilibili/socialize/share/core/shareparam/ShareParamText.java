// Stand-in for the bilibili social share SDK's text share.
package com.bilibili.socialize.share.core.shareparam;

public class ShareParamText extends BaseShareParam {

    public ShareParamText(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
