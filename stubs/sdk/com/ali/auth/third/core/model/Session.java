// Stand-in for the Ali auth SDK's login session: the Taobao user's public data.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
}
