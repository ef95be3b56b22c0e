/*
 * Deletes one file, first directly and then through the activity's SD-card fallback, and tells the
 * activity when the deletion has finished.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.rentavik.SnapappPlayVideo.MediaListActivity.MediaListActivity;

import java.io.File;

class DeleteFileTask implements Runnable {
	final DeleteDialogClickListener listener;

	DeleteFileTask(DeleteDialogClickListener deleteDialogClickListener) {
		listener = deleteDialogClickListener;
	}

	@Override
	public void run() {
		File file = new File(listener.path);
		if (file.delete()) {
			// The id must be a decimal long, or parseLong throws NumberFormatException; the
			// MediaStore row with that id under the external images URI is then removed.
			long id = Long.parseLong(listener.id);
			Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			listener.activity.getContentResolver().delete(contentUri, null, null);
		} else {
			// Direct deletion failed: remember the file and try the activity's fallback
			listener.activity.pendingDeletePath = listener.path;
			listener.activity.pendingDeleteId = listener.id;
			Log.d("FilePacked", "path:" + listener.path);
			// When the fallback returns false, onDeleteComplete is skipped and the pending path
			// and id stay set on the activity.
			if (!listener.activity.deleteFromSdCard(MediaListActivity.sdCardUri, file, listener.id)) {
				return;
			}
		}
		// Reached after a direct delete or a fallback that returned true.
		listener.activity.onDeleteComplete();
	}
}
