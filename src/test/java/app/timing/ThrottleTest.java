/*
 * Checks on Robolectric's controllable clock that a throttle built with 100 grants its first call,
 * refuses one exactly 100 ms later, and grants again at 101 ms, so the interval must be strictly
 * exceeded.
 */
package app.timing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThrottleTest {
    @Test
    public void acquiresOncePerInterval() {
        Throttle throttle = new Throttle(100);
        assertTrue(throttle.tryAcquire());
        SystemClock.sleep(100);
        assertFalse(throttle.tryAcquire());
        SystemClock.sleep(1);
        assertTrue(throttle.tryAcquire());
    }
}
