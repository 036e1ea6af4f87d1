// Stand-in for the captcha SDK's listener: a() window closed, a(String) error, a(boolean) ready,
// a(result, validate, message) verified (validate is the token to send with the request), b() cancelled.
package com.b.a.a;

public interface c_2 {
    void a();

    void a(String error);

    void a(boolean ready);

    void a(String result, String validate, String message);

    void b();
}
