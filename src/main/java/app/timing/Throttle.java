package app.timing;

import android.os.SystemClock;

public final class Throttle {
    private final int intervalMs;
    private long lastTime;

    public Throttle(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public final boolean tryAcquire() {
        long ct = SystemClock.elapsedRealtime();
        // A zero lastTime means never acquired; the clock counts from boot, so a real time of zero
        // is not expected.
        boolean retval = lastTime == 0 || ct - lastTime > intervalMs;
        if(retval) {
            lastTime = ct;
        }
        return retval;
    }
}
