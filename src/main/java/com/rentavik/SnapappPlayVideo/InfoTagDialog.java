/*
 * Shows a media file's details from infoMap, its album image and six editable tag fields, and
 * hands the edits back to the hosting activity. newInstance fills the fields before the dialog is
 * shown, onAttach takes the activity as the listener, and onCreateView builds the info lines, the
 * image and the tag fields. Tapping the image sends the current edits out through
 * onPickAlbumImage, so a new dialog can reopen with them as tagsMap. Save checks that the file is
 * writable, gathers the fields and returns them with any picked image.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.Locale;

/**
 * A media file's info and its editable tags and album image; the results go to the activity
 * through InfoTagListener.
 */
public class InfoTagDialog extends AppCompatDialogFragment {
    /**
     * Bundle keys of the six tags. Index i pairs with TAG_FIELD_IDS[i] and tagFields[i], so the
     * three arrays must keep the same order and length.
     */
    private static final String[] TAG_KEYS = {"TITLE", "ALBUM", "ARTIST", "COMPOSER", "YEAR", "GENRE"};
    private static final int[] TAG_FIELD_IDS = {R.id.info_tag_title, R.id.info_tag_album, R.id.info_tag_artist,
            R.id.info_tag_composer, R.id.info_tag_year, R.id.info_tag_genre};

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

    private InfoTagListener listener;
    /**
     * Filled in onCreateView. editedTags reads it, so it must not run before the view exists.
     */
    private final CustomTextInputEditText[] tagFields = new CustomTextInputEditText[TAG_KEYS.length];

    public interface InfoTagListener {
        void onSaveTagResult(String renameId, Bundle tagBundle);

        void onPickAlbumImage(Bundle infoMap, String currentPath, boolean isVideo, String id, Bundle metaItem, Bundle tagsMap);

        void onRequestSdCardPermission();
    }

    /**
     * infoMap and metaItem (the file's tags) may be null. isAudioTags: the fields start from
     * metaItem, else from tagsMap (the edits handed back after an image pick). isFixed: imageBitmap
     * is the picked album image.
     */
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

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The hosting activity must implement InfoTagListener; otherwise this cast throws
        // ClassCastException at attach time.
        listener = (InfoTagListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_tag_dialog, container, false);
        getDialog().setTitle(title);

        showInfo(view, R.id.info_tag_filename, R.string.info_tag_filename, info("FILENAME"));
        showInfo(view, R.id.info_tag_format, R.string.info_tag_format, info("FORMAT"));
        showInfo(view, R.id.info_tag_size, R.string.info_tag_size, info("SIZE"));
        // DURATION is an int of milliseconds, shown as minutes and seconds; for example, 185000 is
        // shown as 03:05.
        showInfo(view, R.id.info_tag_duration, R.string.info_tag_duration,
                infoMap != null && infoMap.containsKey("DURATION") ? minutesSeconds(infoMap.getInt("DURATION")) : null);
        showInfo(view, R.id.info_tag_bitrate, R.string.info_tag_bitrate, info("BITRATE"));
        showInfo(view, R.id.info_tag_samplerate, R.string.info_tag_samplerate, info("SAMPLERATE"));
        showInfo(view, R.id.info_tag_channel, R.string.info_tag_channel, info("CHANNEL"));
        // Frame rate and resolution are hidden for audio files, even when infoMap holds them.
        showInfo(view, R.id.info_tag_framerate, R.string.info_tag_framerate, isVideo ? info("FRAMERATE") : null);
        showInfo(view, R.id.info_tag_resolution, R.string.info_tag_resolution, isVideo ? info("RESOLUTION") : null);

        ImageView image = view.findViewById(R.id.info_tag_image);
        // A picked image takes precedence over the file's own art, for both video and audio.
        if (isFixed && imageBitmap != null) {
            image.setImageBitmap(imageBitmap);
        } else if (isVideo) {
            // Video goes through a file URI; audio goes through its plain path.
            GlideHelper.with(context).asBitmap().loadUri(Uri.fromFile(new File(path)))
                    .placeholder(R.drawable.default_album).error(R.drawable.default_album).into(image);
        } else {
            // Keyed on the modified time, so art saved into the file shows instead of a cached one.
            GlideHelper.with(context).asBitmap().loadPath(path).signature(new ObjectKey(new File(path).lastModified()))
                    .placeholder(R.drawable.default_album).error(R.drawable.default_album).into(image);
        }
        // The current field texts travel with the pick request, so edits made before picking an
        // image are not lost.
        image.setOnClickListener(v -> listener.onPickAlbumImage(infoMap, path, isVideo, id, metaItem, editedTags()));

        // With isAudioTags the fields start from the file's own tags, otherwise from the
        // handed-back edits. A null bundle leaves every field empty.
        Bundle tags = isAudioTags ? metaItem : tagsMap;
        for (int i = 0; i < TAG_KEYS.length; i++) {
            CustomTextInputEditText field = view.findViewById(TAG_FIELD_IDS[i]);
            field.setText(tags == null ? null : tags.getString(TAG_KEYS[i]));
            // The field takes every pre-IME key: back closes the keyboard.
            field.setKeyImeChangeListener((keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Hides the keyboard and drops focus, but leaves the dialog open.
                    inputMethodManager.hideSoftInputFromWindow(field.getWindowToken(), 0);
                    field.clearFocus();
                }
            });
            tagFields[i] = field;
        }

        view.findViewById(R.id.info_tag_save).setOnClickListener(v -> save());
        return view;
    }

    /** As wide as a dialog is on a phone, rather than as wide as its content. */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void save() {
        // An unwritable path asks the activity for storage access and keeps the dialog open with
        // its edits intact.
        if (!new File(path).canWrite()) {
            listener.onRequestSdCardPermission();
            return;
        }
        Bundle tags = editedTags();
        if (isFixed && imageBitmap != null) {
            // Without a picked image, the result holds only the six tag strings.
            tags.putParcelable("IMAGE", imageBitmap);
        }
        listener.onSaveTagResult(id, tags);
        // The dialog is dismissed only after the listener already has the result.
        dismiss();
    }

    private Bundle editedTags() {
        Bundle tags = new Bundle();
        for (int i = 0; i < TAG_KEYS.length; i++) {
            // An emptied field gives an empty string, and MediaLibrary's save receiver deletes a
            // tag whose value is empty.
            tags.putString(TAG_KEYS[i], tagFields[i].getText().toString());
        }
        return tags;
    }

    private String info(String key) {
        // Gives null both when there is no infoMap and when the key is absent; showInfo hides the
        // line in either case.
        return infoMap == null ? null : infoMap.getString(key);
    }

    /** A line with no value is left out. */
    private void showInfo(View view, int lineId, int format, String value) {
        TextView line = view.findViewById(lineId);
        if (value == null) {
            line.setVisibility(View.GONE);
        } else {
            // The format resource takes the value as its single argument.
            line.setText(getString(format, value));
        }
    }

    private static String minutesSeconds(int milliseconds) {
        // Integer division drops the leftover milliseconds, and minutes are not capped at 59; for
        // example, 3725000 ms gives 62:05.
        int seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
