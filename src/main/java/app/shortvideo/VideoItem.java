/*
 * One video file. Its size is read once at construction, so later changes to the file don't alter
 * getSize, and File.length gives 0 for a missing file. Items start checked, so a fresh scan
 * selects everything.
 */
package app.shortvideo;

import java.io.File;

public class VideoItem {
    private final File file;
    private final long size;
    private boolean checked = true;

    public VideoItem(File file) {
        this.file = file;
        this.size = file.length();
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
