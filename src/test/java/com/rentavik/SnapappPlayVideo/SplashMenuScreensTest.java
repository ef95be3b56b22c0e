/*
 * Covers the splash, menu, settings and update screens, with answers for remote config URLs set
 * through ConfigServer. Every test starts with ConfigServer installed and clears its answers
 * afterwards, builds a screen with Robolectric and checks the activities it starts, its ad dialog
 * or the views added to a banner container. Some results come from work outside the main looper,
 * so waitUntil drains the looper and sleeps in real time until a condition holds or 10 seconds
 * pass. Buttons are found by their visible string resource, not by id.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavik.SnapappPlayVideo.MediaListActivity.MediaListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashMenuScreensTest {
    /**
     * URL prefixes: a config name such as "intsplash" or "banner1" is appended to form the key
     * that ConfigServer.answer serves.
     */
    private static final String CONFIG = "https://config.example/com.rentavik.SnapappPlayVideo.";
    private static final String CONFIG_HOST = "https://config-host.example/com.rentavik.SnapappPlayVideo.";
    /**
     * The exact share text the menu must send; settings sends it with a leading space.
     */
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.rentavik.SnapappPlayVideo";

    @Before
    public void serveNothing() {
        ConfigServer.install();
    }

    @After
    public void forgetAnswers() {
        // Clears the answers so one test's config cannot reach the next.
        ConfigServer.reset();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // On each turn it fails once the deadline has passed, runs what is due on the main looper
        // and sleeps 10 ms so that other threads can progress.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // one the loop found. The application shadow also sees starts from activities that are
        // finishing.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the view showing the given word, as a user would. */
    private static void click(Activity activity, int word) {
        View button = find(activity.getWindow().getDecorView(), activity.getString(word));
        // performClick returns true only when a click listener ran, so a button that has no
        // listener fails here.
        assertTrue(button.performClick());
    }

    private static View find(View view, String text) {
        // A depth-first search that returns the first TextView whose text equals the string
        // exactly; buttons count, since they are TextViews.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertSharesAppLink(Intent chooser, String link) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose EXTRA_TEXT must equal the link exactly.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void splashOpensMenuAndFinishes() throws Exception {
        Opening opening = Robolectric.buildActivity(Opening.class).setup().get();
        assertEquals(Menu.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(opening.isFinishing());
    }

    @Test
    public void admobSplashConfigLoadsTheInterstitialWhoseFailureOpensMenu() throws Exception {
        // A 37-character id and a missing one load nothing and open the menu; a 38-character
        // id loads the interstitial, whose failure opens it.
        for (String config : new String[]{"Admob,ca-app-pub-0000000000000000/000000000", "Admob",
                "Admob,ca-app-pub-0000000000000000/0000000000"}) {
            // The same key gets a new answer on each pass, and a new Opening is built to read it.
            ConfigServer.answer(CONFIG + "intsplash", config);
            Opening opening = Robolectric.buildActivity(Opening.class).setup().get();
            assertEquals(Menu.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(opening.isFinishing());
        }
    }

    private static void assertOpensAfterAdDialog(int word, Class<?> screen) throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        click(menu, word);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Right after the click only the dialog is shown and nothing has started yet; 200 ms of
        // looper time later the dialog is gone and the screen has started.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuMediaListButtonOpensTheListAfterTheAdDialog() throws Exception {
        assertOpensAfterAdDialog(R.string.open_media_list, MediaListActivity.class);
    }

    @Test
    public void menuSettingsButtonOpensSettingsAfterTheAdDialog() throws Exception {
        assertOpensAfterAdDialog(R.string.open_settings, settings.class);
    }

    @Test
    public void menuUpdateButtonOpensUpdateAfterTheAdDialog() throws Exception {
        assertOpensAfterAdDialog(R.string.open_update, Update.class);
    }

    @Test
    public void menuShareOpensChooserWithAppLink() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        click(menu, R.string.share_app);
        assertSharesAppLink(shadowOf(menu).getNextStartedActivity(), APP_LINK);
    }

    @Test
    public void menuPromoButtonsOpenTheirConfiguredLinks() throws Exception {
        ConfigServer.answer(CONFIG_HOST + "otherapp", "https://apps.example/first");
        ConfigServer.answer(CONFIG_HOST + "otherapp1", "https://apps.example/second");
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        // The promo buttons get their listeners only after both config answers arrive, so the test
        // waits for the listeners before clicking.
        waitUntil(() -> menu.appButton.hasOnClickListeners() && menu.appButton2.hasOnClickListeners());
        menu.appButton.performClick();
        Intent first = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("https://apps.example/first", first.getDataString());
        menu.appButton2.performClick();
        assertEquals("https://apps.example/second", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookBannerConfigPutsTheBannerInItsContainer() throws Exception {
        ConfigServer.answer(CONFIG_HOST + "banner1", "Facebook,123456789");
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        RelativeLayout container = menu.findViewById(R.id.banner_container1);
        // The banner is added only after the config answer arrives, so the test waits for the
        // container's single child.
        waitUntil(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void networkNameWithoutAnIdLoadsNoAd() {
        // Runs AsyncTasks inline on the calling thread, so their work is already done when the
        // single idle() below runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String network : new String[]{"Admob", "Facebook"}) {
            for (String file : new String[]{CONFIG_HOST + "banner1", CONFIG_HOST + "int1", CONFIG + "banner3",
                    CONFIG + "int2", CONFIG + "banner4"}) {
                // Every banner and interstitial key gets the bare network name with no id after a
                // comma.
                ConfigServer.answer(file, network);
            }
            for (Class<? extends Activity> cls : java.util.Arrays.asList(Menu.class, settings.class, Update.class)) {
                // For both names, none of the three screens puts anything in its banner container.
                Activity screen = Robolectric.buildActivity(cls).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(0, ((RelativeLayout) screen.findViewById(R.id.banner_container1)).getChildCount());
            }
        }
    }

    @Test
    public void settingsShareAndUpdateButtons() {
        settings screen = Robolectric.buildActivity(settings.class).setup().get();
        click(screen, R.string.share_app);
        assertSharesAppLink(shadowOf(screen).getNextStartedActivity(), " " + APP_LINK);
        click(screen, R.string.open_update);
        assertEquals(Update.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateButtonsOpenTheConfiguredLink() throws Exception {
        ConfigServer.answer(CONFIG + "otherapp", "https://apps.example/rate");
        for (Class<? extends Activity> cls : java.util.Arrays.asList(settings.class, Update.class)) {
            Activity screen = Robolectric.buildActivity(cls).setup().get();
            click(screen, R.string.rate_app);
            // The link comes from the answered config key, so the test waits for the start instead
            // of reading it right away.
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://apps.example/rate", view.getDataString());
        }
    }
}
