/*
 * Carries the list of VideoItems whose files VideoCleanManager.startClean deletes.
 */
package app.shortvideo;

import java.util.List;

public class CleanTask {
    private List<VideoItem> items;

    public List<VideoItem> getItems() {
        return items;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
    }
}
