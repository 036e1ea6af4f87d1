// Stand-in for the NetEase captcha SDK's listener: closeWindow() window closed, onError(String) error,
// onReady(boolean) ready, onValidate(result, validate, message) verified (validate is the token to
// send with the request), onCancel() cancelled.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void closeWindow();

    void onError(String error);

    void onReady(boolean ready);

    void onValidate(String result, String validate, String message);

    void onCancel();
}
