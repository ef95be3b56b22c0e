/*
 * Splash screen that fetches a short text setting on a background task, then either loads an
 * interstitial ad or goes straight to Menu. The ad object is created in onCreate and shared by the
 * task's ad callbacks and onResume. If the ad finishes loading while the app is not in the
 * foreground, it is not shown then; onResume shows it once the user returns. Closing the ad or
 * failing to load it opens the menu. A failed fetch stores the exception text, which never equals
 * "Admob", so the menu opens at once.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class Opening extends androidx.appcompat.app.AppCompatActivity {
    public com.google.android.gms.ads.InterstitialAd iad;

    /**
     * finish() takes the splash off the back stack, so pressing back from Menu does not return
     * here.
     */
    public void openMenu(){
        Intent intent= new Intent(this, Menu.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);
        iad = new com.google.android.gms.ads.InterstitialAd(this);
        new SplashConfigTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFinishing()) {
            // Only shows an ad that is already loaded, and only while the app process is at least
            // STARTED (visible). This covers an ad that loaded while the user was away.
            if (iad != null && iad.isLoaded() && androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                iad.show();
            }
        }
    }


    // Fetches the splash ad configuration ("network,unitId") and shows an interstitial or opens the menu.
    private class SplashConfigTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written by doInBackground on the worker thread and read by onPostExecute on the main
         * thread. It holds either the response body or the exception text.
         */
        String result;
        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://config.example/" + getApplicationContext().getPackageName() +".intsplash";
            try (BufferedReader in=new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
                String cumulatedResult= "";
                String line;
                while((line = in.readLine()) != null) cumulatedResult = String.format("%s%s", cumulatedResult, line);
                result=cumulatedResult;
            } catch(IOException e){
                e.printStackTrace();
                result=e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // For "Admob,abc", sconfig is ["Admob","abc"]. A body with no comma gives a
            // one-element array, which the length check below handles.
            String[] sconfig = result.split(",");
            if (sconfig[0].equals("Admob")){
                // Only a 38-character unit id is used. When the network is Admob but the id is
                // missing or has another length, nothing is loaded and the menu opens.
                if(sconfig.length > 1 && sconfig[1].length()==38) {
                    iad.setAdUnitId(sconfig[1]);
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    iad.loadAd(adRequest);
                    iad.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClicked() { }
                        @Override
                        public void onAdClosed() { openMenu(); }
                        @Override
                        public void onAdFailedToLoad(int i) { openMenu(); }
                        @Override
                        public void onAdLeftApplication() {}
                        @Override
                        public void onAdLoaded() {
                            // If the activity is finishing or the app is in the background, the ad
                            // is not shown here and waits for onResume.
                            if (!isFinishing()){
                                if (androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                                    iad.show();
                                }
                            }
                        }
                        @Override
                        public void onAdOpened() { }
                    });
                }
                else{
                    openMenu();
                }
            }
            else{
                openMenu();
            }
        }
    }
}
