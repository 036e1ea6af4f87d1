package cn.com.iv.model;

/**
 * WeChat's answers to sns/oauth2/access_token (access_token, openid) and sns/userinfo
 * (nickname, headimgurl, unionid), read into one model.
 */
public class WxAuthInfo {
    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
