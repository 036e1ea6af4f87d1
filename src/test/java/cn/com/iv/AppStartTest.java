package cn.com.iv;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.iv.activity.MainActivity;
import cn.com.iv.activity.SplashActivity;
import cn.com.talsavia.Application;
import cn.com.talsavia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {
    @Test
    public void applicationStartsAndSplashHandsOverToMainWithItsTabs() {
        assertNotNull(Application.getInstance());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idleFor(600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
    }
}
