/*
 * Drives the media list screen through Robolectric as a user would, over two tagged WAV files and
 * a 64-byte clip.mp4 that media() writes into a temporary folder and hands to Host.install. Each
 * test reaches the screen through open(), which clicks Menu's first button, takes the intent Menu
 * starts and builds MediaListActivity from it. The test then taps, long-presses, searches or
 * presses popup and dialog buttons, and checks rows, the mark counter, toasts, started intents,
 * preferences and the files on disk. The helpers share the activity field that open() sets, so
 * they only work after it. Time moves only through idle(), which advances the paused main looper
 * so that posted and delayed work runs.
 */
package com.rentavik.SnapappPlayVideo.MediaListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.SnapappPlayVideo.MediaLibrary;
import com.rentavik.SnapappPlayVideo.Menu;
import com.rentavik.SnapappPlayVideo.R;
import com.rentavik.SnapappPlayVideo.TestMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import host.ConfigServer;
import host.Host;

/** The media list screen as a user drives it, over real files in the media library's folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaListScreenTest {
    /**
     * Each test gets a new folder, removed afterwards, so files deleted or replaced by one test
     * are back for the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * a.wav, b.wav and clip.mp4; the delete tests check these handles to see whether each file is
     * still on disk.
     */
    private File song, beta, clip;
    /**
     * Set by open(); list(), row(), count() and the dialog checks read the screen through it.
     */
    private Activity activity;

    @Before
    public void media() throws Exception {
        File dir = folder.newFolder();
        // 180 seconds gives 8000 × 180 = 1,440,000 one-byte samples, which the first test expects
        // to see as "03:00".
        song = TestMedia.wav(dir, "a.wav", "Alpha Song Longer", "Hits", "Al", 180);
        beta = TestMedia.wav(dir, "b.wav", "Beta", "Rock", "Bea", 1);
        clip = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 64 zero bytes with an .mp4 name; the ringtone test expects the app to treat this row
            // as a video.
            out.write(new byte[64]);
        }
        // Installed after all three files exist; a test that needs a different folder calls
        // Host.install again before open().
        Host.install(dir);
    }

    /** As the app opens the list: Menu's first button (Reminder), then the screen it starts. */
    private void open() {
        ConfigServer.install();
        Activity menu = Robolectric.buildActivity(Menu.class).setup().get();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Menu shows an ad dialog before it starts the next screen, and SplashMenuScreensTest
        // expects the start within 200 ms, so 500 leaves room.
        idle(500);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MediaListActivity.class.getName(), intent.getComponent().getClassName());
        // Built from Menu's own intent, so any extras Menu puts on it reach the screen; the 100 ms
        // idle after it lets posted layout work finish so the rows exist.
        activity = Robolectric.buildActivity(MediaListActivity.class, intent).setup().get();
        idle(100);
    }

    private static void idle(long ms) {
        // No real time passes: Robolectric moves the looper clock forward by ms and runs
        // everything due by then, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerview);
    }

    private View row(int position) {
        // findViewByPosition returns null for a position that has not been laid out; the tests
        // only read rows 0 to 2, and all of them are shown.
        return list().getLayoutManager().findViewByPosition(position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String count() {
        // Text of the selection bar in the form "marked / total", for example "2 / 3".
        return text(activity.getWindow().getDecorView(), R.id.mark_count);
    }

    /** A finger on the view's centre: a tap, or held past the long-press time. */
    private void touch(View target, boolean hold) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // getLocationInWindow gives window coordinates, and the centre is added to them, so the
        // events land on the view through the decor view's normal hit testing.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A hold of 1000 ms of looper time passes Android's long-press timeout, and a tap of 50 ms
        // stays under it.
        idle(hold ? 1000 : 50);
        // The UP event carries the same downTime as DOWN, so the two form one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click or long-click work that Android posts after the UP event run before the
        // test reads the screen.
        idle(400);
    }

    private View popup(int position) {
        touch(row(position).findViewById(R.id.option_button), false);
        // The application shadow keeps the most recently shown popup; the assert fails if it is no
        // longer showing.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static AlertDialog dialog() {
        // The latest dialog of any kind, cast to the appcompat AlertDialog; title(), message() and
        // press() all act on it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        // Clicks the button chosen by a DialogInterface constant such as BUTTON_POSITIVE, then
        // idles 10 ms so its posted work runs.
        dialog().getButton(button).performClick();
        idle(10);
    }

    private static String title() {
        // The appcompat alertTitle id is used because the dialog is an appcompat AlertDialog.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String message() {
        // Trimmed, so whitespace around the message does not matter, as in "Selected: 1".
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString().trim();
    }

    private static String toast() {
        // Only the last toast is kept, so tests that check several toasts in a row reset
        // ShadowToast between them.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listsEveryFileWithHeaderTitleAndMetaAndMarksTheCurrentRow() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.McDevelopers.sonaplayer", 0).edit()
                .putString("searchId", MediaLibrary.allMedia.get(1).id).commit();
        open();
        assertEquals("All Media ( 3 )", text(activity.getWindow().getDecorView(), R.id.all_media_header));
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("Alpha Song Longer", text(row(0), R.id.title));
        // The 180-second a.wav shows as 03:00 and the WAV type, and the meta line ends with a size
        // in MB.
        assertTrue(text(row(0), R.id.song_meta).startsWith("03:00 | WAV | "));
        assertTrue(text(row(0), R.id.song_meta).endsWith(" MB"));
        assertEquals("Beta - Bea", text(row(1), R.id.title));
        assertNotNull(((ImageView) row(1).findViewById(R.id.album_imageView)).getDrawable());
        int current = activity.getColor(R.color.list_current_row);
        assertEquals(current, ((ColorDrawable) row(1).getBackground()).getColor());
        assertFalse(current == ((ColorDrawable) row(0).getBackground()).getColor());
    }

    @Test
    public void noMediaShowsTheNoMediaViewAndLocksTheLayoutButton() throws Exception {
        // A second, empty folder replaces the one media() installed, so the screen opens with no
        // files.
        Host.install(folder.newFolder());
        open();
        assertEquals("All Media ( 0 )", text(activity.getWindow().getDecorView(), R.id.all_media_header));
        assertEquals(View.GONE, list().getVisibility());
        assertTrue(activity.findViewById(R.id.no_media_text).isShown());
        assertFalse(activity.findViewById(R.id.layout_style).isEnabled());
    }

    @Test
    public void layoutButtonCyclesCompactGridLargeAndIsKept() {
        open();
        View button = activity.findViewById(R.id.layout_style);
        button.performClick();
        idle(100);
        // The first click switches to a GridLayoutManager, whose rows show their title in
        // video_title.
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Beta - Bea", text(row(1), R.id.video_title));
        button.performClick();
        idle(100);
        assertTrue(list().getAdapter() instanceof LargeMediaAdapter);
        button.performClick();
        idle(100);
        assertFalse(list().getLayoutManager() instanceof GridLayoutManager);
        // The fourth click goes past the large style and lands on the grid again.
        button.performClick();
        idle(100);
        // The grid is stored as 2 under listStyle, which is read here with a default of 1.
        assertEquals(2, activity.getSharedPreferences("com.McDevelopers.sonaplayer", 0).getInt("listStyle", 1));

        // A second open() builds a new Menu and list over the same preferences, so the grid style
        // is restored.
        open();
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void searchNarrowsByTitleAlbumArtistAndCloseRestores() {
        open();
        SearchView search = activity.findViewById(R.id.song_search);
        View header = activity.findViewById(R.id.all_media_header);
        activity.findViewById(androidx.appcompat.R.id.search_button).performClick();
        // Expanding the SearchView hides the "All Media" header.
        assertEquals(View.GONE, header.getVisibility());
        // Only Beta's album "Rock" matches, although the query is lower case.
        search.setQuery("rock", false);
        idle(100);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Beta - Bea", text(row(0), R.id.title));
        // "al" matches Alpha's title and its artist "Al", but nothing in Beta or in the untagged
        // clip, so one row remains.
        search.setQuery("al", false);
        idle(100);
        assertEquals(1, list().getAdapter().getItemCount());

        View close = activity.findViewById(androidx.appcompat.R.id.search_close_btn);
        // SearchView's close button first clears a non-empty query and only a second click
        // collapses the view; after that the header is back and all three rows return.
        close.performClick();
        close.performClick();
        idle(100);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void selectionByLongPressRangeTapsMarkAllAndClose() {
        open();
        // A long press on row 0 starts selection: it marks that row, shows the option bar and
        // makes the mark box visible on every row.
        touch(row(0), true);
        View bar = activity.findViewById(R.id.list_option_parent);
        assertTrue(bar.isShown());
        assertEquals("1 / 3", count());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.mark_box_vl).getVisibility());

        // A long press while selecting marks the range from row 0 to row 2, so all three are
        // marked.
        touch(row(2), true);
        assertEquals("3 / 3", count());
        // A tap during selection toggles one row, here unmarking row 1.
        touch(row(1).findViewById(R.id.title), false);
        assertEquals("2 / 3", count());

        View markAll = activity.findViewById(R.id.mark_all);
        markAll.performClick();
        assertEquals("3 / 3", count());
        // A click on mark_all marks every row, and a long click on it clears them all.
        markAll.performLongClick();
        assertEquals("0 / 3", count());

        activity.findViewById(R.id.close_list_option).performClick();
        idle(100);
        // Closing removes the option bar from the view tree, so it can no longer be found.
        assertEquals(null, activity.findViewById(R.id.list_option_parent));
        assertEquals(View.GONE, row(0).findViewById(R.id.mark_box_vl).getVisibility());
    }

    @Test
    public void nothingSelectedAsksToSelectFirst() {
        open();
        touch(row(0), true);
        // Tapping the only marked row unmarks it, and selection mode stays open with 0 of 3
        // marked.
        touch(row(0), false);
        assertEquals("0 / 3", count());
        for (int id : new int[]{R.id.option_send_parent, R.id.option_delete_parent, R.id.add_queue_parent}) {
            // Cleared on each pass so the toast from the previous button cannot satisfy the check.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("Please Select media First", toast());
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Unwraps the chooser into its send intent: ACTION_SEND carries one Uri in EXTRA_STREAM and
     * ACTION_SEND_MULTIPLE carries a list. Each Uri must be a content Uri under the app's package
     * authority.
     */
    private static ArrayList<Uri> streams(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, send.getAction());
        ArrayList<Uri> uris = new ArrayList<>();
        if (action.equals(Intent.ACTION_SEND)) {
            uris.add(send.getParcelableExtra(Intent.EXTRA_STREAM));
        } else {
            uris.addAll(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            assertEquals("com.rentavik.SnapappPlayVideo", uri.getAuthority());
        }
        return uris;
    }

    @Test
    public void sharesSelectedAndOneAsContentUris() {
        open();
        touch(row(0), true);
        // The long press marks row 0 and the tap adds row 2, so a.wav and clip.mp4 are shared in
        // list order.
        touch(row(2), false);
        activity.findViewById(R.id.option_send_parent).performClick();
        ArrayList<Uri> uris = streams(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_SEND_MULTIPLE);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("/a.wav"));
        assertTrue(uris.get(1).getPath().endsWith("/clip.mp4"));

        // The popup's send acts on its own row, b.wav, whatever is marked, and sends it as a
        // single stream.
        popup(1).findViewById(R.id.popup_send_text).performClick();
        uris = streams(shadowOf(activity).getNextStartedActivity(), Intent.ACTION_SEND);
        assertTrue(uris.get(0).getPath().endsWith("/b.wav"));
    }

    @Test
    public void deletesSelectedAndOneThenRefreshes() {
        open();
        // The ids are read before anything is deleted, because allMedia shrinks after each delete.
        long betaId = Long.parseLong(MediaLibrary.allMedia.get(1).id), clipId = Long.parseLong(MediaLibrary.allMedia.get(2).id);
        touch(row(1), true);
        activity.findViewById(R.id.option_delete_parent).performClick();
        assertEquals("Confirm Delete ?", title());
        assertEquals("Selected: 1", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Deletion finishes in work that runs later, so 3000 ms of looper time passes before the
        // results are checked.
        idle(3000);
        assertFalse(beta.exists());
        assertEquals("All Media ( 2 )", text(activity.getWindow().getDecorView(), R.id.all_media_header));
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Media Files Deleted", toast());
        // The shadow content resolver records deleted Uris in order: index 0 is from this delete
        // and index 1 from the next.
        assertEquals(MediaStore.Files.getContentUri("external", betaId), shadowOf(activity.getContentResolver()).getDeletedUris().get(0));

        // After b.wav is gone the list is a.wav and clip.mp4, so popup(1) now belongs to the clip.
        popup(1).findViewById(R.id.popup_delete_text).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        idle(3000);
        assertFalse(clip.exists());
        assertEquals("All Media ( 1 )", text(activity.getWindow().getDecorView(), R.id.all_media_header));
        assertEquals(1, MediaLibrary.allMedia.size());
        assertEquals(MediaStore.Files.getContentUri("external", clipId), shadowOf(activity.getContentResolver()).getDeletedUris().get(1));
    }

    @Test
    public void batchRetriedAfterTheSdCardGrantSkipsFilesItAlreadyDeleted() throws Exception {
        open();
        touch(row(0), true);
        // Marks rows 0 and 1, so the batch holds a.wav and b.wav.
        touch(row(1), false);
        // A non-empty folder at b.wav's path: File.delete cannot remove it.
        assertTrue(beta.delete() && beta.mkdir() && new File(beta, "x").createNewFile());
        activity.findViewById(R.id.option_delete_parent).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        idle(600);
        // a.wav is gone after the first pass, and b.wav's failure opens the SD card permission
        // dialog.
        assertFalse(song.exists());
        assertEquals("Need SDCard Write Permission", title());
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        // Access granted: b.wav can be deleted now.
        assertTrue(new File(beta, "x").delete() && beta.delete() && beta.createNewFile());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        // Delivering the tree Uri retries the batch; the retry removes only b.wav, and the header
        // shows 1 for the clip that was never marked.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle(3000);
        assertFalse(beta.exists());
        assertEquals("Media Files Deleted", toast());
        assertEquals("All Media ( 1 )", text(activity.getWindow().getDecorView(), R.id.all_media_header));
    }

    @Test
    public void undeletableFileAsksForTheSdCardTreeKeepsItAndRetries() {
        open();
        // The popup is opened while a.wav still exists, and the file is then removed so that its
        // delete fails.
        View popup = popup(0);
        assertTrue(song.delete());
        popup.findViewById(R.id.popup_delete_text).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        idle(100);
        assertEquals("Need SDCard Write Permission", title());
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // The positive button asks for a document tree with request code 1.
        assertEquals(1, request.requestCode);

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        // Kept so the check below proves that a new dialog appeared, not the one from before the
        // grant.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle(600);
        // The granted tree Uri is kept under "SDCardUri", and the delete confirmation is shown
        // again for the retry.
        assertEquals(tree.toString(), activity.getSharedPreferences("com.McDevelopers.sonaplayer", 0).getString("SDCardUri", null));
        assertTrue(ShadowDialog.getLatestDialog() != before);
        assertEquals("Confirm Delete ?", title());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void addsSelectedToQueue() {
        open();
        // MediaLibrary.queue is static and may already hold items, so the size is read first and
        // checked relative to it.
        int queued = MediaLibrary.queue.size();
        touch(row(0), true);
        touch(row(1), false);
        activity.findViewById(R.id.add_queue_parent).performClick();
        assertEquals("2 Items Added", toast());
        assertEquals(queued + 2, MediaLibrary.queue.size());
        // The marked rows are appended in list order, so a.wav comes first at the old size.
        assertEquals(song.getAbsolutePath(), MediaLibrary.queue.get(queued).path);
        // Adding to the queue clears all marks.
        assertEquals("0 / 3", count());
    }

    @Test
    public void ringtoneForAudioOnly() {
        open();
        String betaId = MediaLibrary.allMedia.get(1).id;
        popup(1).findViewById(R.id.popup_ringtone_text).performClick();
        // Beta is audio, so a confirmation dialog appears; after the positive press the default
        // ringtone points at the audio media Uri built from Beta's id.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ringtone Set", toast());
        assertEquals(Uri.parse("content://media/external/audio/media/" + betaId),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        // Row 2 is the clip, so a toast appears instead of a dialog.
        popup(2).findViewById(R.id.popup_ringtone_text).performClick();
        assertEquals("Unavailable for Videos", toast());
    }

    @Test
    public void tapOnARowReturnsItsMediaId() {
        open();
        // Outside selection mode, a tap on a row finishes the screen with RESULT_OK and that row's
        // id under "mediaId".
        touch(row(1).findViewById(R.id.title), false);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MediaLibrary.allMedia.get(1).id, shadowOf(activity).getResultIntent().getStringExtra("mediaId"));
    }
}
