package cn.com.iv.network;

import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.com.talsavia.Application;
import cn.com.talsavia.R;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.util.AccessUtils;
import cn.com.iv.util.AppUtils;
import cn.com.iv.util.DeviceUtils;
import cn.com.iv.util.HashUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import app.gson.converter.GsonConverterFactory;

/**
 * Holds the endpoint constants, builds the shared Retrofit service and assembles the common
 * request parameters and their signature.
 */
public class ApiManager {
    /**
     * Read once, at class load, from string resources, so the Application instance must already
     * exist when this class is first used.
     */
    public static final String baseUrl = Application.getInstance().getResources().getString(R.string.base_url);

    public static final String appId = Application.getInstance().getResources().getString(R.string.app_id);

    public final static String viewUrl = baseUrl + "app/index.php?c=entry&do=view&m=tiger_app&i=" + appId;

    public final static String newsUrl = baseUrl + "app/index.php?c=entry&do=news&m=tiger_app&i=" + appId;

    public final static String inviteUrl = baseUrl + "user/invite";

    public static final String friendsUrl = baseUrl + "user/friends";

    public static final String noviceRedUrl = baseUrl + "user/novicered";

    private static ApiService apiService;

    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Lazily created and not synchronized, so two threads calling this at the same time can each
     * build a Retrofit instance.
     */
    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = buildRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    // Keeps the non-empty params and adds a "token" signed over their key=value pairs plus the secret.
    public static Map<String,String> signParams(Map<String,String> params){
        Map<String,String> map = new HashMap<>();
        // The signed string follows the iteration order of the given map. A TreeMap, as returned
        // by getCommonParams, gives sorted keys; a HashMap gives no fixed order, so the server
        // must see the pairs in that same order.
        Set<String> set = params.keySet();
        Iterator<String> it = set.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()){
            String key = it.next();
            String value = params.get(key);
            // Skipped keys are left out of both the signed string and the returned map, so the two
            // always match.
            if (TextUtils.isEmpty(value)){
                continue;
            }

            // Pairs are joined with no separator: {a=1, b=2} becomes "a=1b=2" before the secret is
            // appended.
            sb.append(key)
                    .append("=")
                    .append(value);
            map.put(key,value);
        }
        String str = sb.toString();

        str = str + "YOUR_SIGN_SECRET";
        String signStr = HashUtils.hash(str);
        map.put("token",signStr);
        return map;
    }

    /**
     * The TreeMap keeps the keys sorted, which fixes the order signParams signs them in.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> param = new TreeMap<>();
        Application application = Application.getInstance();
        String appVersion = AppUtils.getVersionName(application);
        String userId = AppDatabase.getInstance(application).getUserDao().getToken();
        param.put("channel", "c1001");
        // userid and device_id are added only when non-empty. Absent values are omitted rather
        // than sent blank.
        if (!TextUtils.isEmpty(userId)) {
            param.put("userid", userId);
        }
        param.put("version_code", String.valueOf(AppUtils.getVersionCode(application)));
        // Unix time in whole seconds, for example 1700000000123 ms becomes "1700000000".
        param.put("request_time", String.valueOf(System.currentTimeMillis() / 1000));
        param.put("access", AccessUtils.getAccess(application));
        param.put("app_version", appVersion);
        param.put("device_type", "android");
        String deviceId = PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).getString("deviceId",null);
        if (!TextUtils.isEmpty(deviceId)) {
            param.put("device_id", deviceId);
        }
        param.put("os_version", Build.DISPLAY);
        param.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        param.put("device_model", Build.MODEL);
        param.put("device_brand", Build.BRAND);
        param.put("v", "1");
        param.put("uuid", DeviceUtils.getUuid(application));
        param.put("mc", DeviceUtils.getMac(application));
        param.put("openudid", DeviceUtils.getOpenUdid(application));
        // "1" means a SIM card is present and "2" means none. There is no value for "unknown".
        param.put("sim", DeviceUtils.hasSimCard(application) ? "1" : "2");
        param.put("carrier", DeviceUtils.getCarrier(application));
        return param;
    }

    public static Map<String, RequestBody> createRequestBodies(Map<String, String> params) {
        Map<String, RequestBody> bodies = new HashMap<>();
        for (String key : params.keySet()) {
            // A null media type sends each value as a bare part with no Content-Type.
            bodies.put(key, RequestBody.create(null, params.get(key)));
        }
        return bodies;
    }

    private static Retrofit buildRetrofit() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // BASIC level logs only the request line and the response status, not the bodies.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // The app-id interceptor is added before the logger, so the logged URL already carries the
        // "i" parameter.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(appIdInterceptor())
                .addInterceptor(logInterceptor)
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .build();

        // Reflection types are never (de)serialized.
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                if (clazz == Field.class || clazz == Method.class) {
                    return true;
                }
                return false;
            }
        };

        Gson gson = new GsonBuilder()
                .setLenient()
                .addSerializationExclusionStrategy(strategy)
                .addDeserializationExclusionStrategy(strategy)
                .create();

        return new Retrofit.Builder()
                .baseUrl(ApiManager.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(new ApiErrorConverterFactory(GsonConverterFactory.create(gson)))
                .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create())
                .build();
    }

    private static Interceptor appIdInterceptor() {
        return chain -> {
            // Looked up again on every request rather than taken from the appId field. Every
            // request gets "i" appended, including URLs that already carry it.
            String appId = Application.getInstance().getResources().getString(R.string.app_id);
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("i", appId)
                    .build();
            timber.log.Timber.e("GET添加公共参数i="+appId);
            return chain.proceed(request.newBuilder().url(url).build());
        };
    }

}
