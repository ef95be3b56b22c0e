package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastHelper {
    public static void showVibratingToast(Context context, String message, int duration) {
        // Vibrate briefly
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50); // Vibrate for 50 milliseconds

        // Create the toast and style its view
        Toast toast = Toast.makeText(context, message, duration);
        // getView() returns null for text toasts on newer Android versions, and then the styling
        // calls below throw.
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toast_background);


        view.setAlpha(1);
        view.setPadding(25,20,25,20);



        // Set the gravity
        toast.setGravity(Gravity.CENTER, 10, 310); // Center the toast


        // Show the toast
        toast.show();
    }
}
