/*
 * Receives a delivered scan on the main thread: the groups that hold at least one video, and the
 * byte total of all their videos.
 */
package app.shortvideo;

import java.util.List;

public interface ScanResultListener {
    void onScanResult(List<VideoGroup> result, long totalSelect);
}
