/*
 * Exercises the song info and tag editing dialog end to end in the media list screen. Each test
 * starts from a temporary folder holding a three-second WAV with title, album, artist and a genre,
 * makes it the library through Host.install, and launches the list activity. The dialog is opened
 * through the row's option button and its popup. The tests cover the read-only file details,
 * saving an edited title into the file and the list, picking and cropping cover art across a
 * dialog re-creation, resolving a downloads document URI to a path, and the unwritable and
 * unreadable file cases.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.rentavik.SnapappPlayVideo.MediaListActivity.MediaListActivity;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import host.Host;

/**
 * Native graphics mode makes Bitmap compress and decode really encode and decode image data, which
 * the cover-art tests check by size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoTagDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dir;
    private File song;
    private MediaListActivity activity;

    @Before
    public void setUp() throws Exception {
        dir = folder.newFolder();
        song = TestMedia.wav(dir, "song.wav", "Old Title", "Old Album", "Singer", 3);
        AudioFile audio = AudioFileIO.read(song);
        // The genre is written with jaudiotagger and committed before the library is built, so it
        // is already in the file the dialog reads.
        audio.getTag().setField(FieldKey.GENRE, "Ambient");
        audio.commit();
        Host.install(dir);
        // Built after Host.install, so the activity lists the song from this folder.
        activity = Robolectric.buildActivity(MediaListActivity.class).setup().get();
    }

    @Test
    public void savedTitleGoesIntoTheFileAndTheList() throws Exception {
        InfoTagDialog dialog = openInfo();
        assertEquals("File: song.wav", text(dialog, R.id.info_tag_filename));
        assertEquals("Format: WAV", text(dialog, R.id.info_tag_format));
        assertEquals("Duration: 00:03", text(dialog, R.id.info_tag_duration));
        assertEquals("Bitrate: 64Kbps", text(dialog, R.id.info_tag_bitrate));
        assertEquals("Sample rate: 8.0KHz", text(dialog, R.id.info_tag_samplerate));
        assertEquals("Channels: Mono", text(dialog, R.id.info_tag_channel));
        // An audio file has no frame rate, so that line is hidden.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.info_tag_framerate).getVisibility());
        assertEquals("Old Album", text(dialog, R.id.info_tag_album));
        assertEquals("Singer", text(dialog, R.id.info_tag_artist));
        assertEquals("Ambient", text(dialog, R.id.info_tag_genre));
        // As wide as the screen allows, and each filled field keeps its label.
        assertEquals(activity.getWindow().getDecorView().getWidth(), dialog.getDialog().getWindow().getDecorView().getWidth());
        // The edit text sits in a frame inside its TextInputLayout, hence two getParent calls; the
        // hint stays Title while the field holds text.
        assertEquals("Title", String.valueOf(((TextInputLayout) field(dialog, R.id.info_tag_title).getParent().getParent()).getHint()));

        field(dialog, R.id.info_tag_title).setText("New Title");
        dialog.getDialog().findViewById(R.id.info_tag_save).performClick();
        // Advances the main looper three seconds so the save's posted work runs before the file
        // and row are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("New Title", TestMedia.title(song));
        // The genre the dialog did not touch is still in the file after saving.
        assertEquals("Ambient", AudioFileIO.read(song).getTag().getFirst(FieldKey.GENRE));
        // The list row shows title, a dash, then artist, and already reflects the new title.
        assertEquals("New Title - Singer", ((TextView) row().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pickedImageKeepsTheEditedTagsAndIsSaved() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40 by 40 PNG is written into the folder; its width is checked later on the dialog's
        // image view.
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cover.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        InfoTagDialog dialog = openInfo();
        field(dialog, R.id.info_tag_title).setText("Edited Title");
        dialog.getDialog().findViewById(R.id.info_tag_image).performClick();

        ShadowActivity shadowActivity = shadowOf(activity);
        Intent pick = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image;
        // Reads the first row's id from the picker's collection URI and appends it, forming the
        // content URI a picker would return.
        try (Cursor c = activity.getContentResolver().query(pick.getData(), new String[]{"_id"}, null, null, null)) {
            c.moveToFirst();
            image = ContentUris.withAppendedId(pick.getData(), c.getLong(0));
        }
        // Delivers the picked image back to the activity, which must then start a crop.
        shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        Intent crop = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A cropper writes its JPEG into the output URI that the app hands it, and answers with it.
        Uri output = crop.getParcelableExtra("output");
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowActivity.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(output));
        shadowOf(Looper.getMainLooper()).idle();

        InfoTagDialog reopened = (InfoTagDialog) activity.getSupportFragmentManager().findFragmentByTag("Sona Fonts");
        // The dialog found under the same tag is a new instance, yet it keeps the unsaved edited
        // title and shows the 40 pixel wide cropped image.
        assertTrue(reopened != dialog);
        assertEquals("Edited Title", text(reopened, R.id.info_tag_title));
        ImageView imageView = reopened.getDialog().findViewById(R.id.info_tag_image);
        assertEquals(40, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        // The crop's temporary file in the cache directory is gone once the image is loaded.
        assertFalse(new File(activity.getCacheDir(), "cropTempImage.jpg").exists());

        reopened.getDialog().findViewById(R.id.info_tag_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Edited Title", TestMedia.title(song));
        // Saving from the re-created dialog writes both the edited title and the artwork into the
        // file.
        assertNotNull(AudioFileIO.read(song).getTag().getFirstArtwork());
    }

    @Test
    public void imagePickedFromDownloadsByItsPathGoesToTheCropper() throws Exception {
        File cover = new File(dir, "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The device's downloads documents provider, whose newer ids carry the file's path.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        // Registering the provider with a documents-provider intent filter lets DocumentsContract
        // treat URIs of that authority as document URIs.
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(activity.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(downloads.packageName, downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        openInfo().getDialog().findViewById(R.id.info_tag_image).performClick();
        ShadowActivity shadowActivity = shadowOf(activity);
        Intent pick = shadowActivity.getNextStartedActivityForResult().intent;
        // The document id is raw: followed by the file's path; the crop intent's data must end in
        // that file's name, showing the path was recovered from the id.
        Uri picked = DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + cover.getPath());
        shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath().endsWith("/cover.png"));
    }

    @Test
    public void unwritableFileAsksForSdCardAccess() {
        InfoTagDialog dialog = openInfo();
        // Deleting the file before saving makes the write fail.
        song.delete();
        dialog.getDialog().findViewById(R.id.info_tag_save).performClick();

        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        TextView title = permission.findViewById(androidx.appcompat.R.id.alertTitle);
        // The failure shows an alert asking for SD card write access on top of the info dialog,
        // which stays open.
        assertEquals("Need SDCard Write Permission", title.getText().toString());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void unreadableFileStillOpensTheDialog() throws Exception {
        try (FileOutputStream out = new FileOutputStream(song)) {
            // Overwrites the WAV with 64 zero bytes, leaving no readable audio header.
            out.write(new byte[64]);
        }
        InfoTagDialog dialog = openInfo();

        assertTrue(dialog.getDialog().isShowing());
        // Without readable file details, the file name line is hidden.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.info_tag_filename).getVisibility());
        // The store's title (the file name now) and no genre: the retriever reads nothing.
        assertEquals("song", text(dialog, R.id.info_tag_title));
        assertEquals("", text(dialog, R.id.info_tag_genre));
    }

    /** Taps the row's option button, then the popup's info entry. */
    private InfoTagDialog openInfo() {
        View button = row().findViewById(R.id.option_button);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // A point a quarter across and halfway down the button, in screen coordinates, used for a
        // real touch sequence dispatched through the window's decor view.
        float x = at[0] + button.getWidth() / 4f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms, a short tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The popup is found through Robolectric's record of the latest popup window shown.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_info_text).performClick();
        // Runs the fragment transaction that shows the dialog, so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (InfoTagDialog) activity.getSupportFragmentManager().findFragmentByTag("Sona Fonts");
    }

    private View row() {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Returns the list's first child row, the one whose option button opens the dialog.
        return list.getChildAt(0);
    }

    private static CustomTextInputEditText field(InfoTagDialog dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private static String text(InfoTagDialog dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
