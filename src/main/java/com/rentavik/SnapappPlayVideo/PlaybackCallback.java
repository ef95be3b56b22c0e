/*
 * Playback event callback: subclasses must handle state changes and stops; pausing is optional and
 * ignored by default.
 */
package com.rentavik.SnapappPlayVideo;

import android.support.v4.media.session.PlaybackStateCompat;

public abstract class PlaybackCallback {
    public abstract void onPlaybackStateChanged(PlaybackStateCompat state);

    public void onPause() {
    }

    public abstract void onStop();
}
