/*
 * Tests ApiManager's request signing and how failures reach callers. signParams drops empty values
 * and adds a "token" derived from the other parameters. The backend checks that token and replies
 * with an error if the data changed after signing. Server refusals surface as ApiError carrying
 * the server's message. HTTP error statuses and unreachable hosts surface as NetworkException with
 * ErrorKind HTTP or NETWORK.
 */
package cn.com.iv.network;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import cn.com.iv.AppTestBase;
import cn.com.iv.model.User;
import cn.com.iv.util.HashUtils;
import cn.com.talsavia.R;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ApiManagerTest extends AppTestBase {

    @Test
    public void signedParamsSkipEmptyValuesCarryTheUserAndAreCheckedByTheBackend() {
        // Before sign-in, the common parameters carry no userid.
        assertFalse(ApiManager.getCommonParams().containsKey("userid"));
        // The registration's password reaches the log only in a logged request body.
        List<String> logged = new ArrayList<>();
        // Collects every message OkHttp's logger publishes during sign-in. The handler is removed
        // in finally so it does not collect messages in later tests.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        User user;
        try {
            user = signIn("13100060021");
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        }
        assertTrue(logged.stream().anyMatch(line -> line.contains("do=reg")));
        // The registration request is logged, but the password never appears in any logged
        // message.
        assertFalse(logged.stream().anyMatch(line -> line.contains(PASSWORD)));
        Map<String, String> params = ApiManager.getCommonParams();
        assertEquals(user.getUserid(), params.get("userid"));
        params.put("type", "0");
        params.put("content", "签名的留言");
        // Empty values are not signed; device_id must be absent from the result.
        params.put("device_id", "");

        Map<String, String> signed = ApiManager.signParams(params);
        assertFalse(signed.containsKey("device_id"));
        // Rebuilds the token input: keys in sorted order, token skipped, and each pair written as
        // key=value with no separator. For example, type 0 and userid 5 give "type=0userid=5". The
        // secret is appended before hashing.
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(signed).entrySet()) {
            if (!entry.getKey().equals("token")) {
                pairs.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        assertEquals(HashUtils.hash(pairs + "YOUR_SIGN_SECRET"), signed.get("token"));
        ApiService api = ApiManager.getApiService();
        assertEquals("签名的留言", api.sendFeedback(ApiManager.createRequestBodies(signed), null)
                .blockingFirst().getItems().getContent());

        // The token was computed for the old content, so the backend refuses the changed request.
        signed.put("content", "改过的留言");
        ApiError refused = assertThrows(ApiError.class,
                () -> api.sendFeedback(ApiManager.createRequestBodies(signed), null).blockingFirst());
        assertEquals("签名错误", refused.getMessage());
    }

    @Test
    public void serverErrorsHttpStatusesAndUnreachableHostsReachCallersAsTheirKinds() {
        ApiService api = ApiManager.getApiService();
        // An unknown user id makes the backend return an error message, which ApiError carries.
        ApiError unknown = assertThrows(ApiError.class, () -> api.getUserInfo("99999999").blockingFirst());
        assertEquals("用户不存在", unknown.getMessage());

        // A path the server does not serve gives a 404, reported as ErrorKind HTTP with the status
        // line as the message.
        NetworkException status = assertThrows(NetworkException.class, () -> api.getWxAccessToken(
                ApiManager.baseUrl + "v1/sns/oauth2/access_token", "authorization_code", "id", "secret", "code")
                .blockingFirst());
        assertEquals(NetworkException.ErrorKind.HTTP, status.getKind());
        assertEquals("404 Not Found", status.getMessage());

        // Nothing listens on port 1 of the loopback address, so the connection fails and is
        // reported as ErrorKind NETWORK with the app's network_error text.
        NetworkException offline = assertThrows(NetworkException.class, () -> api.getWxAccessToken(
                "http://127.0.0.1:1/sns/oauth2/access_token", "authorization_code", "id", "secret", "code")
                .blockingFirst());
        assertEquals(NetworkException.ErrorKind.NETWORK, offline.getKind());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), offline.getMessage());
    }
}
