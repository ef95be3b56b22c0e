// Host stand-in: a device's MediaExtractor reads a file's audio track format from the file; Robolectric's knows only tracks a test feeds it, so this reads the sample rate and channel count with jaudiotagger.
package host;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(MediaExtractor.class)
public class ShadowFileExtractor {
    private AudioHeader header;

    /** A file the tag reader cannot take fails as a device's extractor does. */
    @Implementation
    protected void setDataSource(String path) throws IOException {
        try {
            header = AudioFileIO.read(new File(path)).getAudioHeader();
        } catch (Exception e) {
            throw new IOException("Failed to instantiate extractor.", e);
        }
    }

    /** The file's one track: its audio. */
    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        if (header == null || index != 0) {
            throw new IllegalArgumentException("no track " + index);
        }
        // MP3 headers name the channel mode ("Mono", "Joint Stereo"), other formats give the count.
        String channels = header.getChannels();
        int count = channels.matches("\\d+") ? Integer.parseInt(channels) : channels.equalsIgnoreCase("Mono") ? 1 : 2;
        // Only rate and channel count are set; a device's track format also carries the mime type
        // and duration.
        MediaFormat format = new MediaFormat();
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, header.getSampleRateAsNumber());
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, count);
        return format;
    }
}
