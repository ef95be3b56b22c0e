/*
 * Keeps two app-wide lists: allMedia, read from the media store's audio and video tables, and the
 * play queue, stored in shared preferences as a JSON array. load runs once at start. The two
 * receivers, which the Application registers, reload allMedia after a library change or after
 * writing edited tags into a file with jaudiotagger. Changes to queue persist only when
 * updateQueue is called afterwards. Everything here is static and shared by every screen.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.rentavik.SnapappPlayVideo.QueueListActivity.QueueItem;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's media library as the app sees it, and the play queue.
 */
public class MediaLibrary {
    /** Every audio and video file; reloaded in place, so holders of this list see the change. */
    public static final List<MediaItem> allMedia = new ArrayList<>();
    /**
     * Filled by load from preferences. Changes to it are stored only by updateQueue.
     */
    public static final List<QueueItem> queue = new ArrayList<>();

    private static final String PREFS = "com.McDevelopers.sonaplayer";
    private static final String QUEUE_KEY = "queue";
    /**
     * TAG_KEYS[i] is the Bundle key for the jaudiotagger field TAG_FIELDS[i], in the same order as
     * the dialog's keys.
     */
    private static final String[] TAG_KEYS = {"TITLE", "ALBUM", "ARTIST", "COMPOSER", "YEAR", "GENRE"};
    private static final FieldKey[] TAG_FIELDS = {FieldKey.TITLE, FieldKey.ALBUM, FieldKey.ARTIST,
            FieldKey.COMPOSER, FieldKey.YEAR, FieldKey.GENRE};

    /** "refreshLibrary": the library changed (a delete); reload allMedia in place. */
    static final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMedia(context);
        }
    };

    /**
     * "saveTagResult" (renameId, albumImage, BUNDLE): writes the edited tags, and the album image
     * from the app's private file when one is named, into the media file; then reloads.
     */
    static final BroadcastReceiver saveTagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The file is found by its media id in allMedia. An id that is missing there, or null,
            // skips the write but still reloads.
            String path = pathOf(intent.getStringExtra("renameId"));
            Bundle tags = intent.getBundleExtra("BUNDLE");
            String albumImage = intent.getStringExtra("albumImage");
            if (path != null && tags != null) {
                try {
                    // Set on every save, before the file is read.
                    TagOptionSingleton.getInstance().setAndroid(true);
                    AudioFile audioFile = AudioFileIO.read(new File(path));
                    Tag tag = audioFile.getTagOrCreateAndSetDefault();
                    for (int i = 0; i < TAG_KEYS.length; i++) {
                        String value = tags.getString(TAG_KEYS[i]);
                        // A missing key leaves that field unchanged, an empty string removes it,
                        // and anything else replaces it. For example, {TITLE:"", ARTIST:"X"}
                        // clears the title, sets the artist and keeps the other four.
                        if (value == null) {
                            continue;
                        }
                        if (value.isEmpty()) {
                            tag.deleteField(TAG_FIELDS[i]);
                        } else {
                            tag.setField(TAG_FIELDS[i], value);
                        }
                    }
                    // The activity writes the file on every save; it is empty when no image was picked.
                    File image = albumImage == null ? null : context.getFileStreamPath(albumImage);
                    if (image != null && image.length() > 0) {
                        // The old artwork is removed first, so the file ends up with only the new
                        // picture.
                        tag.deleteArtworkField();
                        tag.setField(ArtworkFactory.createArtworkFromFile(image));
                    }
                    // Nothing reaches the file until commit. An exception before it writes nothing
                    // and is only logged.
                    audioFile.commit();
                } catch (Exception ex) {
                    Log.e("MediaLibrary", "Tags not saved: " + path, ex);
                }
            }
            // Reloads even when the write failed or was skipped.
            loadMedia(context);
        }
    };

    /** At start: the media and the kept queue. */
    static void load(Context context) {
        loadMedia(context);
        // Cleared first, so a second call does not duplicate entries.
        queue.clear();
        try {
            // When no queue is stored, it reads as an empty array.
            JSONArray items = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(QUEUE_KEY, "[]"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Missing text keys come back as null. A missing duration throws, which stops
                // reading but keeps the items already added.
                queue.add(new QueueItem(item.optString("title", null), item.getLong("duration"),
                        item.optString("size", null), item.optString("path", null),
                        item.optString("id", null), item.optString("artist", null)));
            }
        } catch (JSONException ex) {
            Log.e("MediaLibrary", "Queue not read", ex);
        }
    }

    /** Keeps the queue so that it outlasts the screen. */
    public static void updateQueue() {
        JSONArray items = new JSONArray();
        try {
            for (QueueItem queueItem : queue) {
                JSONObject item = new JSONObject();
                // JSONObject.put with a null value leaves the key out, and load reads that absent
                // key back as null.
                item.put("title", queueItem.title);
                item.put("duration", queueItem.duration);
                item.put("size", queueItem.size);
                item.put("path", queueItem.path);
                item.put("id", queueItem.id);
                item.put("artist", queueItem.artist);
                items.put(item);
            }
        } catch (JSONException ex) {
            // On failure nothing is written, so the queue stored before stays as it was.
            Log.e("MediaLibrary", "Queue not kept", ex);
            return;
        }
        // apply writes the preferences in the background without blocking the caller.
        ApplicationContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(QUEUE_KEY, items.toString()).apply();
    }

    /** Audio and video of the media store, sorted by name, into allMedia (the same list object). */
    private static void loadMedia(Context context) {
        // Reading into a separate list keeps allMedia unchanged while both queries run.
        List<MediaItem> items = new ArrayList<>();
        readTable(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, items);
        readTable(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, items);
        // Sorted case-insensitively by name, which readTable sets to the title, so audio and video
        // end up mixed together.
        Collections.sort(items, (a, b) -> a.name.compareToIgnoreCase(b.name));
        allMedia.clear();
        allMedia.addAll(items);
    }

    private static void readTable(Context context, Uri uri, List<MediaItem> items) {
        // The column order fixes the indexes read below: 0 id, 1 title, 2 album, 3 artist, 4 path,
        // 5 album id, 6 duration, 7 size in bytes.
        String[] projection = {"_id", "title", "album", "artist", "_data", "album_id", "duration", "_size"};
        // try-with-resources closes the cursor. A null cursor adds nothing and needs no close.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(1);
                items.add(new MediaItem(cursor.getString(0), title, cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getLong(6), sizeText(cursor.getLong(7)), title));
            }
        }
    }

    private static String pathOf(String id) {
        for (MediaItem item : allMedia) {
            // Linear scan where the first match wins. A null id never matches, because
            // equals(null) is false.
            if (item.id.equals(id)) {
                return item.path;
            }
        }
        return null;
    }

    /** As the list shows sizes: KB under 1 MB, else MB or GB, two decimals. */
    private static String sizeText(long size) {
        DecimalFormat dec = new DecimalFormat("0.00");
        float kb = 1024.0f;
        float mb = kb * 1024;
        float gb = mb * 1024;
        // For example, 524288 bytes gives 512.00 KB and 3355443 bytes gives 3.20 MB.
        if (size < mb) {
            return dec.format(size / kb) + " KB";
        } else if (size < gb) {
            return dec.format(size / mb) + " MB";
        }
        return dec.format(size / gb) + " GB";
    }
}
