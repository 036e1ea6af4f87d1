// Stand-in for a debug logging helper (log.util.Logger): log writes the line to logcat.
package log.util;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("Logger", msg);
    }
}
