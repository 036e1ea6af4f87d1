// Stand-in for the bilibili social share SDK's sign-in result: code is the platform's auth code.
package com.bilibili.socialize.share.core;

public class Result {
    public String code;
}
