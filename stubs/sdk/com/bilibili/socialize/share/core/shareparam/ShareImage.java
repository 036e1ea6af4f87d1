// Stand-in for the bilibili social share SDK's image given by URL.
package com.bilibili.socialize.share.core.shareparam;

public class ShareImage {
    private final String url;

    public ShareImage(String url) {
        this.url = url;
    }
}
