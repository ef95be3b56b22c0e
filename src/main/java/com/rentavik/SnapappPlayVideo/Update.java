/*
 * Screen that, on creation, downloads a banner setting and places an AdMob or Facebook banner into
 * banner_container1. Its Rateme handler downloads a link and opens it in whatever app handles the
 * URI. Both background tasks fetch a text file named after the package name plus a fixed suffix.
 * They join its lines and fall back to the exception text when the fetch fails. The results are
 * then used on the main thread in onPostExecute.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class Update extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Kept as a field so the Facebook banner stays referenced after onPostExecute returns. It is
     * only assigned in the Facebook branch and stays null otherwise.
     */
    private AdView bannerAd;

    /**
     * The View parameter matches the click-handler form. Each call starts a new download, and each
     * download that returns a valid URL opens its own viewer.
     */
    public void Rateme(View v){
        new OtherAppTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // The banner appears only after the download finishes. Until then the container stays
        // empty.
        new BannerConfigTask().execute();
    }

    // Fetches the banner configuration ("network,unitId") and loads the matching banner.
    private class BannerConfigTask extends AsyncTask<Void, Void, Void> {
        String result;
        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://config.example/" + getApplicationContext().getPackageName() + ".banner4";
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
            // Expects "network,unitId". A body without a comma, or any network other than Admob
            // or Facebook, including the exception text after a failed fetch, leaves the banner
            // container empty.
            String[] sconfig = result.split(",");
            // The length check guards sconfig[1]. Unlike the splash screen, any unit id length is
            // accepted here.
            if (sconfig.length > 1 && sconfig[0].equals("Admob")){
                RelativeLayout bannerContainer = findViewById(R.id.banner_container1);
                // The ad size and unit id are set before loadAd, as AdMob requires.
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(sconfig[1]);
                bannerContainer.addView(adView);
                adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }

           // This branch and the Admob one exclude each other, because sconfig[0] cannot equal
           // both names.
           if (sconfig.length > 1 && sconfig[0].equals("Facebook")) {
               bannerAd = new AdView(getApplicationContext(), sconfig[1], AdSize.BANNER_HEIGHT_50);
               RelativeLayout adContainer = findViewById(R.id.banner_container1);
               adContainer.addView(bannerAd);
               bannerAd.loadAd();
               super.onPostExecute(aVoid);
           }
            super.onPostExecute(aVoid);
        }
    }

    // Fetches a link to another app and opens it if it is a valid URL.
    private class OtherAppTask extends AsyncTask<Void, Void, Void> {
        String result;
        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://config.example/" + getApplicationContext().getPackageName() + ".otherapp";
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
            if (URLUtil.isValidUrl(result)) {
                // ACTION_VIEW lets the system choose an app for the parsed URI, for example a
                // browser for an https link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                startActivity(browserIntent);
            }
            super.onPostExecute(aVoid);
        }
    }
}
