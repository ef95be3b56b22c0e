/*
 * Handles a click on a delete dialog: it shows the activity's deleting progress, then schedules a
 * DeleteFileTask carrying the file path and media id 500 ms later on the current thread's looper.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.rentavik.SnapappPlayVideo.MediaListActivity.MediaListActivity;

import java.util.Objects;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
	final MediaListActivity activity;
	final String path;
	final String id;

	DeleteDialogClickListener(MediaListActivity mainActivity, String filePath, String fileId) {
		activity = mainActivity;
		path = filePath;
		id = fileId;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		activity.showDeletingProgress();
		// The button index is not checked, so any button bound to this listener starts deletion;
		// requireNonNull throws on a thread without a looper.
		new Handler(Objects.requireNonNull(Looper.myLooper())).postDelayed(new DeleteFileTask(this), 500);
	}
}
