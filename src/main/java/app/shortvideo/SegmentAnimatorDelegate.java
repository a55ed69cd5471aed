/*
 * Base for animators of segments. Each of count segments has two positions, stored in pairs in
 * segmentPositions, and one colour in segmentColors. Subclasses implement start, stop, reset and
 * the animation callbacks, and act on the Drawable given to registerDrawable; that field is null
 * until registerDrawable is called.
 */
package app.shortvideo;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * 分段动画：每段两个位置、一个颜色，动画作用于注册的 Drawable
 */
public abstract class SegmentAnimatorDelegate<T> {
    protected final float[] segmentPositions;
    protected final int[] segmentColors;
    protected Drawable drawable;

    protected SegmentAnimatorDelegate(int count) {
        // Segment i's positions sit at indexes 2i and 2i+1. For example, count 3 gives six
        // positions and three colours.
        segmentPositions = new float[count * 2];
        segmentColors = new int[count];
    }

    public void registerDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    // the fraction of duration that has passed since start
    protected float getFractionInRange(int playtime, int start, int duration) {
        // The result is not clamped. With start 100 and duration 400, playtime 300 gives 0.5 and
        // playtime 50 gives -0.125, and times past the end give more than 1. Because this is float
        // division, a duration of 0 gives infinity or NaN rather than an exception.
        return (float) (playtime - start) / duration;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void reset();

    public abstract void registerAnimationCallback(@Nullable Animatable2Compat.AnimationCallback animationCallback);

    public abstract void clearAnimationCallbacks();

    public abstract void unregisterAnimationCallbacks();
}
