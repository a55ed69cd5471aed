/*
 * A named group of VideoItems, one per app folder in a scan. Callers add to and remove from its
 * list directly. getSize re-sums the item sizes on every call, so it follows those edits. toString
 * gives the name followed by the item paths, such as com.a[/…/a.mp4].
 */
package app.shortvideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个应用的短视频
 */
public class VideoGroup {
    private final String name;
    private final List<VideoItem> items = new ArrayList<>();

    public VideoGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<VideoItem> getItems() {
        return items;
    }

    public long getSize() {
        long size = 0;
        for (VideoItem item : items) {
            size += item.getSize();
        }
        return size;
    }

    @Override
    public String toString() {
        return name + items;
    }
}
