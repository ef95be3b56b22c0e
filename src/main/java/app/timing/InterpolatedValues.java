package app.timing;

import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

/**
 * generate an interpolated value
 */
public final class InterpolatedValues {

    // the current internal value
    private float value;

    private boolean running;
    private boolean animating;

    // time a value cycle should take
    private int duration;
    private long startTime;
    private TimeInterpolator interpolator;
    // different intermediate values to cross
    private float[] values;
    private float step;
    // is it to remain at one cycle or should it animate infinitely?
    private final boolean once;

    public InterpolatedValues(TimeInterpolator interpolator, int duration, float[] values, boolean once) {
        this.interpolator = interpolator;
        this.duration = duration;
        this.values = values;
        this.once = once;
    }

    public InterpolatedValues(
        TimeInterpolator interpolator,
        int duration,
        float[] values,
        boolean once,
        int defaultsMask,
        kotlin.jvm.internal.DefaultConstructorMarker marker
    ) {
        // Each set bit in defaultsMask picks a default: linear, 2000 ms, a single value 1.0, once true.
        this(
            (defaultsMask & 1) != 0 ? new LinearInterpolator() : interpolator,
            (defaultsMask & 2) != 0 ? 2_000 : duration,
            (defaultsMask & 4) != 0 ? new float[]{1.0f} : values,
            (defaultsMask & 8) != 0 ? true : once
        );
    }

    public final float getValue() {
        if(!running) {
            animating = false;
            return value;
        }
        animating = true;
        long time = SystemClock.elapsedRealtime() - startTime;
        // Without once this branch always runs, so the value keeps cycling; with it the
        // animation stops after one duration.
        if(!once || time < duration) {
            float cycleTime = time % duration;
            // A single value has no next one to move to, so it is held.
            int seqidx = (int) (cycleTime / step);
            value = (time % step)/step;
            value = interpolator.getInterpolation(value);

            return value = values[seqidx] + value * (values[Math.min(seqidx + 1, values.length - 1)] - values[seqidx]);
        }

        value = kotlin.collections.ArraysKt.last(values);
        // After the duration the animation ends and later calls return the stored value.
        running = false;

        return value;
    }

    public final boolean isAnimating() {
        return animating;
    }

    public final void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
        step = (float)duration / (values.length - 1);
    }

    public final void restart() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
        step = (float)duration / (values.length - 1);
    }

    public final void reset() {
        value = 0;
        running = false;
    }
}
