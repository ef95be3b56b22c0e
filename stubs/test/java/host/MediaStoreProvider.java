// Host stand-in for the device's media library (MediaStore, authority "media"): rows computed from a folder of real files at each query.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each query or delete first empties the files table and rescans the root folder, while a device's
 * library is kept up to date by a separate media scan. Here, a file added to or removed from the
 * folder shows up at the next query. The ids and albums tables are never cleared, so a path or
 * album name keeps its id across rescans.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGE = 1, AUDIO = 2, VIDEO = 3;

    private File root;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Ids live apart from the rows, so a path keeps its id across rescans.
        db.execSQL("CREATE TABLE ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, album TEXT,"
                + " artist TEXT, composer TEXT, year INTEGER, _size INTEGER, duration INTEGER,"
                + " _display_name TEXT, album_id INTEGER, is_music INTEGER, mime_type TEXT, media_type INTEGER)");
        return true;
    }

    /** The folder whose files are the library. */
    public void setRoot(File dir) {
        root = dir;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    /** Deleting a row deletes its file, as the device's library does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        try (Cursor c = db.query("files", new String[]{"_data"}, where, whereArgs, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", where, whereArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the device's provider reports a MIME type for its media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The device's library accepts inserts and updates; this one only mirrors the folder, so
        // both throw.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    /** content://media/VOLUME/{audio,video,images}/media[/ID] or content://media/VOLUME/file[/ID]. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> segments = uri.getPathSegments();
        StringBuilder where = new StringBuilder("1");
        int idAt;
        if (segments.size() >= 2 && "file".equals(segments.get(1))) {
            idAt = 2;
        } else if (segments.size() >= 3 && "media".equals(segments.get(2))) {
            switch (segments.get(1)) {
                case "audio": args.add(String.valueOf(AUDIO)); break;
                case "video": args.add(String.valueOf(VIDEO)); break;
                case "images": args.add(String.valueOf(IMAGE)); break;
                default: throw new IllegalArgumentException("Unknown URI " + uri);
            }
            where.append(" AND media_type = ?");
            idAt = 3;
        } else {
            // Any other path, such as audio/albums or audio/genres, throws here, while the
            // device's provider serves them.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (segments.size() > idAt) {
            where.append(" AND _id = ?");
            args.add(segments.get(idAt));
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return where.toString();
    }

    /** Rebuilds the rows from the files present now. */
    private void scan() {
        db.delete("files", null, null);
        if (root != null) {
            scan(root);
        }
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else {
                addRow(file);
            }
        }
    }

    private void addRow(File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        String mime = URLConnection.guessContentTypeFromName(name);
        int mediaType = mime == null ? 0 : mime.startsWith("audio/") ? AUDIO
                : mime.startsWith("video/") ? VIDEO : mime.startsWith("image/") ? IMAGE : 0;

        String title = null, album = null, artist = null, composer = null, year = null;
        Long duration = null;
        if (mediaType == AUDIO || mediaType == VIDEO) {
            try {
                AudioFile audio = AudioFileIO.read(file);
                duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
                Tag tag = audio.getTag();
                if (tag != null) {
                    title = tag.getFirst(FieldKey.TITLE);
                    album = tag.getFirst(FieldKey.ALBUM);
                    artist = tag.getFirst(FieldKey.ARTIST);
                    composer = tag.getFirst(FieldKey.COMPOSER);
                    year = tag.getFirst(FieldKey.YEAR);
                }
            } catch (Exception unreadable) {
                // Not a format the tag reader knows: the row keeps the file's own facts only.
            }
        }
        if (empty(title)) {
            int dot = name.lastIndexOf('.');
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        if (empty(album) && mediaType != IMAGE) {
            album = file.getParentFile().getName();
        }
        if (empty(artist) && mediaType != IMAGE) {
            artist = "<unknown>";
        }

        ContentValues id = new ContentValues();
        id.put("_data", path);
        db.insertWithOnConflict("ids", null, id, SQLiteDatabase.CONFLICT_IGNORE);
        if (album != null) {
            ContentValues albumRow = new ContentValues();
            albumRow.put("album", album);
            db.insertWithOnConflict("albums", null, albumRow, SQLiteDatabase.CONFLICT_IGNORE);
        }

        ContentValues row = new ContentValues();
        row.put("_id", idOf("ids", "_data", path));
        row.put("_data", path);
        row.put("title", title);
        row.put("album", album);
        row.put("artist", artist);
        row.put("composer", empty(composer) ? null : composer);
        row.put("year", yearOf(year));
        row.put("_size", file.length());
        row.put("duration", duration);
        row.put("_display_name", name);
        row.put("album_id", album == null ? null : idOf("albums", "album", album));
        row.put("is_music", mediaType == AUDIO ? 1 : 0);
        row.put("mime_type", mime);
        row.put("media_type", mediaType);
        db.insert("files", null, row);
    }

    private long idOf(String table, String column, String value) {
        try (Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static Integer yearOf(String year) {
        try {
            return Integer.valueOf(year.trim().substring(0, Math.min(4, year.trim().length())));
        } catch (Exception noYear) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
