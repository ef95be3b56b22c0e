/*
 * Paces a render loop at a fixed interval of about 41 ms on the elapsed-realtime clock.
 * adjustDelay sets the next wait to the interval minus any overshoot and the rendering cost. tick
 * charges the time actually spent against that wait and counts skipped frames. Both share
 * lastTime, remainingDelay and the FPS window, which tick logs and resets once the window passes
 * one second.
 */
package app.timing;

import android.os.SystemClock;
import android.util.Log;

import app.log.AppLog;

public final class FrameTimer {

    // about 24 fps
    private final int frameInterval = 41;

    private long lastTime = -1;
    private int skippedFrames;
    /**
     * Milliseconds left to wait for the next frame; tick may drive it negative before rebasing it.
     */
    private int remainingDelay;
    private int frameCount;
    private long fpsWindowStart = -1;

    private static final int FRAME_COST = 2;
    private static final long WINDOW_MS = 2_000;

    public final void tick() {
        long currentTime = SystemClock.elapsedRealtime();
        remainingDelay -= (int) (currentTime - lastTime);

        if (remainingDelay < 0) {
            // Example: a wait of -50 ms with 41 ms frames gives 50/41+1 = 2 skipped frames and a
            // new wait of -50+82 = 32 ms.
            skippedFrames = (-remainingDelay / frameInterval) + 1;
            remainingDelay += skippedFrames * frameInterval;
            Log.d(AppLog.LogTags.tag(), "skipped frame: " + skippedFrames + ", await: " + remainingDelay);
        } else {
            skippedFrames = 0;
        }

        lastTime = currentTime;

        frameCount++;
        if (currentTime - fpsWindowStart > 1_000) {
            Log.d(AppLog.LogTags.tag(), "current fps: " + (int)((1000.0 / (currentTime - fpsWindowStart)) * frameCount));
            frameCount = 0;
            fpsWindowStart = currentTime;
        }
    }

    public final long getDelay() {
        return remainingDelay;
    }

    public final void adjustDelay() {
        long currentTime = SystemClock.elapsedRealtime();
        long delta = currentTime - lastTime;
        int previousDelay = remainingDelay;
        remainingDelay = frameInterval;

        // A gap of two seconds or more restarts the full interval with no correction and starts a
        // new FPS window.
        if (delta < WINDOW_MS) {
            if (lastTime >= 0) {
                // Subtracts how far the last gap overran the planned wait: planned 41 and actual
                // 45 give 41-4 = 37, then 35 after FRAME_COST.
                remainingDelay -= ((int) delta - previousDelay);
            }
        } else {
            frameCount = 0;
            fpsWindowStart = currentTime;
        }

        // anticipate rendering cost
        remainingDelay -= FRAME_COST;
        lastTime = currentTime;

        if(fpsWindowStart == -1) {
            fpsWindowStart = currentTime;
        }
    }
}
