/*
 * ListView adapter with one row per VideoGroup, showing its name, total size and a checkbox that
 * is ticked only when every video in the group is checked. Tapping the box gives all the group's
 * videos the box's new state. It then re-sums the checked bytes across all groups, reports the sum
 * to the SelectionListener, and redraws.
 */
package app.shortvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.shoveller.wxclean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按应用分组的短视频列表，勾选框选中或取消整组
 */
public class VideoGroupAdapter extends BaseAdapter {
    private final SelectionListener listener;
    private List<VideoGroup> groups = new ArrayList<>();

    public VideoGroupAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so changes made elsewhere appear after the next
     * notifyDataSetChanged.
     */
    public void setGroups(List<VideoGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Also true when there are no groups at all. It returns false as soon as one group has a
     * video.
     */
    public boolean hasNoVideos() {
        for (VideoGroup group : groups) {
            if (!group.getItems().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums the checked videos in all groups. For example, groups of 1000+2000 and 500 bytes, all
     * checked, give 3500, and unticking the first group leaves 500. When notify is true the sum
     * also goes to the listener.
     */
    public long getSelectedSize(boolean notify) {
        long size = 0;
        for (VideoGroup group : groups) {
            for (VideoItem item : group.getItems()) {
                if (item.isChecked()) {
                    size += item.getSize();
                }
            }
        }
        if (notify) {
            listener.onSelectedSizeChanged(size);
        }
        return size;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public VideoGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. Because a new click listener is set on every bind, it always acts on
        // the group at this position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
        VideoGroup group = groups.get(position);
        // An empty group counts as all checked, since the loop never clears the flag.
        boolean allChecked = true;
        for (VideoItem item : group.getItems()) {
            allChecked &= item.isChecked();
        }
        ((TextView) view.findViewById(R.id.row_name)).setText(group.getName());
        ((TextView) view.findViewById(R.id.row_size)).setText(SizeFormatter.format(group.getSize()));
        CheckBox check = view.findViewById(R.id.row_check);
        check.setChecked(allChecked);
        // By the time the CheckBox calls onClick it has already toggled itself, so isChecked is
        // the new state applied to every video in the group.
        check.setOnClickListener(v -> {
            for (VideoItem item : group.getItems()) {
                item.setChecked(check.isChecked());
            }
            getSelectedSize(true);
            notifyDataSetChanged();
        });
        return view;
    }

    public interface SelectionListener {
        void onSelectedSizeChanged(long totalSelectSize);
    }
}
