/*
 * Tests two timing helpers on Robolectric's clock, which SystemClock.sleep advances: interpolation
 * through a list of values, once or in a repeating cycle, and a frame timer's delay to the next
 * frame after an overrun.
 */
package app.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimingRulesTest {
    private static InterpolatedValues values(boolean once) {
        // Linear over 100 ms through three values, and the checked numbers fit two 50 ms legs: at
        // 25 ms, halfway from 0 to 10 gives 5, and at 75 ms, halfway from 10 to 30 gives 20.
        InterpolatedValues v = new InterpolatedValues(new LinearInterpolator(), 100, new float[]{0, 10, 30}, once);
        v.start();
        return v;
    }

    @Test
    public void onceStopsAtLastValueRepeatingCycles() {
        InterpolatedValues once = values(true);
        InterpolatedValues repeating = values(false);
        SystemClock.sleep(25);
        assertEquals(5f, once.getValue(), 0.01f);
        assertEquals(5f, repeating.getValue(), 0.01f);
        SystemClock.sleep(50);
        assertEquals(20f, once.getValue(), 0.01f);

        SystemClock.sleep(50);
        assertEquals(30f, once.getValue(), 0f);
        // At 125 ms the repeating one has wrapped to 25 ms into its next cycle and reads 5 again,
        // while the once-only one holds 30.
        assertEquals(5f, repeating.getValue(), 0.01f);
        assertTrue(repeating.isAnimating());
        SystemClock.sleep(30);
        assertEquals(30f, once.getValue(), 0f);
        assertFalse(once.isAnimating());
    }

    @Test
    public void singleDefaultValueIsHeld() {
        InterpolatedValues v = new InterpolatedValues(null, 0, null, false, 0b1111, null);
        v.restart();
        SystemClock.sleep(25);
        assertEquals(1f, v.getValue(), 0f);
    }

    @Test
    public void frameTimerCatchesUpAfterOverrun() {
        FrameTimer timer = new FrameTimer();
        timer.adjustDelay();
        assertEquals(41 - 2, timer.getDelay());
        SystemClock.sleep(20);
        timer.tick();
        // 20 ms after the 39 ms delay was set, 19 ms remain.
        assertEquals(19, timer.getDelay());
        // 50 ms late: two frames skipped, 32 ms left to the next one
        SystemClock.sleep(19 + 50);
        timer.tick();
        assertEquals(32, timer.getDelay());
    }
}
