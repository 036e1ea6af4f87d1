package cn.com.iv;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.AppBackend;
import cn.com.iv.db.AppDatabase;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in, which the proxy settings of the
 * surefire configuration point every http request at. The stand-in and the database outlive a
 * test, so each test starts from empty tables and its own accounts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static AppBackend backend;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = AppBackend.start();
        }
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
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
}
