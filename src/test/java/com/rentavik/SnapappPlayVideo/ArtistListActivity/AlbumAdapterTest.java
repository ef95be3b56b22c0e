/*
 * Tests an expandable album list in a real RecyclerView. Each group shows as a header row, tapping
 * it inserts its track rows below, and in check mode tracks and whole groups can be selected, with
 * a summary of selected over all tracks. Tracks are also round-tripped through a Parcel. Setup
 * builds two groups of 5 and 7 tracks. After any change, layout() must run before child views are
 * read, since rows only exist after a layout pass.
 */
package com.rentavik.SnapappPlayVideo.ArtistListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.SnapappPlayVideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumAdapterTest {
    private AlbumGroup first;
    private AlbumGroup second;
    private AlbumAdapter adapter;
    private RecyclerView list;

    /**
     * Each track's id is the album title plus its index, for example Beta0, with a 1000 duration;
     * the subtitle is passed in ready-made as N songs.
     */
    private static AlbumGroup album(long id, String title, int songs) {
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < songs; i++) {
            String trackId = title + i;
            tracks.add(new Track("Song " + trackId, trackId, title, "Artist", "/music/" + trackId + ".mp3", null, 1000, 0));
        }
        return new AlbumGroup(id, title, null, tracks, "Artist", songs + " songs");
    }

    @Before
    public void showList() {
        first = album(1, "Alpha", 5);
        second = album(2, "Beta", 7);
        adapter = new AlbumAdapter(Arrays.asList(first, second));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    /**
     * Runs pending main-looper work, then forces a measure and layout at a fixed 480 by 2000, so
     * the RecyclerView creates the child rows the tests read by index.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void groupsShowAndExpandOnTap() {
        assertEquals(2, list.getChildCount());
        assertEquals("Alpha", text(0, R.id.album_group_title));
        assertEquals("7 songs", text(1, R.id.album_group_subtitle));

        list.getChildAt(1).performClick();
        layout();

        assertEquals(2 + 7, list.getChildCount());
        assertTrue(adapter.isGroupExpanded(second));
        assertFalse(adapter.isGroupExpanded(first));
        // Tapping the second header puts its seven tracks at rows 2 to 8; a track row shows title,
        // a dash and artist, and its check box is hidden outside check mode.
        assertEquals("Song Beta0 - Artist", text(2, R.id.album_track_title));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.album_track_check).getVisibility());
    }

    @Test
    public void trackKeepsItsDurationThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        first.getSongs().get(0).writeToParcel(parcel, 0);
        // Rewinds so the read starts where the write began.
        parcel.setDataPosition(0);
        Track copy = Track.CREATOR.createFromParcel(parcel);
        assertEquals(first.getSongs().get(0), copy);
        assertEquals(1000, copy.getDuration());
    }

    @Test
    public void checkModeSelectionSummary() {
        list.getChildAt(0).performClick();
        adapter.setCheckMode(true);
        // The total counts all 12 tracks of both groups, including the collapsed Beta.
        assertEquals("0 / 12", adapter.getSelectionSummary());

        adapter.toggleItemSelection(first, 2);
        layout();
        // With Alpha expanded, row 0 is its header and rows 1 to 5 its tracks, so row 3 holds
        // track index 2, the one just toggled.
        CheckBox box = list.getChildAt(3).findViewById(R.id.album_track_check);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.isChecked());
        assertEquals("1 / 12", adapter.getSelectionSummary());

        // A partly selected group gets selected whole, a whole one cleared.
        adapter.toggleGroupSelection(first);
        assertEquals("5 / 12", adapter.getSelectionSummary());
        adapter.toggleItemSelection(second, 0);
        adapter.toggleGroupSelection(first);
        assertEquals("1 / 12", adapter.getSelectionSummary());

        adapter.setAllSelected(true);
        assertEquals("12 / 12", adapter.getSelectionSummary());
        adapter.setAllSelected(false);
        assertEquals("0 / 12", adapter.getSelectionSummary());
    }

    @Test
    public void longPressOnMovedHeaderExpandsItsGroup() {
        adapter = new AlbumAdapter(Arrays.asList(album(1, "Alpha", 4), second, album(3, "Gamma", 2)));
        list.setAdapter(adapter);
        layout();
        List<Integer> heard = new ArrayList<>();
        adapter.setGroupLongClickListener((group, position) -> heard.add(position));
        list.getChildAt(0).performClick();
        layout();

        // Expanding Alpha moves Beta's header from row 1 to row 5 (header plus four tracks). The
        // long press there must expand Beta too, giving 3 headers plus 4 and 7 tracks, and must
        // report position 5.
        list.getChildAt(5).performLongClick();
        assertEquals(3 + 4 + 7, adapter.getItemCount());
        assertEquals(Arrays.asList(5), heard);
    }
}
