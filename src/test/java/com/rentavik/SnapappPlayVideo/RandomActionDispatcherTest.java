/*
 * Checks that RandomActionDispatcher.performAction sets a pending transition on the given activity
 * and picks the pair by its number: 7 gives fade in and fade out, and 4 gives slide in from the
 * left and slide out to the right.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RandomActionDispatcherTest {
    @Test
    public void actionAppliesATransitionToTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        RandomActionDispatcher.performAction(activity, 7);
        assertEquals(android.R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(android.R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());

        // The shadow keeps only the latest pending transition, so this call replaces the fade pair
        // set above.
        RandomActionDispatcher.performAction(activity, 4);
        assertEquals(android.R.anim.slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(android.R.anim.slide_out_right, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
