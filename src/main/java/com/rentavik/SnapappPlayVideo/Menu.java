/*
 * Main menu screen. Each navigation button shows an ad-loading dialog, waits adDelay milliseconds,
 * opens its target activity and then shows any interstitial that is ready. onCreate starts four
 * AsyncTasks that each download a small text file named after the package. Their results wire the
 * two app-link buttons and set up the banner and interstitial from a "network,unitId" string.
 * adDelay starts at 200 and becomes 2000 once the interstitial config names Admob or Facebook with
 * a unit id, so clicks before that use the short wait.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.rentavik.SnapappPlayVideo.MediaListActivity.MediaListActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class Menu extends AppCompatActivity {
	/**
	 * Facebook banner, created only when the banner config names Facebook and gives a unit id.
	 */
	private AdView bannerAdView;
	/**
	 * Facebook interstitial; stays null unless the interstitial config names Facebook with a unit
	 * id, so every use checks for null.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Created in onCreate with no unit id; InterstitialConfigTask sets the id and loads it.
	 */
	com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	/**
	 * Milliseconds each navigation waits before opening its screen; read when the click happens,
	 * so a later change does not alter a run already posted.
	 */
	private int adDelay = 200;
	/**
	 * Has no click listener until AppLinkTask finishes.
	 */
	ImageButton appButton;
	ImageButton appButton2;

	/**
	 * Opens MediaListActivity after adDelay, then shows a ready interstitial over it.
	 */
	public void Reminder(View view) {
		final AdLoadingDialog adLoadingDialog = new AdLoadingDialog(this);
		adLoadingDialog.showAd();
		// new Handler() binds to the looper of the thread that makes the call, here the UI thread
		// that delivers the click.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				adLoadingDialog.dismissDialog();
				Intent intent = new Intent(Menu.this, MediaListActivity.class);
				startActivity(intent);

				// An AdMob interstitial is shown only once it has finished loading; one that is
				// still loading, or never got a unit id, is skipped.
				if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
					adMobInterstitial.show();
				}

				if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
					adMobInterstitial.show();
				}

				// A Facebook interstitial that is loaded but invalidated ends the run without
				// being shown.
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					if (interstitialAd.isAdInvalidated()) {
						return;
					}
					interstitialAd.show();
				}
			}
		}, adDelay);
	}

	/**
	 * Same flow as Reminder, with the settings screen as target.
	 */
	public void gotosettings(View view) {
		final AdLoadingDialog adLoadingDialog = new AdLoadingDialog(this);
		adLoadingDialog.showAd();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				adLoadingDialog.dismissDialog();
				Intent intent = new Intent(Menu.this, settings.class);
				startActivity(intent);

				if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
					adMobInterstitial.show();
				}

				if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
					adMobInterstitial.show();
				}

				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					if (interstitialAd.isAdInvalidated()) {
						return;
					}
					interstitialAd.show();
				}
			}
		}, adDelay);
	}

	/**
	 * Opens a system chooser to share the app's store page as plain text, with no ad and no delay.
	 */
	public void gotoshare(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Share The App");
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rentavik.SnapappPlayVideo");
		startActivity(Intent.createChooser(intent, "Share using"));
	}

	/**
	 * Same flow as Reminder, with the Update screen as target.
	 */
	public void gotoupdate(View view) {
		final AdLoadingDialog adLoadingDialog = new AdLoadingDialog(this);
		adLoadingDialog.showAd();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				adLoadingDialog.dismissDialog();
				Intent intent = new Intent(Menu.this, Update.class);
				startActivity(intent);

				if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
					adMobInterstitial.show();
				}

				if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
					adMobInterstitial.show();
				}

				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					if (interstitialAd.isAdInvalidated()) {
						return;
					}
					interstitialAd.show();
				}
			}
		}, adDelay);
	}

	// Fetches the link opened by the first app button
	private class AppLinkTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Written on the background thread and read later on the UI thread; holds the downloaded
		 * text, or after an IOException the exception's toString(), which isValidUrl rejects.
		 */
		String response;

		class AppLinkClickListener implements View.OnClickListener {
			AppLinkClickListener() {
			}

			public void onClick(View view) {
				// A tap does nothing unless the text is a URL that URLUtil accepts.
				if (URLUtil.isValidUrl(response)) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(response)));
				}
			}
		}

		AppLinkTask() {
		}

		protected Void doInBackground(Void... voidArr) {
			// try-with-resources closes the stream whether the read succeeds or fails.
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL("https://config-host.example/" + getApplicationContext().getPackageName() + ".otherapp").openStream()))) {
				String text = "";
				while (true) {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					// Lines are joined with no separator, so a file with the lines "Admob," and
					// "abc" becomes "Admob,abc".
					text = String.format("%s%s", text, line);
				}
				response = text;
			} catch (IOException e) {
				e.printStackTrace();
				response = e.toString();
			}
			return null;
		}

		protected void onPostExecute(Void voidR) {
			// The listener is attached only after the download, so earlier taps on appButton do
			// nothing.
			appButton.setOnClickListener(new AppLinkClickListener());
			super.onPostExecute(voidR);
		}
	}

	// Fetches "network,unitId" for the interstitial ad
	private class InterstitialConfigTask extends AsyncTask<Void, Void, Void> {
		String response;

		InterstitialConfigTask() {
		}

		protected Void doInBackground(Void... voidArr) {
			// Downloads the whole interstitial config in the same way as AppLinkTask, with
			// IOException text as the fallback value.
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL("https://config-host.example/" + getApplicationContext().getPackageName() + ".int1").openStream()))) {
				String text = "";
				while (true) {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					text = String.format("%s%s", text, line);
				}
				response = text;
			} catch (IOException e) {
				e.printStackTrace();
				response = e.toString();
			}
			return null;
		}

		protected void onPostExecute(Void voidR) {
			// Expects "network,unitId"; a response without a comma loads nothing.
			String[] split = response.split(",");
			// Example: "Admob,X" with a 38-character X sets adDelay to 2000, gives the unit id and
			// starts loading; "Admob" with no comma still raises adDelay but loads nothing.
			if (split[0].equals("Admob")) {
				adDelay = 2000;
				// A unit id of any other length is ignored, and adMobInterstitial stays unloaded.
				if (split.length > 1 && split[1].length() == 38) {
					adMobInterstitial.setAdUnitId(split[1]);
					com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
					adMobInterstitial.loadAd(adRequest);
				}
			}
			// The Facebook unit id is not length-checked; the ad is built on the application
			// context and loads at once.
			if (split.length > 1 && split[0].equals("Facebook")) {
				adDelay = 2000;
				interstitialAd = new InterstitialAd(getApplicationContext(), split[1]);
				interstitialAd.loadAd();
			}
			super.onPostExecute(voidR);
		}
	}

	// Fetches "network,unitId" for the banner ad
	private class BannerConfigTask extends AsyncTask<Void, Void, Void> {
		String response;

		BannerConfigTask() {
		}

		protected Void doInBackground(Void... voidArr) {
			// Downloads the banner config in the same way, reusing the joined-lines and
			// exception-text handling.
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL("https://config-host.example/" + getApplicationContext().getPackageName() + ".banner1").openStream()))) {
				String text = "";
				while (true) {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					text = String.format("%s%s", text, line);
				}
				response = text;
			} catch (IOException e) {
				e.printStackTrace();
				response = e.toString();
			}
			return null;
		}

		protected void onPostExecute(Void voidR) {
			// Same "network,unitId" format as the interstitial file, but the unit id is not
			// length-checked. A response without a comma adds no banner.
			String[] split = response.split(",");
			// The AdMob banner is built in code, added to banner_container1 and only then loaded.
			if (split.length > 1 && split[0].equals("Admob")) {
				RelativeLayout bannerContainer = findViewById(R.id.banner_container1);
				com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
				adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
				adView.setAdUnitId(split[1]);
				bannerContainer.addView(adView);
				adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
			}
			if (split.length > 1 && split[0].equals("Facebook")) {
				// The Facebook banner, 50dp high, is stored in bannerAdView and goes into the same
				// container.
				bannerAdView = new AdView(getApplicationContext(), split[1], AdSize.BANNER_HEIGHT_50);
				((RelativeLayout) findViewById(R.id.banner_container1)).addView(bannerAdView);
				bannerAdView.loadAd();
				super.onPostExecute(voidR);
			}
			super.onPostExecute(voidR);
		}
	}

	// Fetches the link opened by the second app button
	private class SecondAppLinkTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Same role as AppLinkTask's response, but for appButton2 and the file with the
		 * "otherapp1" suffix.
		 */
		String response;

		class SecondAppLinkClickListener implements View.OnClickListener {
			SecondAppLinkClickListener() {
			}

			public void onClick(View view) {
				if (URLUtil.isValidUrl(response)) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(response)));
				}
			}
		}

		SecondAppLinkTask() {
		}

		protected Void doInBackground(Void... voidArr) {
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL("https://config-host.example/" + getApplicationContext().getPackageName() + ".otherapp1").openStream()))) {
				String text = "";
				while (true) {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					text = String.format("%s%s", text, line);
				}
				response = text;
			} catch (IOException e) {
				e.printStackTrace();
				response = e.toString();
			}
			return null;
		}

		protected void onPostExecute(Void voidR) {
			// Taps on appButton2 before this point do nothing.
			appButton2.setOnClickListener(new SecondAppLinkClickListener());
			super.onPostExecute(voidR);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_menu);
		// Created before the tasks start, so InterstitialConfigTask and the navigation runs always
		// find it non-null.
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		// Both buttons are looked up before the link tasks start, because their onPostExecute sets
		// listeners on these fields.
		appButton = findViewById(R.id.imageButton7);
		appButton2 = findViewById(R.id.imageButton8);
		// execute() uses AsyncTask's default serial executor, so the four downloads run one after
		// another in this order.
		new SecondAppLinkTask().execute();
		new AppLinkTask().execute();
		new BannerConfigTask().execute();
		new InterstitialConfigTask().execute();
	}
}
