package cn.com.iv.util;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none at hand. init runs first in
 * Application.onCreate, before Application.getInstance() is set.
 */
public class AppInitializer {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
