/*
 * Stand-in for the app's servers, which cannot be had here: the WeEngine "tiger_app" site behind
 * R.string.base_url (app/index.php?c=entry&do=... and v1/....json), the goods API hosts
 * www.goods-api.example and api1.goods-api.example, the stats host stats.report-host.example and
 * the image host img.goods-api.example. One small HTTP server on this machine answers them all:
 * the JVM's proxy settings (http.proxyHost/http.proxyPort) send every http request of the app
 * here, and the request line carries the absolute URL, so the host tells the servers apart.
 * Accounts, balances, orders, feedback and counters live in memory; the catalogue (categories,
 * products, menus, banners, messages...) comes from backend-data.json beside this file. Answers
 * have the shapes the app's models read: {"error":0,"msg":"","items":...,"lj":...,"uid":...} or
 * {"error":1,"msg":"..."} (BaseResponseModel / ApiError), bare JSON arrays for the goods API.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Requests change fields only under this instance's lock: route runs inside handle's synchronized
 * block and the public accessors are synchronized, so requests are handled one after another. Only
 * down is read outside the lock, which is why it is volatile.
 */
public final class AppBackend {
    /** The secret ApiManager.signParams appends before hashing. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    /** The salt ChangeNicknameActivity appends to uid + account for bindAlipay's token. */
    static final String ALIPAY_SALT = "YOUR_SIGN_SALT";
    /**
     * Every paged list uses this size. Page n counts from 1 and covers indices (n-1)*10 to n*10-1,
     * so with 25 items page 3 holds indices 20 to 24 and page 4 is empty.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Sent as the lj field beside banners and setting items. Requests to this host are answered by
     * placeholderImage, so any picture path the app builds under it gets a PNG.
     */
    static final String IMAGE_HOST = "http://img.goods-api.example/";

    private final HttpServer server;
    private final JsonObject data;
    /**
     * Draws both the six-digit SMS codes and the red envelope amounts. It is unseeded, so runs
     * differ.
     */
    private final Random random = new Random();

    /**
     * Keyed by uid. findBy searches in the insertion order kept here, so when two accounts match
     * it returns the older one.
     */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /**
     * Passwords by uid, kept out of the user records because getuser, info.json and others send
     * those records whole to the app.
     */
    final Map<String, String> passwords = new HashMap<>();
    /**
     * Maps a phone to the last code sent. A new sendSms overwrites it, a wrong guess leaves it,
     * and checkCode removes it on the first match, so each code works once.
     */
    final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Each thread is oldest first, since messages are only appended; feedbackPage counts its pages
     * back from the end.
     */
    final Map<String, List<JsonObject>> feedback = new HashMap<>();
    /**
     * Each list is newest first because record inserts at index 0; withdrawHistory and lastAccount
     * rely on that order.
     */
    final Map<String, List<JsonObject>> withdrawals = new HashMap<>();
    final Map<String, Integer> showCounts = new HashMap<>();
    /**
     * Images by key: a uid for a profile picture, or "feedback/<uid>-<n>" for a picture in a
     * feedback thread. route serves key k at /avatar/k.png.
     */
    final Map<String, byte[]> avatars = new HashMap<>();
    final List<String> appReports = new ArrayList<>();
    final List<JsonObject> paidOrders = new ArrayList<>();
    /** The account this device signed in with last: the v1 endpoints carry no uid. */
    String sessionUid;
    private volatile boolean down;
    /**
     * The next uid to hand out. newUser reads it and then increments it, so the first account is
     * 10001, and its adzoneid, built from the already incremented value, is 110002.
     */
    private int nextUserId = 10001;

