/*
 * Linear layout manager whose smoothScrollToPosition uses a slower scroller, so programmatic
 * smooth scrolls spend more time per pixel than the library default.
 */
package app.shortvideo;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLayoutManager extends LinearLayoutManager {
    // The scroll speed control factor, the bigger the slower.
    static private final float SCROLL_SPEED_FACTOR = 100f;

    public ScrollSpeedLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        final RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: on a 480 dpi screen, 100 / 480 is about 0.21 ms,
                        // so 1000 px take about 208 ms, four times LinearSmoothScroller's default
                        // of 25 / densityDpi.
                        return SCROLL_SPEED_FACTOR / displayMetrics.densityDpi;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
