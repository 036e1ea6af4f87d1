// Stand-in for the bilibili social share SDK's share content base: title, content and target URL.
package com.bilibili.socialize.share.core.shareparam;

public abstract class BaseShareParam {
    protected final String title;
    protected final String content;
    protected final String targetUrl;

    protected BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
