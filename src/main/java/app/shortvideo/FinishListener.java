/*
 * VideoCleanManager calls this on the main thread after a clean run ends.
 */
package app.shortvideo;

public interface FinishListener {
    void onFinished();
}
