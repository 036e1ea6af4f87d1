/*
 * Robolectric tests of app start-up against the test backend. They cover the Application's sharing
 * setup and start report, its handling of RxJava errors that no subscriber handles, and the splash
 * screen, which fills the database, hands over to MainActivity after a delay and releases itself
 * when left early.
 */
package cn.com.iv;

import android.content.Intent;

import com.bilibili.socialize.share.core.SharePlatformConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.AppBackend;
import cn.com.iv.activity.MainActivity;
import cn.com.iv.activity.SplashActivity;
import cn.com.iv.db.AppDatabase;
import cn.com.iv.model.HotKey;
import cn.com.iv.model.WithdrawConfig;
import cn.com.talsavia.Application;
import cn.com.talsavia.R;
import cn.com.talsavia.ShareConfig;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {
    /** The application reports its start at once: the backend must listen before it is created. */
    @BeforeClass
    public static void backendBeforeTheApplication() throws IOException {
        // Shares one backend through AppTestBase's static field, so the @Before there skips
        // starting another.
        if (backend == null) {
            backend = AppBackend.start();
        }
    }

    @Test
    public void startConfiguresSharingReportsTheTradeInitAndSurvivesUnhandledRxErrors() {
        Application app = Application.getInstance();
        assertEquals(app.getString(R.string.wechat_appid), ShareConfig.WECHAT_APP_ID);
        assertTrue(SharePlatformConfig.hasAlreadyConfig());
        // The report goes out asynchronously, so the main looper runs until the backend has seen
        // this package name.
        waitFor(() -> backend.appReports().contains(app.getPackageName()));

        // On a device an error that no subscriber handles ends the process through this handler.
        List<Throwable> crashes = new ArrayList<>();
        // The handler is swapped on this thread only and restored in finally. The list stays empty
        // only if a global RxJava error handler absorbs the IOException, because without one
        // RxJava passes it to this thread's handler.
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Observable.error(new IOException("offline")).subscribe();
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void splashStoresHotKeysConfigsAndCopyTextsThenOpensMainAfter500ms() {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        // Each waitFor polls until the splash's background writes have reached that table; the
        // expected counts follow the backend's replies.
        waitFor(() -> !db.getSearchDao().getHotKeys().blockingFirst().isEmpty());
        List<HotKey> hotKeys = db.getSearchDao().getHotKeys().blockingFirst();
        assertEquals(6, hotKeys.size());
        assertTrue(hotKeys.stream().anyMatch(key -> key.getName().equals("连衣裙")));
        waitFor(() -> !db.getWithdrawConfigDao().observeConfigsByType(WithdrawConfig.TYPE_PHONE_FEE).blockingFirst().isEmpty());
        List<WithdrawConfig> phoneFees = db.getWithdrawConfigDao().observeConfigsByType(WithdrawConfig.TYPE_PHONE_FEE).blockingFirst();
        assertEquals(5, phoneFees.size());
        // Index 4 is the last of the five phone-fee rows, in the order the DAO returns them.
        assertEquals(98, (int) phoneFees.get(4).getRealMoney());
        assertEquals(4, db.getWithdrawConfigDao().observeConfigsByType(WithdrawConfig.TYPE_ALIPAY).blockingFirst().size());
        assertEquals("搜索商品名称，领券更省钱",
                db.getCopyConfigDao().getCopyConfig().timeout(5, TimeUnit.SECONDS).blockingFirst().getSearch_word());

        // Advances the looper clock: after 400 ms nothing has started and the splash is alive, and
        // 100 ms more brings MainActivity and finish(). This pins the delay to more than 400 and
        // at most 500 ms.
        idleFor(400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashWithinTheDelayOpensNothingAndReleasesIt() throws ReflectiveOperationException {
        // The private activities list is read by reflection to check that the splash is added on
        // creation and removed on destroy.
        Field field = Application.class.getDeclaredField("activities");
        field.setAccessible(true);
        List<?> activities = (List<?>) field.get(Application.getInstance());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(activities.contains(splash.get()));
        splash.get().finish();
        splash.pause().stop().destroy();
        assertFalse(activities.contains(splash.get()));
        // Runs past the 500 ms delay; no started activity shows that the pending hand-off went
        // away with the screen.
        idleFor(600);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
