/*
 * Checks that a video view tells its play/pause listener about start and pause only after the
 * underlying player has changed state.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CustomVideoViewTest {
    @Test
    public void reportsPlayAndPauseAfterThePlayer() {
        final CustomVideoView view = new CustomVideoView(RuntimeEnvironment.getApplication(), null);
        final StringBuilder heard = new StringBuilder();
        view.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                // Reads Robolectric's recorded player state inside the callback, so START here
                // means the callback ran after the view's own start took effect.
                heard.append("play:").append(shadowOf(view).getCurrentVideoState()).append(' ');
            }

            @Override
            public void onPause() {
                heard.append("pause:").append(shadowOf(view).getCurrentVideoState());
            }
        });
        view.start();
        view.pause();
        assertEquals("play:" + ShadowVideoView.START + " pause:" + ShadowVideoView.PAUSE, heard.toString());
    }
}
