/*
 * Shows short toasts. showShortToast and its alias show build and show the toast on the calling
 * thread, while showResToast only posts the work and returns at once.
 */
package cn.com.iv.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts. showResToast may be called from any thread: it posts to the main looper.
 */
public class ToastUtils {

    /**
     * Created once, when the class loads, and bound to the main looper, so a post from any thread
     * runs on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        showShortToast(context, message);
    }

    public static void showResToast(final Context context, @StringRes final int resId) {
        // The context and resId are held by the posted lambda until it runs.
        MAIN_HANDLER.post(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }
}
