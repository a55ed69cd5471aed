/*
 * Robolectric tests for two view helpers. The first checks that ScrollSpeedLayoutManager starts a
 * smooth scroller that spends more time per pixel than a default LinearSmoothScroller, and that
 * the scroll still reaches its target row. The others step ProgressSpinnerDrawable frame by frame
 * with the Choreographer paused. They check that a segment position moves, that colours shift
 * along the segments at each repeat, that reset restores the first colour, and that colours take
 * the drawable's alpha.
 */
package app.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void scrollSpeedLayoutManagerScrollsSlowerToTarget() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous class can only capture effectively final
        // locals. It records the scroller the manager starts.
        RecyclerView.SmoothScroller[] used = new RecyclerView.SmoothScroller[1];
        ScrollSpeedLayoutManager manager = new ScrollSpeedLayoutManager(activity, RecyclerView.VERTICAL, false) {
            @Override
            public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
                used[0] = smoothScroller;
                // Still calls super, so the scroll really runs and the final position can be
                // checked.
                super.startSmoothScroll(smoothScroller);
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Fifty rows of 100 px each put row 40 about 4000 px down, well past the first
                // screen.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        activity.setContentView(list);
        // Lets the first layout finish before scrolling starts.
        ShadowLooper.idleMainLooper();

        list.smoothScrollToPosition(40);
        // calculateSpeedPerPixel is protected, hence the reflection. It returns milliseconds per
        // pixel, so a larger value means a slower scroll.
        Method speed = LinearSmoothScroller.class.getDeclaredMethod("calculateSpeedPerPixel", DisplayMetrics.class);
        speed.setAccessible(true);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float defaultSpeed = (float) speed.invoke(new LinearSmoothScroller(activity), metrics);
        assertTrue((float) speed.invoke(used[0], metrics) > defaultSpeed);
        // 500 frames of 16 ms give about 8 s of clock time for the scroll to settle.
        frames(500);
        // The test expects the target to end as the last fully visible row after scrolling down.
        assertEquals(40, manager.findLastCompletelyVisibleItemPosition());
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each 16 ms step stands for about one frame at 60 Hz.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void spinnerMovesArcsAndStepsColoursAtEachRepeat() {
        // Paused, so frame callbacks run only as frames() advances the looper clock.
        ShadowChoreographer.setPaused(true);
        int[] invalidated = {0};
        // Counts invalidateSelf calls to show that the spinner redraws the drawable it was given.
        ShapeDrawable drawable = new ShapeDrawable() {
            @Override
            public void invalidateSelf() {
                invalidated[0]++;
            }
        };
        ProgressSpinnerDrawable spinner = new ProgressSpinnerDrawable(new ProgressBarSpec(Color.RED, Color.GREEN, Color.BLUE));
        spinner.registerDrawable(drawable);
        spinner.start();
        // About 192 ms of frames. The test expects a first repeat by then, which moves the first
        // segment from red to green.
        frames(12);
        assertTrue(invalidated[0] > 0);
        // Index 1 is the second position of segment 0, which must have left 0.
        assertNotEquals(0f, spinner.segmentPositions[1], 0f);
        assertEquals(Color.GREEN, spinner.segmentColors[0]);

        frames(12);
        // After a second repeat the first segment is blue and the second is green, so colours
        // shift one segment along per repeat.
        assertEquals(Color.BLUE, spinner.segmentColors[0]);
        assertEquals(Color.GREEN, spinner.segmentColors[1]);

        // reset puts the spec's first colour back on the first segment.
        spinner.reset();
        assertEquals(Color.RED, spinner.segmentColors[0]);
        spinner.stop();
    }

    @Test
    public void spinnerColoursTakeTheDrawablesAlpha() {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setAlpha(128);
        // A spec colour with alpha 0x80 on a drawable with alpha 128 scales to 0x80 × 128 / 255 =
        // 64 = 0x40, leaving the RGB unchanged.
        ProgressSpinnerDrawable spinner = new ProgressSpinnerDrawable(new ProgressBarSpec(0x80FF0000));
        spinner.registerDrawable(drawable);
        // reset fills the colours from the spec before they are read.
        spinner.reset();
        assertEquals(0x40FF0000, spinner.segmentColors[2]);
    }
}
