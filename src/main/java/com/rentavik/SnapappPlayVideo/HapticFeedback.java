package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations for touch feedback; a single shared instance, as a Kotlin object has.
 */
public final class HapticFeedback {
    public static final HapticFeedback INSTANCE = new HapticFeedback();

    private HapticFeedback() {
    }

    public final void vibrate(long milliseconds) {
        // Relies on the Application's onCreate having run, since getContext() is null before it. A
        // device with no vibrator service gets nothing.
        Vibrator vibrator = (Vibrator) ApplicationContextProvider.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
