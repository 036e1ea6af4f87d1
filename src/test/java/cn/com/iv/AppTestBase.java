package cn.com.iv;

import android.os.Looper;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AppBackend;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.iv.network.ApiService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in, which the proxy settings of the
 * surefire configuration point every http request at. The stand-in and the database outlive a
 * test, so each test starts from empty tables and its own accounts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PASSWORD = "secret1";
    protected static AppBackend backend;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = AppBackend.start();
        }
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    /**
     * Stops the timers and requests still running for the test's screens, then runs the main
     * looper until it stays quiet (what is on its way: ButterKnife's re-enabling of clicks,
     * database notices, picture loads), so that none of it reaches the next test.
     */
    @After
    public void settle() throws InterruptedException {
        Schedulers.shutdown();
        for (int quiet = 0; quiet < 3; Thread.sleep(50)) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
        Schedulers.start();
    }

    /**
     * Registers a new account through the app's own API calls and stores it as the signed-in
     * user, as a finished registration does.
     */
    public static User signIn(String phone) {
        ApiService api = ApiManager.getApiService();
        api.sendSmsCode(null, phone, 2).blockingFirst();
        String uid = api.register(phone, PASSWORD, backend.smsCode(phone)).blockingFirst().getUid();
        User user = api.getUserInfo(uid).blockingFirst().getItems();
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getUserDao().insertUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds: replies arrive on io threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the steps, then the main looper for the given time while late replies arrive, and
     * returns the errors that reached RxJava's global handler meanwhile.
     */
    public static List<Throwable> errorsAfter(Runnable steps, long millis) throws InterruptedException {
        List<Throwable> errors = new ArrayList<>();
        Consumer<? super Throwable> handler = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            steps.run();
            for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
                idleFor(20);
            }
        } finally {
            RxJavaPlugins.setErrorHandler(handler);
        }
        return errors;
    }
}
