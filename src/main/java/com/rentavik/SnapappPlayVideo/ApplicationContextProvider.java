package com.rentavik.SnapappPlayVideo;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The app's Application: hands out the application context to classes that have none.
 */
public class ApplicationContextProvider extends Application {
    private static Context context;

    /** Screens use the system font unless this is cleared; then they use getFontPath(). */
    public static boolean useSystemFont = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this line has run.
        context = getApplicationContext();
        MediaLibrary.load(context);
        // Registered after the first load and kept for the life of the process.
        registerReceiver(MediaLibrary.refreshReceiver, new IntentFilter("refreshLibrary"));
        registerReceiver(MediaLibrary.saveTagReceiver, new IntentFilter("saveTagResult"));
    }

    public static Context getContext() {
        return context;
    }

    /** The app's own font, an asset path. */
    public static String getFontPath() {
        return "fonts/DejaVuSans-ExtraLight.ttf";
    }
}
