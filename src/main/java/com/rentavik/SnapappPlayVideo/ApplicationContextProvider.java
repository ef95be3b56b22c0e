package com.rentavik.SnapappPlayVideo;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: hands out the application context to classes that have none.
 */
public class ApplicationContextProvider extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
