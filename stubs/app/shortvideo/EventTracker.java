package app.shortvideo;

/**
 * Stand-in for the analytics service that the screen reports its views and actions to: it only logs.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void trackView(String page) {
        LogUtil.debug(TAG, "view " + page);
    }

    public static void trackSource(String page, String source) {
        LogUtil.debug(TAG, "source " + page + " " + source);
    }

    public static void trackAction(String page, String action) {
        LogUtil.debug(TAG, "action " + page + " " + action);
    }
}
