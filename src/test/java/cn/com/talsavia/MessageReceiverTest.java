/*
 * Checks, under Robolectric, that clicking a push notification starts WebViewActivity with the URL
 * taken from the JSON in the message's "data" entry, and that a message with no data, or with data
 * that is not JSON, starts nothing.
 */
package cn.com.talsavia;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageReceiverTest extends AppTestBase {

    @Test
    public void tappedNotificationOpensTheScreenOfItsDataInANewTask() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage("m1", null, null, "all", Collections.singletonMap("data",
                "{\"type\":\"1\",\"title\":\"双11主会场\",\"url\":\"http://www.app-host.example/act/1111\"}"));

        // The Application is passed rather than an activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context, so the flag is asserted
        // below.
        new MessageReceiver().onNotificationMessageClicked(app, message);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.app-host.example/act/1111", started.getStringExtra("url"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A message without its data, or with data that is not JSON, opens nothing.
        new MessageReceiver().onNotificationMessageClicked(app, new MiPushMessage("m2", null, null, "all", Collections.emptyMap()));
        new MessageReceiver().onNotificationMessageClicked(app, new MiPushMessage("m3", null, null, "all", Collections.singletonMap("data", "双11")));
        // getNextStartedActivity removes each intent it returns, and the first one was already
        // taken, so null here means neither m2 nor m3 started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
