// Stand-in for the captcha SDK's captcha object. No captcha service is reachable here: b() (init)
// reports ready, c() (validate) reports a passed check at once, with a stand-in validate token.
package com.b.a.a;

import android.content.Context;

public class a_2 {
    public static final String VALIDATE = "stand-in-validate";

    private c_2 listener;

    public a_2(Context context) {
    }

    /** Sets the captcha id (app key). */
    public void b(String captchaId) {
    }

    /** Turns debug mode on or off. */
    public void a(boolean debug) {
    }

    /** Sets the timeout in milliseconds. */
    public void a(int timeoutMs) {
    }

    /** Sets the user id the check is made for. */
    public void a(String userId) {
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Initialises the captcha and reports it ready. */
    public void b() {
        if (listener != null) {
            listener.a(true);
        }
    }

    /** Runs the check; the stand-in passes it. */
    public void c() {
        if (listener != null) {
            listener.a("true", VALIDATE, "");
        }
    }
}