    private AppBackend(int port) throws IOException {
        // The JSON is read once per instance from this class's package. requireWechat later writes
        // into the parsed object, so catalogue state is per instance too.
        try (InputStream in = AppBackend.class.getResourceAsStream("backend-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Bound to loopback only; backlog 0 lets the system choose its default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context on "/" sends every path of every host to handle, and route tells the
        // servers apart by host.
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on the port that http.proxyPort names (0 picks a free one). */
    public static AppBackend start() throws IOException {
        // The app's proxy uses the same property to find the server, so both sides agree on the
        // port. When the property is unset, the server takes a free port and port() must be read
        // to learn it.
        AppBackend backend = new AppBackend(Integer.getInteger("http.proxyPort", 0));
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code the SMS gateway would have sent to this phone (a tester reads it here). */
    public synchronized String smsCode(String phone) {
        // Null when no code was sent to this phone or the last one was already used.
        return smsCodes.get(phone);
    }

    public synchronized JsonObject user(String uid) {
        // Returns the stored record itself, so a tester's changes to it are seen by later
        // requests.
        return users.get(uid);
    }

    /** The site's setting that accounts without WeChat must bind it first (zt "2"). */
    public synchronized void requireWechat(boolean required) {
        // state() reads this flag each time getuser runs, so the change shows on the next getuser
        // of any account.
        data.addProperty("requireWechat", required);
    }

    /** While down, every request is answered 503, as when the servers cannot be reached. */
    public void down(boolean down) {
        // Not synchronized: handle checks the flag before parsing or locking, so a request already
        // inside route still finishes normally.
        this.down = down;
    }

    /** How many shows of this product the app has reported (count.json, type "show"). */
    public synchronized int showCount(String goodsId) {
        return showCounts.getOrDefault(goodsId, 0);
    }

    /** The package names the app reported at start (the stats host's appbao). */
    public synchronized List<String> appReports() {
        return new ArrayList<>(appReports);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Request {
        String method;
        String host;
        String path;
        /**
         * Query parameters come first, then form or multipart text fields; a key in the body
         * replaces the same key from the query.
         */
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            // An empty value counts as absent, so "uid=" behaves like no uid. checkSignature reads
            // params directly and skips empty values instead.
            String value = params.get(key);
            return value == null || value.isEmpty() ? null : value;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Checked before the body is read, so a downed server answers at once with no body.
            if (down) {
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            // Parsing happens outside the lock so a slow upload does not hold up other requests;
            // only routing and the state it changes are serialized.
            Request request = parse(exchange);
            Object answer;
            synchronized (this) {
                answer = route(request);
            }
            byte[] body;
            String type;
            // Only images come back as byte arrays: placeholder pictures and stored profile or
            // feedback pictures, all labelled image/png whatever their bytes are.
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else if (answer == null) {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
                exchange.getResponseBody().write(body);
                return;
            } else if (answer instanceof Html) {
                body = ((Html) answer).text.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                // Every other answer is a Gson JsonElement, whose toString writes compact JSON.
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (RuntimeException e) {
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        // Through a proxy the request line holds the absolute URL, so the URI has the host; a
        // direct request falls back to the Host header without its port. With neither, the
        // NullPointerException becomes a 500 in handle.
        request.host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        request.path = uri.getPath();
        // The query is decoded first so that body fields win for the same key.
        decodeForm(uri.getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            // The boundary is everything after "boundary=", whose nine characters are skipped.
            decodeMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until the stream reports its end, keeping every chunk in order.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' gets an empty value, which get() then treats as missing.
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            // Later duplicates replace earlier ones, so "a=1&a=2" gives "2".
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: text parts go to params, parts with a filename to files. */
    private static void decodeMultipart(byte[] body, String boundary, Request request) {
        // ISO-8859-1 maps each byte to one char and back unchanged, so binary file contents
        // survive the string splitting. Text fields are decoded again as UTF-8 below.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        // The piece before the first boundary and the closing "--" piece have no blank line after
        // their headers, so the check below skips them.
        for (String part : raw.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            // The content starts after the blank line and stops before the CRLF that precedes the
            // next boundary. Math.max keeps an empty part from giving an end before its start.
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            // Whether the part carries a filename decides where it goes, not its content type.
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), bytes);
            } else {
                request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Marks text to be sent as an HTML page rather than JSON; handle checks for it by type.
     */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    // ---------------------------------------------------------------- answers

    static JsonObject ok(Object items) {
        // items goes through Gson, so a string becomes a JSON string, a JsonElement stays JSON and
        // null becomes JSON null; answers such as createOrder's therefore carry "items":null.
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.addProperty("msg", "");
        answer.add("items", new Gson().toJsonTree(items));
        return answer;
    }

    static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 1);
        answer.addProperty("msg", message);
        return answer;
    }

    static JsonObject withUid(JsonObject answer, String uid) {
        // Added at the top level beside error and msg, so the app learns which account the answer
        // concerns.
        answer.addProperty("uid", uid);
        return answer;
    }

    /** A bare JSON string, for the endpoints the app reads as a String. */
    static JsonElement text(String text) {
        // handle writes it with quotes, as a JSON string literal, not wrapped in the error/msg
        // envelope.
        return new com.google.gson.JsonPrimitive(text);
    }

    // ---------------------------------------------------------------- routing

    Object route(Request r) {
        // The host picks the server. Any host not named here, including the site behind base_url,
        // falls to the default branch.
        switch (r.host) {
            case "stats.report-host.example":
                // The package name is recorded even when it is missing, as null.
                appReports.add(r.get("n"));
                return ok(null);
            case "img.goods-api.example":
                return placeholderImage(r.path);
            case "api1.goods-api.example":
                return productDetail(r);
            case "www.goods-api.example":
                return goodsApi(r);
            default:
                if (r.path.equals("/app/index.php")) {
                    return entry(r);
                }
                if (r.path.startsWith("/v1/")) {
                    return v1(r);
                }
                if (r.path.startsWith("/avatar/")) {
                    // Strips "/avatar/" and ".png" to get the key: "/avatar/10001.png" gives
                    // "10001" and "/avatar/feedback/10001-0.png" gives "feedback/10001-0". An
                    // unknown key gives null and so a 404.
                    return avatars.get(r.path.substring(8).replace(".png", ""));
                }
                // Any other path on the site gets a 200 page titled with the path.
                return new Html("<html><head><title>" + r.path + "</title></head><body>"
                        + r.path + "</body></html>");
        }
    }

    private Object entry(Request r) {
        // The do parameter selects the action. Each action reads its other parameters from the
        // query or the body alike.
        String action = r.get("do");
        if (action == null) {
            return fail("缺少参数do");
        }
        switch (action) {
            case "ad":
                return withLj(ok(data.getAsJsonArray("banners")));
            case "getuser":
                // Also makes this uid the session account that the v1 endpoints act on.
                return getUser(r.get("uid"));
            case "sytc":
                return ok(data.get("homePopup"));
            case "config":
                return ok(data.get("config"));
            case "copywriting":
                return ok(data.get("copyConfig"));
            case "dh":
                return settingItems(r.get("fztype"));
            case "gx":
                return version(r.get("bbh"));
            case "sendsms":
                return sendSms(r.get("uid"), r.get("tel"), r.get("type"));
            case "reg":
                return register(r.get("pcuser"), r.get("pcpasswords"), r.get("code"));
            case "applogin":
                return login(r);
            case "zhaohui":
                return resetPassword(r.get("pcuser"), r.get("pcpasswords"), r.get("code"));
            case "gxtel":
                return bindPhone(r.get("uid"), r.get("pcuser"), r.get("pcpasswords"), r.get("code"));
            case "gxnickname":
                return update(r.get("uid"), "nickname", r.get("nickname"), "修改成功");
            case "gxzfb":
                return bindAlipay(r.get("uid"), r.get("zfbuid"), r.get("token"));
            case "gxwx":
                return bindWechat(r);
            case "gxtb":
                return bindTaobao(r);
            case "tx":
                return withdrawAll(r.get("uid"));
            case "gzdd":
                return followOrder(r.get("uid"), r.get("order"));
            case "cjsearch":
                return searchProducts(r);
            default:
                // An unknown action gets a small page naming it rather than an error.
                return new Html("<html><head><title>" + action + "</title></head><body>" + action
                        + "</body></html>");
        }
    }

    private Object v1(Request r) {
        // These endpoints carry no uid. Most act on sessionUid, which the last successful getuser
        // set; upload_photo and advice/submit read userid instead and check the request signature.
        switch (r.path) {
            case "/v1/user/info.json":
                return sessionUser() == null ? fail("请先登录") : ok(sessionUser());
            case "/v1/user/red.json":
                return grabRedEnvelope();
            case "/v1/user/newpack.json":
                return receiveNewPack();
            case "/v1/user/upload_photo.json":
                return uploadAvatar(r);
            case "/v1/goods/count.json":
                return countShows(r.get("type"), r.get("ids"));
            case "/v1/advice/submit.json":
                return submitFeedback(r);
            case "/v1/advice/lists.json":
                return feedbackPage(intParam(r, "page", 1));
            case "/v1/message/lists.json":
                return messages(intParam(r, "type", 0), intParam(r, "page", 1));
            case "/v1/order/lists.json":
                return withdrawHistory(intParam(r, "page", 1));
            case "/v1/order/callback.json":
                return lastAccount(intParam(r, "type", 1));
            case "/v1/order/submit.json":
                // The three withdrawal kinds share createOrder. Type 1 needs name and account,
                // type 2 needs a name only, and type 3 needs the mobile number, passed in the
                // account slot.
                return createOrder(1, r.get("money"), r.get("username"), r.get("account"), r.get("validate"));
            case "/v1/order/wechat.json":
                return createOrder(2, r.get("money"), r.get("username"), null, r.get("validate"));
            case "/v1/order/phonebill.json":
                return createOrder(3, r.get("money"), null, r.get("mobile"), r.get("validate"));
            default:
                return null;
        }
    }

    private static int intParam(Request r, String key, int fallback) {
        String value = r.get(key);
        // A non-numeric value throws NumberFormatException, which handle turns into a 500.
        return value == null ? fallback : Integer.parseInt(value);
    }

    private JsonObject withLj(JsonObject answer) {
        answer.addProperty("lj", IMAGE_HOST);
        return answer;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject sessionUser() {
        // Null until a getuser names a stored account; after that it stays on that account until
        // another getuser names a different one.
        return sessionUid == null ? null : users.get(sessionUid);
    }

    /** A stored account, or for an unknown or missing uid a guest record with the default rate. */
    private JsonObject getUser(String uid) {
        // Only a missing uid gets the guest record; a uid that is given but not stored gets the
        // error answer.
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) {
            if (uid != null) {
                return fail("用户不存在");
            }
            JsonObject guest = new JsonObject();
            guest.addProperty("rate", data.get("defaultRate").getAsString());
            return ok(guest);
        }
        // Set only for a stored account, so a guest lookup keeps the previous session.
        sessionUid = uid;
        // Recomputed and written into the record on every call, so changes to the phone, the
        // WeChat binding or requireWechat show here at once.
        user.addProperty("zt", state(user));
        return ok(user);
    }

    /** zt: "1" while no phone is bound, "2" while WeChat binding is required and missing. */
    private String state(JsonObject user) {
        // The phone check comes first, so an account lacking both phone and WeChat gets "1".
        if (isBlank(user, "pcuser")) {
            return "1";
        }
        if (data.get("requireWechat").getAsBoolean() && isBlank(user, "openid")) {
            return "2";
        }
        return "0";
    }

    private static boolean isBlank(JsonObject object, String key) {
        // Absent, JSON null and the empty string all count as blank. addProperty with a null
        // String stores JSON null, so missing request values end up blank.
        return !object.has(key) || object.get(key).isJsonNull() || object.get(key).getAsString().isEmpty();
    }

    private JsonObject findBy(String key, String value) {
        for (JsonObject user : users.values()) {
            // Returns the first account in registration order whose value is equal. A null value
            // matches nothing and gives null.
            if (!isBlank(user, key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        // Post-increment: uid takes the current value, and the counter moves on before adzoneid
        // and apppid are built from it.
        String uid = String.valueOf(nextUserId++);
        user.addProperty("id", uid);
        user.addProperty("nickname", "用户" + uid);
        user.addProperty("avatar", "");
        user.addProperty("credit1", "0.00");
        user.addProperty("credit2", "0.00");
        user.addProperty("freeze_money", "0.00");
        user.addProperty("total_money", "0.00");
        user.addProperty("rate", data.get("defaultRate").getAsString());
        user.addProperty("adzoneid", String.valueOf(100000 + nextUserId));
        user.addProperty("siteid", "2000");
        user.addProperty("apppid", "mm_1000_2000_" + (100000 + nextUserId));
        // sign is the MD5 of the uid followed by the same secret that checkSignature uses.
        user.addProperty("sign", md5(uid + SIGN_SECRET));
        user.addProperty("notice_point", "1");
        user.addProperty("is_receive_newpack", "0");
        user.addProperty("regist_time", String.valueOf(System.currentTimeMillis() / 1000));
        user.addProperty("tbopenid", "");
        user.addProperty("zfbuid", "");
        // Stored before the caller adds a phone or openid; register and login fill those in within
        // the same locked call.
        users.put(uid, user);
        return user;
    }

    private JsonObject sendSms(String uid, String phone, String type) {
        // The phone must be eleven digits starting with 1; anything else, including a missing
        // phone, is refused.
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        JsonObject owner = findBy("pcuser", phone);
        // type "1" is for a phone that already has an account, and every other type needs a phone
        // no account uses. type "0" also needs the uid of a stored account. A missing type falls
        // under the second rule only.
        if ("1".equals(type) && owner == null) {
            return fail("该手机号未注册");
        }
        if (!"1".equals(type) && owner != null) {
            return fail("该手机号已注册");
        }
        if ("0".equals(type) && (uid == null || !users.containsKey(uid))) {
            return fail("用户不存在");
        }
        // Zero-padded to six digits: 4213 gives "004213".
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // Printed so a tester can read it; smsCode() gives the same value.
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private String checkCode(String phone, String code) {
        // Returns null when the code matches and the error text otherwise; a missing code never
        // matches.
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return "验证码错误";
        }
        smsCodes.remove(phone);
        return null;
    }

    private JsonObject register(String phone, String password, String code) {
        // The taken-phone check comes before the code check, so refusing a taken phone leaves the
        // code usable.
        if (findBy("pcuser", phone) != null) {
            return fail("该手机号已注册");
        }
        String wrong = checkCode(phone, code);
        if (wrong != null) {
            return fail(wrong);
        }
        JsonObject user = newUser();
        user.addProperty("pcuser", phone);
        // The password is kept as sent; an empty one arrives as null through get().
        passwords.put(user.get("id").getAsString(), password);
        return withUid(ok("注册成功"), user.get("id").getAsString());
    }

    private JsonObject login(Request r) {
        JsonObject user;
        // type "2" signs in by WeChat openid and creates an account the first time that openid is
        // seen. Any other type checks phone and password.
        if ("2".equals(r.get("type"))) {
            String openId = r.get("openid");
            if (openId == null) {
                return fail("微信授权失败");
            }
            user = findBy("openid", openId);
            if (user == null) {
                user = newUser();
                user.addProperty("openid", openId);
                // Missing values are stored as JSON null, which isBlank counts as blank.
                user.addProperty("unionid", r.get("unionid"));
                user.addProperty("nickname", r.get("nickname"));
                user.addProperty("avatar", r.get("avatar"));
            }
        } else {
            user = findBy("pcuser", r.get("pcuser"));
            // An unknown phone and a wrong password give the same answer.
            if (user == null || !passwords.get(user.get("id").getAsString()).equals(r.get("pcpasswords"))) {
                return fail("手机号或密码错误");
            }
        }
        // Signing in does not set sessionUid; the app's next getuser with this uid does.
        return withUid(ok("登录成功"), user.get("id").getAsString());
    }

    private JsonObject resetPassword(String phone, String password, String code) {
        JsonObject user = findBy("pcuser", phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        // The phone must be registered before the code is checked, so an unknown phone never uses
        // up a code.
        String wrong = checkCode(phone, code);
        if (wrong != null) {
            return fail(wrong);
        }
        passwords.put(user.get("id").getAsString(), password);
        return withUid(ok("密码已重置"), user.get("id").getAsString());
    }

    private JsonObject bindPhone(String uid, String phone, String password, String code) {
        // The checks run in order: the account must exist, the phone must be unused, then the code
        // is spent. A failure at an earlier step leaves the code in place.
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) {
            return fail("用户不存在");
        }
        if (findBy("pcuser", phone) != null) {
            return fail("该手机号已注册");
        }
        String wrong = checkCode(phone, code);
        if (wrong != null) {
            return fail(wrong);
        }
        user.addProperty("pcuser", phone);
        // Binding a phone also sets the password that phone sign-in will check.
        passwords.put(uid, password);
        return withUid(ok("绑定成功"), uid);
    }

    private JsonObject update(String uid, String key, String value, String message) {
        // Shared setter for one field of the record. A missing or empty value is refused before
        // anything changes.
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) {
            return fail("用户不存在");
        }
        if (value == null) {
            return fail("内容不能为空");
        }
        user.addProperty(key, value);
        return withUid(ok(message), uid);
    }

    private JsonObject bindAlipay(String uid, String account, String token) {
        // The token is the MD5 of uid, account and salt joined directly, so uid "10001" and
        // account "a@b" hash "10001a@b" plus the salt. The token is checked before the account is
        // looked up, so update is the one that reports an unknown uid.
        if (uid == null || account == null || !md5(uid + account + ALIPAY_SALT).equals(token)) {
            return fail("签名错误");
        }
        JsonObject answer = update(uid, "zfbuid", account, "绑定成功");
        if (answer.get("error").getAsInt() == 0) {
            // The bound account is echoed at the top level on success only.
            answer.addProperty("zfbuid", account);
        }
        return answer;
    }

    private JsonObject bindWechat(Request r) {
        // An openid already held by a different account is refused, but the same account may bind
        // it again. A missing openid skips this check and update then refuses it.
        JsonObject other = r.get("openid") == null ? null : findBy("openid", r.get("openid"));
        if (other != null && !other.get("id").getAsString().equals(r.get("uid"))) {
            return fail("该微信已绑定其他账号");
        }
        JsonObject answer = update(r.get("uid"), "openid", r.get("openid"), "绑定成功");
        if (answer.get("error").getAsInt() == 0) {
            JsonObject user = users.get(r.get("uid"));
            user.addProperty("unionid", r.get("unionid"));
            // A WeChat picture fills the avatar only when the account has none, so an uploaded one
            // is kept.
            if (isBlank(user, "avatar")) {
                user.addProperty("avatar", r.get("avatar"));
            }
        }
        return answer;
    }

    private JsonObject bindTaobao(Request r) {
        JsonObject answer = update(r.get("uid"), "tbopenid", r.get("tbopenid"), "授权成功");
        if (answer.get("error").getAsInt() == 0) {
            // Runs only after update succeeded, so the uid is known to be stored.
            users.get(r.get("uid")).addProperty("tbuid", r.get("tbunionid"));
        }
        return answer;
    }

    private JsonObject uploadAvatar(Request r) {
        // The signature is checked first; userid then picks the account, not the session.
        String wrong = checkSignature(r);
        if (wrong != null) {
            return fail(wrong);
        }
        JsonObject user = users.get(r.get("userid"));
        byte[] image = r.files.get("file");
        if (user == null || image == null || image.length == 0) {
            return fail(user == null ? "请先登录" : "请选择图片");
        }
        String uid = user.get("id").getAsString();
        avatars.put(uid, image);
        // The URL uses the host the request came to, so the picture is fetched back through this
        // server at /avatar/<uid>.png. A new upload replaces the old image under the same key.
        user.addProperty("avatar", "http://" + r.host + "/avatar/" + uid + ".png");
        return ok(user);
    }

    /**
     * Checks the "token" that ApiManager.signParams adds: the MD5 of the other non-empty params
     * as key=value pairs in key order, followed by the secret. The account id "i" that every
     * request carries in its query (ApiManager's interceptor) is not one of the signed fields.
     */
    static String checkSignature(Request r) {
        StringBuilder signed = new StringBuilder();
        // For params userid=10001, type=0, i=10001 and token, TreeMap order gives
        // "type=0userid=10001", and the secret is appended before hashing. Keys sort
        // case-sensitively, empty values are left out, and a missing token fails.
        for (Map.Entry<String, String> entry : new TreeMap<>(r.params).entrySet()) {
            if (!entry.getKey().equals("token") && !entry.getKey().equals("i") && !entry.getValue().isEmpty()) {
                signed.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return md5(signed + SIGN_SECRET).equals(r.get("token")) ? null : "签名错误";
    }

    // ---------------------------------------------------------------- money

    private static BigDecimal money(JsonObject user, String key) {
        // A blank field counts as zero; any other value must parse as a decimal.
        return isBlank(user, key) ? BigDecimal.ZERO : new BigDecimal(user.get(key).getAsString());
    }

    private static void setMoney(JsonObject user, String key, BigDecimal value) {
        // Two decimals, rounded half up and written without an exponent: 1.005 becomes "1.01" and
        // 0 becomes "0.00".
        user.addProperty(key, value.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** credit1 is the balance that can be taken out, credit2 all that was ever earned. */
    private static void credit(JsonObject user, BigDecimal amount) {
        // Earnings raise both fields, while withdrawals lower only credit1, so credit2 keeps the
        // lifetime total.
        setMoney(user, "credit1", money(user, "credit1").add(amount));
        setMoney(user, "credit2", money(user, "credit2").add(amount));
    }

    private JsonObject withdrawAll(String uid) {
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) {
            return fail("用户不存在");
        }
        // A bound Alipay account is required, and it becomes the order's account.
        if (isBlank(user, "zfbuid")) {
            return fail("请先绑定支付宝账号");
        }
        BigDecimal balance = money(user, "credit1");
        // A balance exactly at minWithdraw may be withdrawn; only a smaller one is refused.
        if (balance.compareTo(new BigDecimal(data.get("minWithdraw").getAsString())) < 0) {
            return fail("余额不足" + data.get("minWithdraw").getAsString() + "元，无法提现");
        }
        // The whole balance moves to freeze_money. With credit1 at 12.50 and a minimum of 10,
        // credit1 becomes 0.00, freeze_money rises by 12.50 and a type 1 order of 12.50 is
        // recorded.
        setMoney(user, "credit1", BigDecimal.ZERO);
        setMoney(user, "freeze_money", money(user, "freeze_money").add(balance));
        record(uid, 1, balance, user.get("zfbuid").getAsString(), user.get("nickname").getAsString(), null);
        return ok("提现申请已提交，" + balance.setScale(2, RoundingMode.HALF_UP) + "元将转入支付宝");
    }

    private JsonObject createOrder(int type, String amount, String name, String account, String validate) {
        // Works on the session account rather than a uid parameter.
        JsonObject user = sessionUser();
        if (user == null) {
            return fail("请先登录");
        }
        if (validate == null) {
            return fail("请先完成验证");
        }
        // name is needed for types 1 and 2, and account for types 1 and 3; type 2 always passes
        // null as account.
        if ((type != 3 && name == null) || (type != 2 && account == null)) {
            return fail(type == 3 ? "手机号不能为空" : "账号和姓名不能为空");
        }
        BigDecimal value = new BigDecimal(amount);
        // The amount must be positive and at most the balance, so credit1 at 5.00 with money "5"
        // succeeds and leaves 0.00.
        if (value.signum() <= 0 || value.compareTo(money(user, "credit1")) > 0) {
            return fail("余额不足");
        }
        setMoney(user, "credit1", money(user, "credit1").subtract(value));
        setMoney(user, "freeze_money", money(user, "freeze_money").add(value));
        // For phone bills the number came in the account slot; it is stored as mobile and account
        // is left null.
        record(sessionUid, type, value, type == 3 ? null : account, name, type == 3 ? account : null);
        return ok(null);
    }

    private void record(String uid, int type, BigDecimal amount, String account, String name, String mobile) {
        JsonObject order = new JsonObject();
        // Counts the orders of every account, so ids run 1, 2, 3 in creation order across all
        // users.
        order.addProperty("id", String.valueOf(withdrawals.values().stream().mapToInt(List::size).sum() + 1));
        order.addProperty("type", type);
        order.addProperty("money", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("account", account);
        order.addProperty("username", name);
        order.addProperty("mobile", mobile);
        order.addProperty("status", 0);
        order.addProperty("time", System.currentTimeMillis() / 1000);
        // Inserted at the front so each list stays newest first.
        withdrawals.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, order);
    }

    private JsonObject withdrawHistory(int page) {
        if (sessionUser() == null) {
            return fail("请先登录");
        }
        return ok(page(withdrawals.getOrDefault(sessionUid, new ArrayList<>()), page));
    }

    /** The account used last for this kind of withdrawal, to prefill the form. */
    private JsonObject lastAccount(int type) {
        if (sessionUser() == null) {
            return fail("请先登录");
        }
        JsonObject info = new JsonObject();
        // The list is newest first, so the first order of this type is the latest. With none, info
        // is an empty object.
        for (JsonObject order : withdrawals.getOrDefault(sessionUid, new ArrayList<>())) {
            if (order.get("type").getAsInt() == type) {
                info = order;
                break;
            }
        }
        JsonObject callback = new JsonObject();
        callback.add("info", info);
        return ok(callback);
    }

    private Object grabRedEnvelope() {
        JsonObject user = sessionUser();
        if (user == null) {
            return fail("请先登录");
        }
        // is_sign becomes "1" on the first grab and nothing in this class clears it, so each
        // account can grab once.
        if (!isBlank(user, "is_sign")) {
            return fail("今天已经领过红包了");
        }
        JsonArray range = data.getAsJsonArray("redPacket");
        BigDecimal low = range.get(0).getAsBigDecimal();
        // amount = low + (high - low) * u, with u in [0, 1). For a range of 0.5 to 2 and u = 0.4
        // this is 1.10. Rounding half up can reach high itself.
        BigDecimal amount = low.add(range.get(1).getAsBigDecimal().subtract(low)
                .multiply(BigDecimal.valueOf(random.nextDouble()))).setScale(2, RoundingMode.HALF_UP);
        credit(user, amount);
        user.addProperty("is_sign", "1");
        // Answered as a bare string, not in the error/msg envelope.
        return text("恭喜获得" + amount.toPlainString() + "元红包");
    }

    private JsonObject receiveNewPack() {
        JsonObject user = sessionUser();
        if (user == null) {
            return fail("请先登录");
        }
        // Records made by newUser start at "0"; after a claim the value is "1" for good.
        if ("1".equals(user.get("is_receive_newpack").getAsString())) {
            return fail("新人红包已经领取过了");
        }
        // The whole new-pack amount goes to both credit1 and credit2.
        credit(user, new BigDecimal(data.get("newPack").getAsString()));
        user.addProperty("is_receive_newpack", "1");
        return ok(user);
    }

    private JsonObject followOrder(String uid, String orders) {
        // uid must name a stored account. orders must be JSON text; malformed JSON throws and
        // becomes a 500.
        if (uid == null || !users.containsKey(uid) || orders == null) {
            return fail("参数错误");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", uid);
        entry.add("orders", new JsonParser().parse(orders));
        paidOrders.add(entry);
        return ok(null);
    }

    // ---------------------------------------------------------------- catalogue

    private List<JsonObject> products() {
        // Each call builds a new list, but its elements are the catalogue's own objects, so code
        // that changes them must copy them first, as priced does.
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            all.add(element.getAsJsonObject());
        }
        return all;
    }

    private static double number(JsonObject product, String key) {
        // Works whether the field is stored as a JSON string or a number.
        return Double.parseDouble(product.get(key).getAsString());
    }

    /** A copy of the product with its reward worked out for the asking user's rate. */
    private static JsonObject priced(JsonObject product, String rate) {
        JsonObject copy = product.deepCopy();
        // With no rate the whole commission counts.
        double share = rate == null ? 1 : Double.parseDouble(rate);
        // reward = itemendprice * tkrates / 100 * rate, rounded half up to two decimals; 30 * 10 /
        // 100 * 0.5 gives "1.50", which replaces the copy's rate field.
        BigDecimal reward = BigDecimal.valueOf(number(product, "itemendprice") * number(product, "tkrates") / 100 * share)
                .setScale(2, RoundingMode.HALF_UP);
        copy.addProperty("rate", reward.toPlainString());
        return copy;
    }

    private static <T> List<T> page(List<T> list, int page) {
        // A page below 1 starts at 0 and so repeats page 1, and a page past the end gives an empty
        // list. The result is a new list, apart from the source.
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
    }

    private Object goodsApi(Request r) {
        // Only tigerlist answers in the error/items envelope; the other paths answer bare JSON
        // arrays or values as the catalogue holds them.
        switch (r.path) {
            case "/tkapi/index/tigerlist.html":
                return getProducts(r);
            case "/tkapi/index/gettjlist.html":
                List<JsonObject> picked = new ArrayList<>();
                for (JsonObject product : products()) {
                    // Without tj every product is picked; with it, only products whose tj string
                    // equals it.
                    if (r.get("tj") == null || r.get("tj").equals(product.get("tj").getAsString())) {
                        picked.add(priced(product, r.get("rate")));
                    }
                }
                // num defaults to everything picked and is capped at the list size.
                int num = intParam(r, "num", picked.size());
                return new Gson().toJsonTree(picked.subList(0, Math.min(num, picked.size())));
            case "/tkapi/index/getapprs.html":
                return data.get("hotSearches");
            case "/tkapi/index/getappclass.html":
                return data.get("categories");
            case "/tkapi/index/getapprskey.html":
                return data.get("hotKeys");
            default:
                return null;
        }
    }

    /** Filters by category (type; "0" is every product), hd, price band and keyword, sorts by px, pages. */
    private JsonObject getProducts(Request r) {
        String type = r.get("type");
        String hd = r.get("hd");
        String key = r.get("key");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products()) {
            double price = number(product, "itemendprice");
            // A missing type or "0" means no category filter.
            if (type != null && !type.equals("0") && !type.equals(product.get("cid").getAsString())) {
                continue;
            }
            // Matches only if the product's hd array holds this value as a JSON string; a number
            // in the array does not equal the string.
            if (hd != null && !product.getAsJsonArray("hd").contains(new com.google.gson.JsonPrimitive(hd))) {
                continue;
            }
            // Both ends of the price band are inclusive, and either end may be left out.
            if ((r.get("price1") != null && price < Double.parseDouble(r.get("price1")))
                    || (r.get("price2") != null && price > Double.parseDouble(r.get("price2")))) {
                continue;
            }
            // The keyword must be a plain, case-sensitive substring of the title.
            if (key != null && !product.get("itemtitle").getAsString().contains(key)) {
                continue;
            }
            found.add(priced(product, r.get("rate")));
        }
        // Sorted before paging, so pages follow the chosen order across requests.
        sort(found, r.get("px"));
        return ok(page(found, intParam(r, "page", 1)));
    }

    /** px: "1" sales first, "2" biggest coupon first, "4" lowest price after coupon first. */
    private static void sort(List<JsonObject> products, String px) {
        // List.sort is stable, so products with equal values keep catalogue order, and a px not
        // listed leaves the list unsorted.
        if ("1".equals(px)) {
            products.sort(Comparator.comparingDouble((JsonObject p) -> number(p, "itemsale")).reversed());
        } else if ("2".equals(px)) {
            products.sort(Comparator.comparingDouble((JsonObject p) -> number(p, "couponmoney")).reversed());
        } else if ("4".equals(px)) {
            products.sort(Comparator.comparingDouble(p -> number(p, "itemendprice")));
        }
    }

    /** The super search pages from 0, as the app sends its page index unchanged. */
    private JsonObject searchProducts(Request r) {
        String key = r.get("key");
        if (key == null) {
            return fail("请输入关键词");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products()) {
            if (product.get("itemtitle").getAsString().contains(key)) {
                found.add(priced(product, r.get("rate")));
            }
        }
        // The app's page 0 becomes page 1 here: 0 gives the first ten matches and 1 the next ten.
        // A missing page also gives the first.
        return ok(page(found, intParam(r, "page", 0) + 1));
    }

    private Object productDetail(Request r) {
        for (JsonObject product : products()) {
            // The product is matched by numid against itemid; a missing numid matches nothing.
            if (product.get("itemid").getAsString().equals(r.get("numid"))) {
                String url = product.get("couponurl").getAsString();
                JsonObject detail = new JsonObject();
                // The pid is appended with & or ? as the URL needs: "x?a=1" with siteId 2000 and
                // adzoneid 110002 gives "x?a=1&pid=mm_2000_110002". The detail is bare, not in the
                // envelope.
                detail.addProperty("coupon_click_url", url + (url.contains("?") ? "&" : "?")
                        + "pid=mm_" + r.get("siteId") + "_" + r.get("adzoneid"));
                return detail;
            }
        }
        return fail("商品不存在");
    }

    private JsonObject settingItems(String fztype) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("settingItems")) {
            // A missing fztype matches no item and gives an empty list.
            if (element.getAsJsonObject().get("fztype").getAsString().equals(fztype)) {
                items.add(element);
            }
        }
        return withLj(ok(items));
    }

    /** The newest published version; the app compares it with the version code it sends. */
    private JsonObject version(String current) {
        if (current == null) {
            // bbh is checked only for presence; every caller gets the same version object.
            return fail("缺少版本号");
        }
        return ok(data.getAsJsonObject("version"));
    }

    private JsonObject messages(int type, int page) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            // Messages are picked by exact type and paged in catalogue order.
            if (message.get("type").getAsInt() == type) {
                found.add(message);
            }
        }
        return ok(page(found, page));
    }

    // ---------------------------------------------------------------- feedback and counters

    /** A support staff answer in the user's feedback thread, as the site's admin panel adds it. */
    public synchronized void adminReply(String uid, String text) {
        JsonObject message = new JsonObject();
        // Appended as the newest message of the thread. The uid is not checked, so a reply can
        // open a thread before the user writes.
        message.addProperty("is_admin", 1);
        message.addProperty("is_image", 0);
        message.addProperty("nickname", "客服");
        message.addProperty("image", "");
        message.addProperty("content", text);
        message.addProperty("time", System.currentTimeMillis() / 1000);
        feedback.computeIfAbsent(uid, k -> new ArrayList<>()).add(message);
    }

    /** The paid orders the app reported (do=gzdd): uid and the orders it sent. */
    public synchronized List<JsonObject> paidOrders() {
        return new ArrayList<>(paidOrders);
    }

    private JsonObject submitFeedback(Request r) {
        // Signed like uploadAvatar, and the user comes from userid, not the session.
        String wrong = checkSignature(r);
        if (wrong != null) {
            return fail(wrong);
        }
        JsonObject user = users.get(r.get("userid"));
        if (user == null) {
            return fail("请先登录");
        }
        String uid = user.get("id").getAsString();
        // The thread is created before the content checks, so a refused message can still leave an
        // empty thread.
        List<JsonObject> thread = feedback.computeIfAbsent(uid, k -> new ArrayList<>());
        JsonObject message = new JsonObject();
        message.addProperty("is_admin", 0);
        message.addProperty("nickname", user.get("nickname").getAsString());
        message.addProperty("image", user.get("avatar").getAsString());
        message.addProperty("time", System.currentTimeMillis() / 1000);
        byte[] picture = r.files.get("file");
        if ("1".equals(r.get("type"))) {
            if (picture == null || picture.length == 0) {
                return fail("请选择图片");
            }
            // n is the thread size before this message is added, so the third message of 10001 is
            // stored as "feedback/10001-2". Names stay unique because threads only grow.
            String name = "feedback/" + uid + "-" + thread.size();
            avatars.put(name, picture);
            message.addProperty("is_image", 1);
            // The picture is served from the same /avatar/ path as profile pictures.
            message.addProperty("content", "http://" + r.host + "/avatar/" + name + ".png");
        } else {
            if (r.get("content") == null) {
                return fail("内容不能为空");
            }
            message.addProperty("is_image", 0);
            message.addProperty("content", r.get("content"));
        }
        thread.add(message);
        return ok(message);
    }

    /** Page 1 is the newest PAGE_SIZE messages, oldest first; page 2 the ones before them. */
    private JsonObject feedbackPage(int page) {
        if (sessionUser() == null) {
            return fail("请先登录");
        }
        List<JsonObject> thread = feedback.getOrDefault(sessionUid, new ArrayList<>());
        // Counted back from the end: with 23 messages, page 1 is indices 13 to 22, page 2 is 3 to
        // 12, page 3 is 0 to 2 and page 4 is empty.
        int to = Math.max(0, thread.size() - (page - 1) * PAGE_SIZE);
        return ok(new ArrayList<>(thread.subList(Math.max(0, to - PAGE_SIZE), to)));
    }

    /** ids: "goodsId-count," pairs; answers how many were counted. */
    private Object countShows(String type, String ids) {
        if (!"show".equals(type) || ids == null) {
            return fail("参数错误");
        }
        int counted = 0;
        // For "123-2,456-1," split drops the trailing empty piece, 123 gains 2, 456 gains 1 and
        // the answer is "2". Pieces that do not split into exactly two parts are skipped.
        for (String pair : ids.split(",")) {
            String[] parts = pair.split("-");
            if (parts.length == 2) {
                // A count that is not a number throws and becomes a 500, but the pairs before it
                // stay counted.
                showCounts.merge(parts[0], Integer.parseInt(parts[1]), Integer::sum);
                counted++;
            }
        }
        return text(String.valueOf(counted));
    }

    // ---------------------------------------------------------------- helpers

    static String md5(String text) {
        try {
            // Gives 32 lower-case hex characters. %02x prints a Byte as unsigned, so negative
            // bytes also give two digits.
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** A 32x32 PNG of one solid colour taken from the path, for the catalogue's pictures. */
    static byte[] placeholderImage(String path) {
        // The colour comes from the path's hash, so the same path always gets the same picture.
        // OR-ing 0x404040 keeps each channel at 64 or more.
        int rgb = path.hashCode() & 0xFFFFFF | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Each of the 32 rows is a filter byte 0 followed by 32 RGB pixels: 97 bytes per row and
        // 3104 in all.
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        // Deflater's default output is in zlib format, as the IDAT data requires.
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[8192];
        // One deflate call is enough, because 3104 input bytes cannot grow past the 8192-byte
        // buffer.
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[] {0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) {
        // Each chunk is the body's length, the four-letter type, the body, then a CRC over the
        // type and body but not the length.
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        writeInt(png, body.length);
        png.write(name, 0, 4);
        png.write(body, 0, body.length);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(OutputStream out, int value) {
        try {
            // Big-endian, most significant byte first.
            out.write(new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
