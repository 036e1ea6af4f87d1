// Stand-in for a debug logging helper (debug.log.Logger): log writes the line to logcat.
package debug.log;

import android.util.Log;

public class Logger {

    public static void log(String msg) {
        Log.d("Logger", msg);
    }
}
