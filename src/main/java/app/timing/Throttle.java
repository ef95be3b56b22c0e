/*
 * Rate-limits an action: tryAcquire succeeds on its first call or when more than intervalMs has
 * passed since the last success, and only a success restarts the timer.
 */
package app.timing;

import android.os.SystemClock;

public final class Throttle {
    private final int intervalMs;
    private long lastTime;

    public Throttle(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public final boolean tryAcquire() {
        long currentTime = SystemClock.elapsedRealtime();
        boolean acquired = lastTime == 0 || currentTime - lastTime > intervalMs;
        if(acquired) {
            lastTime = currentTime;
        }
        return acquired;
    }
}
