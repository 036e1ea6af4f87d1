// Stand-in for the NetEase captcha SDK's captcha object. No captcha service is reachable here: start()
// reports ready, Validate() reports a passed check at once, with a stand-in validate token.
package com.netease.nis.captcha;

import android.content.Context;

public class Captcha {
    public static final String VALIDATE = "stand-in-validate";

    private CaptchaListener listener;

    public Captcha(Context context) {
    }

    public void setCaptchaId(String captchaId) {
    }

    public void setDebug(boolean debug) {
    }

    /** Sets the timeout in milliseconds. */
    public void setTimeout(int timeoutMs) {
    }

    /** Sets the device id the check is made for. */
    public void setDeviceId(String deviceId) {
    }

    public void setCaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** Initialises the captcha and reports it ready. */
    public void start() {
        if (listener != null) {
            listener.onReady(true);
        }
    }

    /** Runs the check; the stand-in passes it. */
    public void Validate() {
        if (listener != null) {
            listener.onValidate("true", VALIDATE, "");
        }
    }
}
