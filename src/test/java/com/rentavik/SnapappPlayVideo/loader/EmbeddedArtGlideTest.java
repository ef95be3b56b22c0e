/*
 * Checks Glide's path for embedded cover art. An MP3 given a PNG picture through jaudiotagger
 * loads through GlideHelper's request manager as a bitmap with the picture's size and colour,
 * while StringStreamLoader's fetcher reports a failure for a file without a picture. Native
 * graphics mode gives real pixel data, so the PNG round trip can be compared exactly. Each test
 * writes its own silent MP3 into a fresh temporary folder.
 */
package com.rentavik.SnapappPlayVideo.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.request.FutureTarget;
import com.rentavik.SnapappPlayVideo.AppRequestManager;
import com.rentavik.SnapappPlayVideo.GlideHelper;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmbeddedArtGlideTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A short silent MP3: MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, all-zero bodies. */
    private File silentMp3() throws Exception {
        // newFile fails if the name already exists, so it is called once per test, and each test
        // has its own folder.
        File file = tmp.newFile("song.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Twenty identical frames in which only the four header bytes are set and the rest
            // stays zero.
            for (int i = 0; i < 20; i++) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0x44;
                out.write(frame);
            }
        }
        return file;
    }

    @Test
    public void glideHelperLoadsTheEmbeddedPictureOfAnAudioPath() throws Exception {
        Bitmap art = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the red pixels come back unchanged.
        art.compress(Bitmap.CompressFormat.PNG, 100, png);
        File mp3 = silentMp3();
        AudioFile audio = AudioFileIO.read(mp3);
        Artwork artwork = ArtworkFactory.getNew();
        artwork.setBinaryData(png.toByteArray());
        artwork.setMimeType("image/png");
        // The picture goes into the tag, and commit writes it into the MP3 on disk.
        audio.getTagOrCreateAndSetDefault().setField(artwork);
        audio.commit();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppRequestManager requests = GlideHelper.with(activity);
        // loadPath takes a plain string path; submit starts the load and returns a future at once.
        FutureTarget<Bitmap> target = requests.asBitmap().loadPath(mp3.getPath()).submit();
        long deadline = System.currentTimeMillis() + 10000;
        // Drains the main looper so Glide's main-thread steps can run, for up to 10 seconds of
        // real time; get() then returns the bitmap or throws the load's failure.
        while (!target.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap loaded = target.get();
        assertEquals(8, loaded.getWidth());
        assertEquals(4, loaded.getHeight());
        // (3, 2) lies inside the 8 × 4 image.
        assertEquals(Color.RED, loaded.getPixel(3, 2));
    }

    @Test
    public void fetcherFailsTheLoadWhenTheFileHasNoPicture() throws Exception {
        String path = silentMp3().getPath();
        DataFetcher<InputStream> fetcher =
                new StringStreamLoader().buildLoadData(path, 100, 100, new Options()).fetcher;
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The callback stores either the stream or the exception. It is checked right after
        // loadData returns, so the fetcher must report before returning.
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                outcome.set(data);
            }

            @Override
            public void onLoadFailed(Exception e) {
                outcome.set(e);
            }
        });
        assertTrue(outcome.get() instanceof Exception);
    }
}
