/*
 * Settings screen that lets the user share the app, open a fetched link or open the update screen,
 * and shows banner and interstitial ads whose network and unit id come from small text files
 * fetched at startup. Each task reads a file named after the package plus a suffix, joins its
 * lines and, back on the main thread, splits the text on commas: the first field picks AdMob or
 * Facebook and the second is the unit id. The interstitial fields are filled in by one task and
 * read later by gotoupdate, so an ad shows only after that fetch finished and the ad loaded.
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
import com.facebook.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class settings extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Facebook interstitial; stays null unless the interstitial config names Facebook.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shared between InterstitialTask, which sets its unit id and loads it, and gotoupdate, which
     * shows it.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Facebook banner, set only when the banner config names Facebook.
     */
    private AdView bannerAd;

    // Open the link fetched from the server.
    public void Rateme(View v) {
        // An AsyncTask can be executed only once, so each tap needs a fresh task.
        new OtherAppTask().execute();
    }

    // Share the app.
    public void gotoshare(View v) {
        // A plain-text send intent wrapped in a chooser, so the user picks which app shares it.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareSub = "Share The App";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sendIntent.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id=com.rentavik.SnapappPlayVideo");
        startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    // Activity for update the application.
    public void gotoupdate(View v) {
        // The Update screen is launched before any ad check, so it opens whether or not an ad is
        // ready.
        startActivity(new Intent(settings.this, Update.class));

        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }

        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }

        // The Facebook ad is shown only when loaded and not invalidated; an invalidated one makes
        // the method return without showing it.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The AdMob interstitial is created empty here and receives its unit id only once
        // InterstitialTask finishes, so until then isLoaded() reports it as not loaded.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

        // Both fetches run in the background, and their results are applied on the main thread
        // after onCreate has returned.
        new InterstitialTask().execute();
        new BannerTask().execute();
    }

    /**
     * Fetches a link from the config server and opens it in a viewer app when the text is a valid
     * URL.
     */
    private class OtherAppTask extends AsyncTask<Void, Void, Void> {
        String result;

        @Override
        protected Void doInBackground(Void... voids) {

            // The address is the package name plus a fixed suffix; try-with-resources closes the
            // stream on both success and failure.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL("https://config.example/" + getApplicationContext().getPackageName() + ".otherapp").openStream()))) {

                // read contents of the url.
                String result = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so a body spread over several lines
                    // becomes one string, e.g. "abc" and "def" give "abcdef".
                    result = String.format("%s%s", result, line);
                }

                this.result = result;
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the exception text becomes the result; it does not pass the URL check
                // below, so nothing opens.
                this.result = e.toString();
            }
            return null;
        }


        protected void onPostExecute(Void v) {
            //it is executed on Main Thread after doInBackground()
            if (URLUtil.isValidUrl(this.result)) {
                // ACTION_VIEW lets the system pick an app able to open the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.result));
                startActivity(intent);
            }
            super.onPostExecute(v);
        }
    }


    /**
     * Fetches the banner config and adds an AdMob or Facebook banner to banner_container1.
     */
    private class BannerTask extends AsyncTask<Void, Void, Void> {
        String result;

        @Override
        protected Void doInBackground(Void... voids) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL("https://config.example/"
                        + getApplicationContext().getPackageName() + ".banner3").openStream()))) {

                // read contents of the url.
                String result = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    result = String.format("%s%s", result, line);
                }

                this.result = result;

            } catch (IOException e) {
                e.printStackTrace();
                this.result = e.toString();
            }
            return null;
        }

        protected void onPostExecute(Void v) {
            // A failed fetch leaves the exception text in result. That text does not match either
            // network name, so no banner is added; nor is one when no comma follows the name.
            String[] config = result.split(",");

            // Names must match case exactly. For example, a body of "Admob,xyz" splits to
            // ["Admob", "xyz"], so an AdMob banner with unit id xyz is sized BANNER, added to the
            // container and then loaded.
            if (config.length > 1 && config[0].equals("Admob")) {
                RelativeLayout bannerContainer = findViewById(R.id.banner_container1);
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(config[1]);
                bannerContainer.addView(adView);
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

            if (config.length > 1 && config[0].equals("Facebook")) {
                // The Facebook banner takes the unit id and a 50 dp high size, then is added and
                // loaded the same way.
                bannerAd = new AdView(getApplicationContext(), config[1], AdSize.BANNER_HEIGHT_50);
                RelativeLayout bannerContainer = findViewById(R.id.banner_container1);
                bannerContainer.addView(bannerAd);
                bannerAd.loadAd();
                super.onPostExecute(v);
            }
            super.onPostExecute(v);
        }
    }


    /**
     * Fetches the interstitial config and prepares the matching ad without showing it; gotoupdate
     * shows it later.
     */
    private class InterstitialTask extends AsyncTask<Void, Void, Void> {
        String result;

        @Override
        protected Void doInBackground(Void... voids) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL("https://config.example/"
                        + getApplicationContext().getPackageName() + ".int2").openStream()))) {

                // read contents of the url.
                String result = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    result = String.format("%s%s", result, line);
                }

                this.result = result;

            } catch (IOException e) {
                e.printStackTrace();
                this.result = e.toString();
            }
            return null;
        }

        protected void onPostExecute(Void v) {
            // split always yields at least one element, so reading config[0] needs no length
            // check.
            String[] config = result.split(",");

            if (config[0].equals("Admob")) {
                // Only an id of exactly 38 characters is applied; anything else leaves the AdMob
                // interstitial without a unit id, so it never loads.
                if (config.length > 1 && config[1].length() == 38) {
                    adMobInterstitial.setAdUnitId(config[1]);
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    adMobInterstitial.loadAd(adRequest);
                }
            }

            if (config.length > 1 && config[0].equals("Facebook")) {
                // Unlike the AdMob path, no length check is made here; a new Facebook ad is
                // created from the id and loaded at once.
                interstitialAd = new InterstitialAd(getApplicationContext(), config[1]);
                interstitialAd.loadAd();
            }
            super.onPostExecute(v);
        }

    }

}
