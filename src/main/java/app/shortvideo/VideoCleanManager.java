/*
 * Process-wide manager that runs a scan and a clean on new background threads, then posts the
 * results back through MainHandler, so listeners and videoGroups are only touched on the main
 * thread. Callers set a ScanTask and a listener before startScan, and a CleanTask before
 * startClean. A delivered scan becomes videoGroups, and a clean edits those groups in place by
 * dropping the cleaned items and any groups left empty. If the scan is cancelled before its post
 * runs, the result is dropped.
 */
package app.shortvideo;

import java.util.Iterator;
import java.util.List;

/**
 * 短视频扫描与清理：任务在后台线程执行，结果回调在主线程
 */
public class VideoCleanManager {
    private static final VideoCleanManager INSTANCE = new VideoCleanManager();

    private ScanTask scanTask;
    private ScanResultListener scanResultListener;
    private CleanTask cleanTask;
    private FinishListener finishListener;
    private Thread cleanThread;
    private List<VideoGroup> videoGroups;

    public static VideoCleanManager getInstance() {
        return INSTANCE;
    }

    public void setScanTask(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.scanResultListener = listener;
    }

    public void startScan() {
        // Copied into a local, so the thread and its posted check use this scan's task even if
        // setScanTask replaces the field in the meantime.
        ScanTask task = scanTask;
        new Thread(() -> {
            List<VideoGroup> groups = task.scan();
            long total = 0;
            for (VideoGroup group : groups) {
                total += group.getSize();
            }
            // The sum covers every video in every group, since VideoItems start checked. The copy
            // into a final local is needed because a lambda can only capture effectively final
            // variables.
            long totalSelect = total;
            MainHandler.postDelayed(() -> {
                // Checked on the main thread when the post runs. A cancelScan made before that
                // point keeps the earlier videoGroups and skips the listener.
                if (task.isCancelled()) {
                    return;
                }
                // Assigned only here. getVideoGroups returns null until the first scan is
                // delivered.
                videoGroups = groups;
                if (scanResultListener != null) {
                    scanResultListener.onScanResult(groups, totalSelect);
                }
            }, 0);
        }).start();
    }

    /**
     * Only raises the flag. The worker stops at collect's next check, and the posted result is
     * then discarded.
     */
    public void cancelScan() {
        if (scanTask != null) {
            scanTask.cancel();
        }
    }

    public List<VideoGroup> getVideoGroups() {
        return videoGroups;
    }

    public void setCleanTask(CleanTask cleanTask) {
        this.cleanTask = cleanTask;
    }

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    // 后台删除文件，再在主线程把它们移出分组
    public void startClean() {
        // Read on the calling thread, so a CleanTask must already be set; a null task throws
        // NullPointerException here.
        List<VideoItem> items = cleanTask.getItems();
        cleanThread = new Thread(() -> {
            for (VideoItem item : items) {
                // The return value of delete is not checked. removeCleaned below drops every
                // listed item either way.
                item.getFile().delete();
            }
            MainHandler.postDelayed(() -> {
                // Runs on the main thread, so the group lists change on the same thread that the
                // adapters read them from.
                removeCleaned(items);
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }, 0);
        });
        cleanThread.start();
    }

    /**
     * removeAll relies on VideoItem's identity equals, so the items must be the same objects held
     * in videoGroups. For example, cleaning [b] from com.a[a] and com.b[b] leaves only com.a.
     * Removing through the iterator avoids ConcurrentModificationException. videoGroups must
     * already hold a delivered scan.
     */
    private void removeCleaned(List<VideoItem> items) {
        Iterator<VideoGroup> it = videoGroups.iterator();
        while (it.hasNext()) {
            VideoGroup group = it.next();
            group.getItems().removeAll(items);
            if (group.getItems().isEmpty()) {
                it.remove();
            }
        }
    }

    // 等待正在进行的清理删除完文件
    public void finishClean() {
        // Blocks the caller until the clean thread ends; on the main thread, the UI waits for the
        // remaining deletes. startClean must have run first, or cleanThread is null. If the wait
        // is interrupted, the interrupt flag is restored and the method returns without waiting
        // further.
        try {
            cleanThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
