/*
 * Shares one Handler on the main looper so worker threads can hand results to the UI thread. A
 * delay of 0 only queues the runnable behind work that is already waiting.
 */
package app.shortvideo;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }
}
