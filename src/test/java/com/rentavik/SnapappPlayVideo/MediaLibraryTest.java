/*
 * Checks the shared media library built from a folder installed with Host.install. It covers the
 * list of items read from file tags, their order, the in-place reload on a refresh broadcast, and
 * that the play queue is saved and loaded back.
 */
package com.rentavik.SnapappPlayVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rentavik.SnapappPlayVideo.QueueListActivity.QueueItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheFilesWithTheirTagsAndReloadsInPlace() throws Exception {
        File dir = folder.newFolder();
        TestMedia.wav(dir, "one.wav", "beta", "Second Album", "Bea");
        File alpha = TestMedia.wav(dir, "two.wav", "Alpha", "First Album", "Al");
        // An mp4 of 64 zero bytes has no readable tags.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Clip.mp4"))) {
            out.write(new byte[64]);
        }
        Host.install(dir);

        List<MediaItem> media = MediaLibrary.allMedia;
        assertEquals(3, media.size());
        // The order Alpha, beta, Clip shows titles sorted without regard to case; a plain
        // code-point sort would put Clip before beta.
        assertEquals("Alpha", media.get(0).title);
        assertEquals("First Album", media.get(0).album);
        assertEquals("Al", media.get(0).artist);
        assertEquals(alpha.getAbsolutePath(), media.get(0).path);
        assertEquals("beta", media.get(1).title);
        assertEquals("Bea", media.get(1).artist);
        // With no readable title, the file name without its extension is used.
        assertEquals("Clip", media.get(2).title);

        alpha.delete();
        // The refreshLibrary broadcast makes the library rescan, and the same list object is
        // refilled, so references held elsewhere see the change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("refreshLibrary"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertSame(media, MediaLibrary.allMedia);
        assertEquals(2, media.size());
        assertEquals("beta", media.get(0).title);
    }

    @Test
    public void theQueueOutlastsTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        MediaLibrary.queue.clear();
        MediaLibrary.queue.add(new QueueItem("Song", 61000, "1.00 MB", "/music/song.mp3", "7", "Singer"));
        // updateQueue stores the queue, so clearing it and then calling load restores every field.
        MediaLibrary.updateQueue();

        MediaLibrary.queue.clear();
        MediaLibrary.load(context);

        assertEquals(1, MediaLibrary.queue.size());
        QueueItem item = MediaLibrary.queue.get(0);
        assertEquals("Song", item.title);
        assertEquals(61000, item.duration);
        assertEquals("/music/song.mp3", item.path);
        assertEquals("7", item.id);
        assertEquals("Singer", item.artist);
    }
}
