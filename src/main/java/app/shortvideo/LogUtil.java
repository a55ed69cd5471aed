/*
 * Writes debug-level messages to Android's Log under the given tag.
 */
package app.shortvideo;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
