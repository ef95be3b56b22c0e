/*
 * A VideoView that reports play and pause to an optional listener after the base playback call
 * returns, and lets callers fix the size of the surface buffer.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
	private PlayPauseListener playPauseListener;

	public CustomVideoView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setSurfaceSize(int width, int height) {
		// setFixedSize sets the surface buffer size in pixels, separate from the view's layout
		// size.
		getHolder().setFixedSize(width, height);
	}

	@Override
	public void pause() {
		super.pause();
		// Called after super.pause() so the listener runs once playback is already paused.
		if (playPauseListener != null) {
			playPauseListener.onPause();
		}
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		playPauseListener = listener;
	}

	@Override
	public void start() {
		super.start();
		if (playPauseListener != null) {
			playPauseListener.onPlay();
		}
	}

	public interface PlayPauseListener {
		void onPlay();

		void onPause();
	}
}
