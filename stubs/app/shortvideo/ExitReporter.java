package app.shortvideo;

/**
 * Stand-in for the analytics service that is told when the user leaves a result page: it only logs.
 */
public final class ExitReporter {
    private static final ExitReporter INSTANCE = new ExitReporter();

    private ExitReporter() {
    }

    public static ExitReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event, String page, String action, String from) {
        LogUtil.debug("ExitReporter", "exit " + event + " " + page + " " + action + " " + from);
    }
}
