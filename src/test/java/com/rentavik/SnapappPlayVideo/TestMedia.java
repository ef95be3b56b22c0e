/*
 * Writes minimal PCM WAV files of a chosen length into a folder, tags their title, album and
 * artist with jaudiotagger, and reads the title back. Tests use these as real audio files, whose
 * duration and tags the app shows.
 */
package com.rentavik.SnapappPlayVideo;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Media files for tests: an 8 kHz, 8-bit mono WAV (64 kbps) with its tags written by jaudiotagger. */
public final class TestMedia {
    private TestMedia() {
    }

    static File wav(File dir, String name, String title, String album, String artist) throws Exception {
        // The five-argument form makes a one-second file.
        return wav(dir, name, title, album, artist, 1);
    }

    public static File wav(File dir, String name, String title, String album, String artist, int seconds) throws Exception {
        File file = new File(dir, name);
        // 8000 one-byte samples per second, so the data size in bytes equals the sample count: 180
        // seconds gives 1,440,000 bytes.
        int samples = 8000 * seconds;
        // A 44-byte RIFF header followed by the data; the samples stay zero from allocate, which
        // gives silence.
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian, as WAV requires. The RIFF size is 36 plus the data, which is the total
        // length minus the 8 bytes of the RIFF id and size. The 16-byte fmt chunk gives format 1
        // (PCM), 1 channel, 8000 Hz, 8000 bytes per second, block align 1 and 8 bits, and the data
        // chunk then gives its byte count.
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        // The tags can only be written once the raw file is on disk; commit writes them back into
        // that same file.
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.ARTIST, artist);
        audio.commit();
        return file;
    }

    static String title(File file) throws Exception {
        // Reads the first TITLE value back from the file on disk.
        return AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE);
    }
}
