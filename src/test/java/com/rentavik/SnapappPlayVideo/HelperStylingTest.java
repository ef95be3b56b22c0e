/*
 * Checks two feedback helpers in a live AppCompat activity: one restyles a given Snackbar, and the
 * other builds and shows a styled Toast. Each makes the device vibrate for a set time, which is
 * read from Robolectric's shadow vibrator.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelperStylingTest {
    private static long vibratedFor(Context context) {
        // Returns the duration of the last vibration the shadow vibrator recorded.
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void snackbarStyledAndBuzzes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Saved", Snackbar.LENGTH_SHORT);
        // The test shows the bar itself afterwards and idles the main looper so the show runs.
        SnackbarHelper.showStyledSnackbar(activity, snackbar);
        snackbar.show();
        shadowOf(Looper.getMainLooper()).idle();

        View bar = snackbar.getView();
        TextView text = bar.findViewById(R.id.snackbar_text);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, text.getTextAlignment());
        assertEquals(TextUtils.TruncateAt.END, text.getEllipsize());
        // Text size is 14 in density-independent units, so the pixel size is 14 times the display
        // density.
        assertEquals(14 * activity.getResources().getDisplayMetrics().density, text.getTextSize(), 0.01f);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bar.getLayoutParams().height);
        assertEquals(0, bar.getPaddingTop());
        assertEquals(6f, bar.getElevation(), 0f);
        // Robolectric records which drawable resource the background was created from.
        assertEquals(R.drawable.bg_snackbar, shadowOf(bar.getBackground()).getCreatedFromResId());
        assertEquals(10, vibratedFor(activity));
    }

    @Test
    public void toastStyledShownAndBuzzes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToastHelper.showVibratingToast(activity, "Added to queue", Toast.LENGTH_SHORT);

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Added to queue", ((TextView) toast.getView()).getText().toString());
        assertEquals(R.drawable.toast_background, shadowOf(toast.getView().getBackground()).getCreatedFromResId());
        // Padding is in raw pixels, 25 left and 20 top; the toast sits centred, 310 pixels down,
        // and buzzes for 50 ms.
        assertEquals(25, toast.getView().getPaddingLeft());
        assertEquals(20, toast.getView().getPaddingTop());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(310, toast.getYOffset());
        assertEquals(50, vibratedFor(activity));
    }
}
