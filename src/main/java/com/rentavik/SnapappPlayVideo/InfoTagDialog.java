package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

/**
 * A media file's info and its editable tags and album image; the results go to the activity
 * through InfoTagListener.
 */
public class InfoTagDialog extends DialogFragment {
    private String title;
    private Context context;
    private Bundle infoMap;
    private String path;
    private boolean isVideo;
    private boolean isAudioTags;
    private InputMethodManager inputMethodManager;
    private String id;
    private Bundle metaItem;
    private boolean isFixed;
    private Bitmap imageBitmap;
    private Bundle tagsMap;

    public interface InfoTagListener {
        void onSaveTagResult(String renameId, Bundle tagBundle);

        void onPickAlbumImage(Bundle infoMap, String currentPath, boolean isVideo, String id, Bundle metaItem, Bundle tagsMap);

        void onRequestSdCardPermission();
    }

    public static InfoTagDialog newInstance(String title, Context context, Bundle infoMap, String path, boolean isVideo,
                                            boolean isAudioTags, InputMethodManager inputMethodManager, String id,
                                            Bundle metaItem, boolean isFixed, Bitmap imageBitmap, Bundle tagsMap) {
        InfoTagDialog dialog = new InfoTagDialog();
        dialog.title = title;
        dialog.context = context;
        dialog.infoMap = infoMap;
        dialog.path = path;
        dialog.isVideo = isVideo;
        dialog.isAudioTags = isAudioTags;
        dialog.inputMethodManager = inputMethodManager;
        dialog.id = id;
        dialog.metaItem = metaItem;
        dialog.isFixed = isFixed;
        dialog.imageBitmap = imageBitmap;
        dialog.tagsMap = tagsMap;
        return dialog;
    }
}
