/*
 * Detail page for one group of videos. The intent extra is an index into VideoCleanManager's
 * current groups, so it needs a delivered scan and the same order that the opening list used. Each
 * row shows a video's file name, size and checked state. A tap flips the flag on the shared
 * VideoItem, and that is how the list page's total changes.
 */
package com.shoveller.wxclean.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shoveller.wxclean.R;

import app.shortvideo.BaseItemAdapter;
import app.shortvideo.CleanBaseActivity;
import app.shortvideo.ScrollSpeedLayoutManager;
import app.shortvideo.ShortVideoCleanActivity;
import app.shortvideo.SizeFormatter;
import app.shortvideo.VideoCleanManager;
import app.shortvideo.VideoGroup;
import app.shortvideo.VideoItem;

/**
 * 一个应用的短视频，逐个勾选
 */
public class KYCShortVideoDetailActivity extends CleanBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initViews() {
        // Defaults to 0 when the extra is missing, which opens the first group. The long is cast
        // to int for List.get.
        long id = getIntent().getLongExtra(ShortVideoCleanActivity.EXTRA_VIDEO_ID, 0);
        VideoGroup group = VideoCleanManager.getInstance().getVideoGroups().get((int) id);
        ((TextView) findViewById(R.id.detail_title)).setText(group.getName());

        RecyclerView list = findViewById(R.id.detail_list);
        list.setLayoutManager(new ScrollSpeedLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is built on the group's own list, so rows show edits made to that list after
        // a notify.
        BaseItemAdapter<VideoItem> adapter = new BaseItemAdapter<VideoItem>(group.getItems(), R.layout.item_row) {
            @Override
            public void bindItem(ItemViewHolder holder, VideoItem item, int position) {
                View row = holder.itemView;
                ((TextView) row.findViewById(R.id.row_name)).setText(item.getFile().getName());
                ((TextView) row.findViewById(R.id.row_size)).setText(SizeFormatter.format(item.getSize()));
                ((CheckBox) row.findViewById(R.id.row_check)).setChecked(item.isChecked());
            }
        };
        // Looks the item up by the position the listener is given, flips its flag, and rebinds
        // only that row.
        adapter.setOnItemClickListener((itemAdapter, itemView, position) -> {
            VideoItem item = itemAdapter.items.get(position);
            item.setChecked(!item.isChecked());
            itemAdapter.notifyItemChanged(position);
        });
        list.setAdapter(adapter);
    }

    // the list reloads its totals whenever this page returns
    @Override
    public void initData() {
        // Set on creation, so the opener receives RESULT_OK however the page closes.
        setResult(RESULT_OK);
    }
}
