/*
 * Restyles a Material Snackbar: centres and ellipsizes its 14 dp text, removes padding, makes it
 * full width with wrapped height, sets a drawable background and elevation, then gives a short
 * vibration. Only showStyledSnackbar is public, and it never calls show, so the caller shows the
 * snackbar afterward.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {

    private static void styleSnackbar(Snackbar snackbar) {

        // The cast assumes the snackbar view's parent uses margin layout params; this same object
        // is edited and reapplied at the end.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        snackbar.getView().setPadding(0, 0, 0, 0);
        snackbar.getView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.getView().setLayoutParams(params);
    }

    public static void showStyledSnackbar(Context context, Snackbar snackbar) {
        styleSnackbar(snackbar);
        setSnackbarBackground(context, snackbar);
        ViewCompat.setElevation(snackbar.getView(),6);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A 10 ms buzz accompanies the styled message.
        vibrator.vibrate(10);

    }

    private static void setSnackbarBackground(Context context, Snackbar snackbar) {
        snackbar.getView().setBackground(context.getDrawable(R.drawable.bg_snackbar));
    }
}
