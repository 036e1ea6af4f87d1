// Stand-in for the Alibaba Baichuan Taobao login: no Taobao account can be had here, so showLogin
// fails unless a session was set with setSession.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Answers onSuccess(0) when a session was set, otherwise onFailure. */
    public void showLogin(AlibcLoginCallback callback) {
        if (session != null) {
            callback.onSuccess(0);
        } else {
            callback.onFailure(-1, "Taobao login is not available");
        }
    }

    /** Null until a session is set. */
    public Session getSession() {
        return session;
    }

    /** Stands for a completed Taobao login; null logs out. */
    public void setSession(Session session) {
        this.session = session;
    }
}
