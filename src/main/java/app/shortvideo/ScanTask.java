/*
 * Walks every folder under Android/data on external storage, recursing into subfolders, and
 * collects files whose names end in a video extension. Each top-level folder becomes one
 * VideoGroup, and groups with no videos are dropped. Another thread can call cancel, which sets a
 * volatile flag. collect checks that flag before each entry, so a cancelled scan stops early and
 * returns the groups it has gathered so far.
 */
package app.shortvideo;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 扫描 Android/data/&lt;包名&gt;/ 下的短视频文件，每个包名一组
 */
public class ScanTask {
    /**
     * Compared with the end of the lower-cased name, so "b.MOV" matches ".mov". Only the suffix is
     * checked, never the file's contents.
     */
    private static final String[] EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".mov"};
    /**
     * volatile, so a cancel from another thread is seen at the scanning thread's next check.
     */
    private volatile boolean cancelled;

    public List<VideoGroup> scan() {
        List<VideoGroup> groups = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and the scan then
        // returns an empty list rather than throwing.
        File[] packages = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (packages == null) {
            return groups;
        }
        // Each entry directly under Android/data is named as a group. For a plain file, listFiles
        // in collect returns null, so no group is added.
        for (File dir : packages) {
            VideoGroup group = new VideoGroup(dir.getName());
            collect(dir, group.getItems());
            if (!group.getItems().isEmpty()) {
                groups.add(group);
            }
        }
        return groups;
    }

    private void collect(File dir, List<VideoItem> items) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked before every entry at every depth. After a cancel, later top-level folders
            // add nothing, and the partial groups are still returned.
            if (cancelled) {
                return;
            }
            if (file.isDirectory()) {
                // Nested folders feed the same list, so com.a/cache/deep/b.MOV lands in the com.a
                // group.
                collect(file, items);
            } else if (isVideo(file.getName())) {
                items.add(new VideoItem(file));
            }
        }
    }

    private static boolean isVideo(String name) {
        // Locale.ENGLISH keeps case folding independent of the device language.
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String ext : EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
