/*
 * Drives a spinner with three coloured segments. A repeating 333 ms ObjectAnimator feeds a
 * fraction from 0 to 1 into setFraction, which sets the segment edges in segmentPositions, rotates
 * segmentColors and then redraws the host drawable. Each animator repeat moves rotationIndex on
 * through spec.indicatorColors and raises restart; shiftColors uses that flag on a later frame to
 * push a new colour in at slot 0. start creates the animator lazily and resets the colours before
 * running it, while stop only cancels it and leaves the colours as they were.
 */
package app.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.Arrays;

public final class ProgressSpinnerDrawable extends SegmentAnimatorDelegate<ObjectAnimator> {

    private static final int ROTATION_DURATION = 667;

    /**
     * Lets ObjectAnimator write the fraction through setFraction, so every animated value passes
     * through the arc and colour update.
     */
    private static final Property<ProgressSpinnerDrawable, Float> ANIMATION_FRACTION =
            new Property<ProgressSpinnerDrawable, Float>(Float.class, "animationFraction") {
                @Override
                public Float get(ProgressSpinnerDrawable object) {
                    return object.getFraction();
                }

                @Override
                public void set(ProgressSpinnerDrawable object, Float value) {
                    object.setFraction(value);
                }
            };

    private static final int ANIMATOR_DURATION = 333;

    private ObjectAnimator animator;
    private float fraction;
    private int rotationIndex = 1;
    private boolean restart;
    private final ProgressSpec spec;

    private FastOutSlowInInterpolator interpolator;

    public ProgressSpinnerDrawable(@NonNull ProgressBarSpec spec) {
        super(3);
        this.spec = spec;
        interpolator = new FastOutSlowInInterpolator();
    }

    private float getFraction() {
        return fraction;
    }

    private void ensureAnimator() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0, 1f);
            animator.setDuration(ANIMATOR_DURATION);
            // With a null interpolator, ValueAnimator runs linearly; the easing is applied per
            // segment in updateArcs instead.
            animator.setInterpolator(null);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            super.onAnimationRepeat(animation);
                            // Cycles through the colour array: with four colours the index goes 1,
                            // 2, 3, 0, 1. resetOriginals sets it back to 1 because the slots start
                            // out with index 0.
                            rotationIndex = (rotationIndex + 1) % spec.indicatorColors.length;
                            restart = true;
                        }
                    });
        }
    }

    private void shiftColors() {
        // Shifts at most once per raised restart flag, and waits while segmentPositions[3] is at
        // or past 1.
        if (!restart || segmentPositions[3] >= 1) {
            return;
        }

        // Shift the colors.
        segmentColors[2] = segmentColors[1];
        segmentColors[1] = segmentColors[0];
        segmentColors[0] = ColorTools.withAlpha(spec.indicatorColors[rotationIndex], drawable.getAlpha());
        restart = false;
    }

    private void updateArcs(int animationProgress) {
        segmentPositions[0] = 0;

        // Update the 3 animating arcs.
        float rotationProgress = getFractionInRange(animationProgress, 0, ROTATION_DURATION);
        segmentPositions[1] = interpolator.getInterpolation(rotationProgress);
        // Slots 1 and 2 hold the same value, as do slots 3 and 4, so neighbouring spans share an
        // edge; slots 0 and 5 pin the outer ends at 0 and 1.
        segmentPositions[2] = segmentPositions[1];

        // The second eased value is taken from the same progress shifted forward by a fixed
        // fraction.
        segmentPositions[4] = interpolator.getInterpolation(rotationProgress + 0.49925038F);
        segmentPositions[3] = segmentPositions[4];

        segmentPositions[5] = 1f;
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void reset() {
        resetOriginals();
    }

    // Animation controls.
    @Override
    public void start() {
        ensureAnimator();
        resetOriginals();
        animator.start();
    }

    @VisibleForTesting
    public void setFraction(float fraction) {
        this.fraction = fraction;
        // Converts the fraction to milliseconds: 0.5 gives (int) 166.5, which is 166.
        updateArcs((int) (fraction * ANIMATOR_DURATION));
        shiftColors();
        drawable.invalidateSelf();
    }

    @VisibleForTesting
    public void resetOriginals() {
        restart = true;
        rotationIndex = 1;
        Arrays.fill(segmentColors, ColorTools.withAlpha(spec.indicatorColors[0], drawable.getAlpha()));
    }

    @Override
    public void registerAnimationCallback(@Nullable Animatable2Compat.AnimationCallback animationCallback) {
    }

    @Override
    public void clearAnimationCallbacks() {

    }

    @Override
    public void unregisterAnimationCallbacks() {

    }
}
