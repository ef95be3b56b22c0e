// Host stand-in: a device's MediaMetadataRetriever reads a file's tags, length, bitrate and embedded picture from the file; Robolectric's answers only what a test feeds it, so this reads them with jaudiotagger.
package host;

import android.media.MediaMetadataRetriever;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Every lookup rereads the file at path through the tag reader rather than holding it open, so
 * each value reflects the file as it is at the time of the call.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFileMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
    }

    /** Null where the file has no such value or cannot be read, as on a device. */
    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        AudioFile audio = read();
        if (audio == null) {
            return null;
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return String.valueOf(audio.getAudioHeader().getBitRateAsNumber() * 1000);
            case MediaMetadataRetriever.METADATA_KEY_TITLE:
                return tag(audio, FieldKey.TITLE);
            case MediaMetadataRetriever.METADATA_KEY_ALBUM:
                return tag(audio, FieldKey.ALBUM);
            case MediaMetadataRetriever.METADATA_KEY_ARTIST:
                return tag(audio, FieldKey.ARTIST);
            case MediaMetadataRetriever.METADATA_KEY_COMPOSER:
                return tag(audio, FieldKey.COMPOSER);
            case MediaMetadataRetriever.METADATA_KEY_YEAR:
                return tag(audio, FieldKey.YEAR);
            case MediaMetadataRetriever.METADATA_KEY_GENRE:
                return tag(audio, FieldKey.GENRE);
            // Other keys, such as the MIME type, give null here, while a device's retriever
            // reports them.
            default:
                return null;
        }
    }

    @Implementation
    protected byte[] getEmbeddedPicture(int pictureType) {
        if (path == null) {
            throw new IllegalStateException("no data source");
        }
        AudioFile audio = read();
        Tag tag = audio == null ? null : audio.getTag();
        Artwork artwork = tag == null ? null : tag.getFirstArtwork();
        return artwork == null ? null : artwork.getBinaryData();
    }

    /** Null for a file the tag reader cannot take. */
    private AudioFile read() {
        try {
            return AudioFileIO.read(new File(path));
        } catch (Exception e) {
            return null;
        }
    }

    private static String tag(AudioFile audio, FieldKey key) {
        Tag tag = audio.getTag();
        String value = tag == null ? null : tag.getFirst(key);
        return value == null || value.isEmpty() ? null : value;
    }
}
