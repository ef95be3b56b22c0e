/*
 * Shows the shared media library in one of three layouts and lets the user pick, mark, share,
 * queue, delete, inspect or retag items. listStyle picks the layout: 0 is the large list, 1 the
 * plain list and 2 the two-column grid, and only the adapter for the current style is created, so
 * every style branch must use the same value. A plain row tap returns the item's id through
 * setResult and finishes. The item's button opens a popup of single-item actions. A long press
 * enters selection mode with a bottom option bar. Deletion tries File.delete first, then the SD
 * card document tree granted through request 1. Album art moves through pick (request 2), then
 * crop (request 3), then a reopened info dialog, using static pending fields.
 */
package com.rentavik.SnapappPlayVideo.MediaListActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.SnapappPlayVideo.ApplicationContextProvider;
import com.rentavik.SnapappPlayVideo.AppRequestBuilder;
import com.rentavik.SnapappPlayVideo.HapticFeedback;
import com.rentavik.SnapappPlayVideo.ItemClickListener;
import com.rentavik.SnapappPlayVideo.MediaItem;
import com.rentavik.SnapappPlayVideo.GlideHelper;
import com.rentavik.SnapappPlayVideo.InfoTagDialog;
import com.rentavik.SnapappPlayVideo.MediaFile;
import com.rentavik.SnapappPlayVideo.MediaLibrary;
import com.rentavik.SnapappPlayVideo.R;
import com.rentavik.SnapappPlayVideo.RecyclerTouchListener;
import com.rentavik.SnapappPlayVideo.ToastHelper;
import com.rentavik.SnapappPlayVideo.FilePathResolver;
import com.rentavik.SnapappPlayVideo.videolist.VideoListAdapter;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.TagOptionSingleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class MediaListActivity extends androidx.appcompat.app.AppCompatActivity implements InfoTagDialog.InfoTagListener
{

    /**
     * Static, so it outlives this activity instance. onCreate points it at MediaLibrary.allMedia.
     * Filtering never changes it; filterMedia builds new lists and hands them to the adapter, and
     * closing the search or finishing a delete or retag passes this full list back.
     */
    static List<MediaItem> mediaList = Collections.emptyList();
    /**
     * Tree URI of the SD card volume, granted through ACTION_OPEN_DOCUMENT_TREE. deleteFromSdCard
     * walks from it to a file. onCreate restores it from the "SDCardUri" preference and request 1
     * replaces it.
     */
    public static Uri sdCardUri=null;
    /**
     * 0 uses largeAdapter, 1 uses listAdapter and 2 uses smallAdapter. It is read from the
     * "listStyle" preference (default 1) and cycled by the layout button, which writes the new
     * value back.
     */
    private static int listStyle=1;
    /**
     * First visible position taken just before the layout button swaps managers, so the new layout
     * scrolls back to about the same item.
     */
    private static int savedScrollPosition=0;
    /**
     * True while the option bar is attached and the adapter draws marks. hideOptionPanel clears it
     * and onCreate resets it, so a value left over from an earlier instance does not leak in.
     */
    private static boolean selectionMode = false;
    private static boolean marqueeEnabled = true;
    /**
     * Set when the info dialog asks for SD access. The request 1 result then only shows a toast
     * instead of resuming a pending deletion; showInfoDialog and onCreate clear it.
     */
    private static boolean awaitingSdCardPermission = false;
    /**
     * The pending fields hold the info dialog's arguments while the image picker and crop
     * activities are on top, so the dialog can be rebuilt with the chosen art afterwards.
     */
    private static String pendingPath;
    private static String pendingMediaId;
    private static Bundle pendingInfoBundle;
    private static Bundle pendingMetaBundle;
    private static Bundle pendingTagBundle;
    private static boolean pendingIsVideo;
    private VerticalRecyclerViewFastScroller fastScroller;
    private SearchView searchView;
    private FrameLayout recyclerWrapper;
    private RelativeLayout optionPanel;
    private CheckBox markAllCheckBox;
    private InputMethodManager inputMethodManager;
    private PopupWindow popupWindow;
    private InfoTagDialog infoDialog;
    private ImageButton layoutStyleButton;
    private TextView allMediaHeader;
    TextView markCountText;
    Button closeOptionButton;
    RecyclerView recyclerView;
    LinearLayout sendOptionParent;
    LinearLayout deleteOptionParent;
    LinearLayout playlistOptionParent;
    LinearLayout queueOptionParent;
    ProgressDialog progressDialog;
    LargeMediaAdapter largeAdapter;
    SmallMediaAdapter smallAdapter;
    VideoListAdapter listAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Index in mediaList of the item whose id is stored as "searchId". When no id matches it keeps
     * its previous value, 0 at first.
     */
    int searchIndex=0;
    /**
     * Anchor for range marking on long press; -1 means there is no anchor and a long press toggles
     * only one item.
     */
    int lastClickedPosition=-1;
    /**
     * Built once in showSdCardPermissionDialog and reused, so repeated failures do not stack
     * several copies of the dialog.
     */
    androidx.appcompat.app.AlertDialog.Builder permissionDialogBuilder=null;
    androidx.appcompat.app.AlertDialog permissionDialog =null;
    /**
     * Taken from the "MARK" intent extra. In this mode the activity opens straight into selection
     * mode, and back broadcasts QueueToggle before finishing.
     */
    private boolean markMode=false;
    /**
     * Main-thread handler that schedules marqueeRunnable; the runnable clears every callback and
     * message posted to it.
     */
    private Handler handler=new Handler();
    /**
     * With the two pending fields after it, this remembers a single-item delete waiting for SD
     * access, so the confirm dialog can be shown again after the grant.
     */
    boolean pendingDeleteFlag=false;
    public String pendingDeletePath=null;
    public String pendingDeleteId=null;
    /**
     * Set when the SD fallback fails partway through a batch, so onDeleteComplete is skipped. It
     * is reset after each failed run.
     */
    private boolean deleteFailed=false;

    /**
     * Returns the bitrate in kbps as text with no unit; the caller appends "Kbps". Audio is read
     * first from the file header through the tag library. Video, or audio whose header gave 0,
     * falls back to the platform retriever, and a failure there gives 128.
     */
    private String getBitrate(String path, boolean isVideo) {
        int bitrate=0;
        if (!isVideo) {
            try {
                // Switches the tag library to its Android mode before the header is read.
                TagOptionSingleton.getInstance().setAndroid(true);
                bitrate = (int)AudioFileIO.read(new File(path)).getAudioHeader().getBitRateAsNumber();
                Log.d("JAudioTaggerBitrateMeta","getBitRate: SetByJAudioTagger");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Audio whose header gave a real value skips this block. Video always takes it, because
        // only the retriever is used for video.
        if(isVideo||bitrate==0)
        {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String bitrateMeta = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                retriever.release();
                // The retriever reports bits per second, so integer division gives whole kbps:
                // "320000" becomes 320 and "128999" becomes 128. A null or non-numeric value
                // throws here and lands in the 128 default.
                bitrate = Integer.parseInt(bitrateMeta)/1000;
                Log.d("Bitrate:",String.valueOf(bitrate));

            } catch (Throwable ex) {
                bitrate=128;
                Log.d("BitRate Exception: "+ex, String.valueOf(bitrate));

            }
        }

        return String.valueOf(bitrate);
    }

    /**
     * Builds the technical-info bundle shown by the info dialog: file name, frame rate, bitrate,
     * sample rate, format, channel mode, size, duration and, for video, resolution. It returns
     * null if the retriever cannot open the file or the duration is missing.
     */
    private Bundle buildMediaInfoBundle(String path,boolean isVideo)
    {
        try
        {
            Bundle item = new Bundle();
            String duration;
            String title;
            // Defaults shown when the extractor cannot read a value: Stereo, 48 kHz and 24 FPS.
            String channelCount="Stereo";
            float sampleRate = 48;
            int frameRate=24;

            try
            {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(path);
                MediaFormat format;

                // For video, track 0 is read as the video track for the frame rate and track 1 as
                // the audio track. If a track or key is not where expected, getInteger throws and
                // the values not yet read keep their defaults.
                if (isVideo)
                {
                    format = extractor.getTrackFormat(0);
                    frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    format = extractor.getTrackFormat(1);
                }
                else
                {
                    format = extractor.getTrackFormat(0);
                }
                sampleRate=format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                // Hz to kHz as a float: 44100 becomes 44.1 and is shown as "44.1KHz". The
                // untouched default prints as "48.0KHz".
                sampleRate/=1000;
                int channel=format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                // Two or more channels count as Stereo; one channel is Mono.
                channelCount=channel>=2?"Stereo":"Mono";
                extractor.release();

            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // Duration in milliseconds as text. It is parsed at the end; a null value throws
            // there, and the outer catch then returns null.
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Keeps the text after the last '/'. A path with no slash gives -1 + 1 = 0 and keeps
            // the whole string.
            title=path.substring(path.lastIndexOf("/")+1);

            if(isVideo)
            {
                try
                {
                    // Resolution is taken from a decoded frame rather than from metadata. If no
                    // frame can be decoded, the null bitmap throws, the catch swallows it, and
                    // RESOLUTION is simply absent from the bundle.
                    Bitmap videoFrameBitmap = retriever.getFrameAtTime();
                    item.putString("RESOLUTION",videoFrameBitmap.getWidth()+"x"+videoFrameBitmap.getHeight());
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
            }

            retriever.release();

            item.putString("FILENAME",title);
            item.putString("FRAMERATE",frameRate+"FPS");
            // getBitrate opens the file again on its own, after this retriever has been released.
            String bitrate=getBitrate(path,isVideo);
            item.putString("BITRATE",bitrate+"Kbps");
            item.putString("SAMPLERATE",sampleRate+"KHz");
            item.putString("FORMAT",getFileExtensionUpper(path));
            item.putString("CHANNEL",channelCount);
            String size= formatFileSize(path);
            item.putString("SIZE",size);
            // The only int entry. It is parsed from the retriever's millisecond string, so a
            // missing duration ends the method with null.
            item.putInt("DURATION",Integer.valueOf(duration));

            return item;
        }

        catch (Throwable ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the editable tag bundle. Values passed in, from MediaStore, win. Any null or empty
     * one is filled from the file's embedded tags. Genre always comes from the file. Returns null
     * if the file cannot be opened.
     */
    private Bundle buildTagBundle(String path, String mediaId, String titleParam, String albumParam, String artistParam, String composerParam, String yearParam)
    {
        String genre;

        try
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // TextUtils.isEmpty already treats null as empty, so the extra null check changes
            // nothing. The empty composer and year strings that video queries supply reach the
            // file lookup here.
            if(titleParam==null||TextUtils.isEmpty(titleParam))titleParam=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if(albumParam==null||TextUtils.isEmpty(albumParam))albumParam =retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            if(artistParam==null||TextUtils.isEmpty(artistParam))artistParam =retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if(composerParam==null||TextUtils.isEmpty(composerParam))composerParam =retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER);
            if(yearParam==null||TextUtils.isEmpty(yearParam))yearParam =retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
            genre=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            retriever.release();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            return null;
        }

        // Built only after the retriever succeeds, so a caller gets either every key or null.
        Bundle mediaItem = new Bundle();

        mediaItem.putString("TITLE",titleParam);
        mediaItem.putString("ALBUM",albumParam);
        mediaItem.putString("ARTIST",artistParam);
        mediaItem.putString("COMPOSER",composerParam);
        mediaItem.putString("YEAR",yearParam);
        mediaItem.putString("GENRE",genre);
        // Holds the mediaId argument under this key; the popup's info action passes the album id
        // in that position.
        mediaItem.putString("ALBUM_ID",mediaId);

        return mediaItem;
    }

    /**
     * Classifies a path by the MIME type the JDK guesses from its extension. "clip.mp4" maps to a
     * "video/…" type and returns true. An unknown extension yields null and counts as not video.
     */
    private static boolean isVideoFile(String path) {
        boolean result=false;

        try {
            String mimeType = URLConnection.guessContentTypeFromName(path);

            if (mimeType != null && mimeType.startsWith("video")) {

                result=true;
            }
        }
        catch (Throwable ex)
        {
            result=false;
        }

        return result;
    }

    /**
     * Upper-cased text after the last dot: "/music/a.mp3" gives "MP3". A path with no dot is
     * upper-cased whole, since lastIndexOf gives -1 and the substring starts at 0.
     */
    private static String getFileExtensionUpper(String path)
    {
        return path.substring(path.lastIndexOf(".")+1).toUpperCase();
    }

    /**
     * Formats milliseconds as mm:ss below one hour and as hh:mm:ss from one hour up. 125000 ms
     * gives "02:05" and 3725000 ms gives "01:02:05"; each lower field is the remainder after whole
     * larger units are taken away.
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(long duration) {
        int time = (int) duration;
        if (time < 1000 * 60 * 60) {
            return String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(time),
                    TimeUnit.MILLISECONDS.toSeconds(time) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
            );
        } else {
            return String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(time),
                    TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                    TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
        }
    }

    /**
     * Reads one audio row by MediaStore id into eight slots: title, album, artist, composer, year,
     * size, duration and display name. With no matching row, or when the row is not flagged as
     * music, every slot stays null, and buildTagBundle then falls back to the file's own tags.
     */
    private String[] queryAudioMetadata(String id)
    {
        // Parsed outside the try, so a non-numeric id throws to the caller instead of giving an
        // empty result. The parsed long also keeps the selection clause purely numeric.
        long longId=Long.parseLong(id);
        String[] metadata = new String[8];

        Cursor cursor = null;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0" + " and " + MediaStore.Audio.Media._ID + " = " + longId;
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.COMPOSER,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME
        };

        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            cursor = ApplicationContextProvider.getContext().getContentResolver().query(
                    uri,
                    projection,
                    selection,
                    null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
                // Ids are unique, so at most one row is expected. If more matched, the last row's
                // values would win.
                while (!cursor.isAfterLast()) {
                    metadata[0] = cursor.getString(0);
                    metadata[1] = cursor.getString(1);
                    metadata[2] = cursor.getString(2);
                    metadata[3]=cursor.getString(3);
                    metadata[4]=cursor.getString(4);
                    metadata[5]=cursor.getString(5);
                    metadata[6]=cursor.getString(6);
                    metadata[7]=cursor.getString(7);
                    Log.d("MediaStore Retrieved", "Title:" + cursor.getString(0));
                    Log.d("MediaStore Retrieved", "Album:" + cursor.getString(1));
                    Log.d("MediaStore Retrieved", "Artist:" + cursor.getString(2));
                    Log.d("MediaStore Retrieved", "Filename:" + cursor.getString(7));
                    cursor.moveToNext();
                }

            }

        } catch (Exception ex) {
            Log.e("Media", ex.toString());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return metadata;
    }

    /**
     * Video counterpart of queryAudioMetadata, filling the same eight-slot layout so callers index
     * both the same way. Video rows have no composer or year column.
     */
    private String[] queryVideoMetadata(String id)
    {
        long longId=Long.parseLong(id);
        String[] metadata = new String[8];

        Cursor cursor = null;
        String selection = MediaStore.Video.Media._ID + " = " + longId;
        String[] projection = {
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME
        };

        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            cursor = ApplicationContextProvider.getContext().getContentResolver().query(
                    uri,
                    projection,
                    selection,
                    null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    metadata[0] = cursor.getString(0);
                    metadata[1] = cursor.getString(1);
                    metadata[2] = cursor.getString(2);
                    // Composer and year get empty strings, which buildTagBundle treats as missing
                    // and then reads from the file. Size, duration and display name move to slots
                    // 5–7, even though they are cursor columns 3–5.
                    metadata[3]="";
                    metadata[4]="";
                    metadata[5]=cursor.getString(3);
                    metadata[6]=cursor.getString(4);
                    metadata[7]=cursor.getString(5);
                    Log.d("MediaStore Retrieved", "Title:" + cursor.getString(0));
                    Log.d("MediaStore Retrieved", "Album:" + cursor.getString(1));
                    Log.d("MediaStore Retrieved", "Artist:" + cursor.getString(2));
                    Log.d("MediaStore Retrieved", "Filename:" + cursor.getString(5));
                    cursor.moveToNext();
                }

            }

        } catch (Exception ex) {
            Log.e("Media", ex.toString());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return metadata;
    }

    /**
     * Chooses the font for the popup views: the asset font named by the application provider,
     * unless the system-font flag is set. The asset is loaded again on every call.
     */
    private Typeface getTypeface() {
        Typeface typeface;
        boolean useSystemFont = ApplicationContextProvider.useSystemFont;

        if (!useSystemFont) {
            typeface = Typeface.createFromAsset(getAssets(), ApplicationContextProvider.getFontPath());
        } else {
            typeface = Typeface.DEFAULT;
        }

        return typeface;
    }

    /**
     * Deletes a file through the SD card document tree and then removes its MediaStore row. It
     * returns false, after dismissing the progress dialog and showing the permission prompt, when
     * there is no granted tree, a path segment is not found, or anything throws. It expects
     * showDeletingProgress to have run first, because progressDialog is dismissed here.
     */
    public final boolean deleteFromSdCard(Uri sdcardUri,File file,String id){

        try {
            androidx.documentfile.provider.DocumentFile documentFile = null;

            if (sdcardUri != null) {
                documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(this, sdcardUri);
            }

            // "/storage/card/Music/a.mp3" splits into "", "storage", "card", "Music", "a.mp3".
            // Starting at index 3 walks Music and then a.mp3 down from the tree root, which
            // matches only when the granted tree is the volume root.
            String[] directories = file.getPath().split("\\/");

            // Skip the leading empty, storage and volume segments of the path
            for (int i = 3; i < directories.length; i++) {
                // Once one segment is not found the document stays null, so the rest of the walk
                // does nothing and the null check below catches it.
                if(documentFile!=null)documentFile = documentFile.findFile(directories[i]);

            }

            if (documentFile == null) {
                progressDialog.dismiss();
                showSdCardPermissionDialog();
                return false;
            }

            if (documentFile.delete()) {
                long songId = Long.valueOf(id);
                // The MediaStore row is removed only when the document delete reports success, so
                // the library never drops an entry whose file still exists. Audio and video rows
                // share the files table's ids.
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), songId);
                getContentResolver().delete(contentUri, null, null);

                // A successful SD delete ends any single-item retry, so the request 1 result will
                // not show that confirm dialog again.
                if (pendingDeleteFlag) {
                    pendingDeleteFlag = false;
                    pendingDeleteId = null;
                    pendingDeletePath = null;
                }
            }

        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            progressDialog.dismiss();
            showSdCardPermissionDialog();
            return false;
        }

        return true;
    }

    /**
     * Number of marked items in the adapter for the current style. Any other style value gives 0,
     * which the option actions treat as an empty selection.
     */
    private int getSelectedCount()
    {
        int selectedCount=0;

        if(listStyle==0)
        {
            selectedCount=largeAdapter.getMarkedCount();
        }
        else if(listStyle==1)
        {
            selectedCount=listAdapter.getMarkedCount();
        }
        else if(listStyle==2)
        {
            selectedCount=smallAdapter.getMarkedCount();
        }

        return selectedCount;
    }

    /**
     * Prompts the user to grant write access to the SD card tree. The picker's result comes back
     * as request 1 in onActivityResult, which saves the grant and resumes whatever asked for it.
     */
    private void showSdCardPermissionDialog()
    {
        if(permissionDialogBuilder==null)
        {
            permissionDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            permissionDialogBuilder.setTitle("Need SDCard Write Permission");
            permissionDialogBuilder.setMessage("Open File Manager > Choose SDCard > Tap SELECT to Grant Permission");
            permissionDialogBuilder.setPositiveButton("Open File Manager", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // The persistable and prefix grant flags let onActivityResult keep access to
                    // the chosen tree and to every document below it across restarts.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    startActivityForResult(intent, 1);
                }
            });

            permissionDialog = permissionDialogBuilder.create();
            // The first call builds the dialog and shows it straight away. Later calls reuse it,
            // and return early while it is already on screen so it is not shown twice.
            permissionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        else if(permissionDialog.isShowing())
        {
            return;
        }

        permissionDialog.show();
    }

    /**
     * Opens the info and tag dialog. Its callbacks come back through the InfoTagListener methods
     * of this activity: onSaveTagResult, onPickAlbumImage and onRequestSdCardPermission. Clearing
     * awaitingSdCardPermission here means a stale SD request from an earlier dialog no longer
     * changes how request 1 is handled.
     */
    private void showInfoDialog(Context context, Bundle infoMap,String path,boolean isVideo,boolean isAudioTags,String id,Bundle metaItem,boolean isFixed,Bitmap imageBitmap,Bundle tagsMap) {
        awaitingSdCardPermission = false;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        infoDialog=InfoTagDialog.newInstance("Info Tag Dialog",context,infoMap,path,isVideo,isAudioTags,inputMethodManager,id,metaItem,isFixed,imageBitmap,tagsMap);
        infoDialog.show(fragmentManager, "Sona Fonts");
    }

    private void showOptionPanel()
    {
        // The option bar is inflated into the wrapper above the list and pinned to the bottom. It
        // starts invisible so that only its inner parent, animated upward, becomes visible.
        recyclerWrapper = findViewById(R.id.recycler_view_wrapper);
        View optionBar = getLayoutInflater().inflate(R.layout.list_option_dialog, recyclerWrapper, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin =8;
        optionBar.setVisibility(View.INVISIBLE);
        recyclerWrapper.addView(optionBar, params);
        Animation animation = AnimationUtils.loadAnimation(ApplicationContextProvider.getContext(), R.anim.bottom_up);
        ViewGroup optionParent=findViewById(R.id.list_option_parent);
        optionParent.startAnimation(animation);
        optionParent.setVisibility(View.VISIBLE);
        // Must run after addView: initOptionBar finds the bar's views through the activity's
        // findViewById, which only sees attached views.
        initOptionBar();
    }

    /**
     * Leaves selection mode. It slides the bar away, detaches it, drops the bar's view references
     * and the range anchor, and clears selection mode on the current adapter so rows redraw
     * without marks. With an unknown style it returns before notifying any adapter.
     */
    private void hideOptionPanel()
    {
        selectionMode=false;
        optionPanel=findViewById(R.id.list_option_parent);
        slideDown(optionPanel);
        // The bar is removed right after the slide starts, so the next showOptionPanel inflates a
        // fresh one.
        recyclerWrapper.removeView(optionPanel);
        // These views belong to the detached bar. Code that still touches markCountText while
        // selectionMode is false checks that flag first.
        markAllCheckBox=null;
        markCountText=null;
        closeOptionButton=null;
        lastClickedPosition=-1;

        RecyclerView.Adapter adapter;

        if(listStyle==0)
        {
            largeAdapter.setSelectionMode(false);
            adapter=largeAdapter;
        }
        else if(listStyle==1)
        {
            listAdapter.setSelectionMode(false);
            adapter=listAdapter;
        }
        else if(listStyle==2)
        {
            smallAdapter.setSelectionMode(false);
            adapter=smallAdapter;
        }
        else
        {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Live, case-insensitive filter over title, album and artist joined into one string. Query
     * "love" matches an item titled "Lovely", and an empty query matches every item. The result is
     * handed to the current adapter, while mediaList itself stays whole.
     */
    private void filterMedia (String newText)
    {
        List<MediaItem> filteredList = new ArrayList<>();

        for (MediaItem mediaFile : mediaList) {

            String combinedText;

            combinedText = mediaFile.title + mediaFile.album + mediaFile.artist;

            combinedText=combinedText.toLowerCase();

            newText=newText.toLowerCase();

            if (combinedText.contains(newText)) {
                filteredList.add(mediaFile);
            }

        }

        if(listStyle==0)
        {
            largeAdapter.updateList(filteredList);

            // The mark count is re-read after the adapter receives the filtered list, so the bar
            // matches what the adapter now holds.
            if(selectionMode)
            {
                markCountText.setText(largeAdapter.getMarkedCountText());
            }
        }
        else if(listStyle==1)
        {
            listAdapter.updateList(filteredList);

            if(selectionMode)
            {
                markCountText.setText(listAdapter.getMarkedCountText());
            }
        }
        else if(listStyle==2)
        {
            smallAdapter.updateList(filteredList);

            if(selectionMode)
            {
                markCountText.setText(smallAdapter.getMarkedCountText());
            }
        }

        // An empty result disables the fast scroller, since there is nothing to scroll through.
        if(filteredList.size()==0)
        {
            fastScroller.setEnabled(false);
        }
        else
        {
            fastScroller.setEnabled(true);
        }

        // Titles in newly bound rows only start scrolling when marqueeRunnable selects them, so a
        // run is posted 3 s after the last change.
        if(marqueeEnabled)
        {
            handler.removeCallbacks(marqueeRunnable);
            handler.postDelayed(marqueeRunnable, 3000);
        }
    }

    /**
     * Wires the search view. Opening it hides the library header. Each keystroke filters.
     * Submitting filters and drops focus. Closing restores the full list and the header.
     */
    private void setupSearch()
    {
        searchView=findViewById(R.id.song_search);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                allMediaHeader.setVisibility(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {

                filterMedia(newText);
                // Returning false leaves the view's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                filterMedia(s);
                // Clearing focus after submit closes the keyboard. Returning true marks the submit
                // as handled.
                searchView.clearFocus();

                return true;
            }
        });

        searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {

                // Gives the adapter the unfiltered mediaList again, refreshes the mark count if
                // selection mode is on, and restarts the marquee for the rows that reappear.
                allMediaHeader.setVisibility(View.VISIBLE);

                if(listStyle==0)
                {
                    largeAdapter.updateList(mediaList);

                    if(selectionMode)
                    {
                        markCountText.setText(largeAdapter.getMarkedCountText());
                    }
                }
                else if(listStyle==1)
                {
                    listAdapter.updateList(mediaList);

                    if(selectionMode)
                    {
                        markCountText.setText(listAdapter.getMarkedCountText());
                    }
                }
                else if(listStyle==2)
                {
                    smallAdapter.updateList(mediaList);

                    if(selectionMode)
                    {
                        markCountText.setText(smallAdapter.getMarkedCountText());
                    }
                }

                if(marqueeEnabled)
                {
                    handler.removeCallbacks(marqueeRunnable);
                    handler.postDelayed(marqueeRunnable, 3000);
                }

                return false;
            }
        });

    }

    /**
     * Sends the picked image, exposed through a FileProvider URI, to a crop activity. The crop
     * asks for a 1:1 JPEG at 768×768, written to cropTempImage.jpg in the cache directory, and its
     * result arrives as request 3. path is the same image as a file path and is used only when no
     * crop handler exists.
     */
    private void startImageCrop(Uri sourceUri,String path) {

        try
        {
            File output = new File(ApplicationContextProvider.getContext().getCacheDir(), "cropTempImage.jpg");
            Uri outputUri = FileProvider.getUriForFile(ApplicationContextProvider.getContext(), "com.McDevelopers.sonaplayer", output);
            File source =new File(sourceUri.getPath());
            Uri providerUri=FileProvider.getUriForFile(ApplicationContextProvider.getContext(), "com.rentavik.SnapappPlayVideo", source);
            final ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);
            intentBuilder.setStream(providerUri);
            Intent intent = intentBuilder.getIntent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(providerUri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 768);
            intent.putExtra("outputY", 768);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Every activity that can handle the crop intent is granted read and write access to
            // the output URI beforehand, since that activity, not this app, writes the cropped
            // file.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra("output", outputUri);

            startActivityForResult(intent, 3);
        }
        catch ( ActivityNotFoundException ex )
        {
            ex.printStackTrace();
            ToastHelper.showVibratingToast(getApplicationContext(),"Whoops - your device doesn't support the crop action!",1);

            Bitmap decodedBitmap=loadDownsampledBitmap(path);

            showInfoDialog(getApplicationContext(),pendingInfoBundle,pendingPath,pendingIsVideo,false,pendingMediaId,pendingMetaBundle,true,decodedBitmap,pendingTagBundle);
        }
        catch(Exception ex)
        {
           ex.printStackTrace();
           ToastHelper.showVibratingToast(getApplicationContext(),"Gallery not supported",1);
       }

    }

    /**
     * Decodes a local image at no more than about 1000 px on its longer side. A first pass reads
     * only the bounds; a second pass decodes with density scaling. Returns null if the file cannot
     * be opened.
     */
    private Bitmap loadDownsampledBitmap(String path)
    {
        Uri imageUri = Uri.fromFile(new File(path));
        final int maxSize = 1000;
        InputStream imageStream = null;
        ContentResolver resolver=getApplicationContext().getContentResolver();

        try {
            imageStream = resolver.openInputStream(imageUri);
        } catch (FileNotFoundException ex) {
            Log.e("ExceptionRaised", "Image not found.", ex);
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        int inWidth = options.outWidth;
        int inHeight = options.outHeight;
        // The ratio that fits both sides in 1000: a 4000×3000 image gives min(0.25, 0.333) = 0.25.
        float scaleRatio =  Math.min( (float) maxSize / (float) inWidth, (float) maxSize / (float) inHeight );

        // Only shrinking is done. With inDensity 10000 and inTargetDensity 10000 × 0.25 = 2500,
        // the decoder scales 4000×3000 down to 1000×750. Images already within 1000 px decode at
        // full size.
        if (scaleRatio<1.0f) {
            options.inDensity = 10000;
            int densityMin = (int) (( 10000 *  scaleRatio));
            options.inTargetDensity = densityMin;
        }

        options.inJustDecodeBounds = false;

        try {
            imageStream.close();
        } catch (IOException ex) { }

        // The bounds pass consumed the stream, so it is reopened for the real decode.
        try {
            imageStream = resolver.openInputStream(imageUri);
        } catch (FileNotFoundException ex) {
            Log.e("ExceptionRaised", "Image not found.", ex);
            return null;
        }

        Bitmap scaledBitmap = BitmapFactory.decodeStream(imageStream, null, options);

        try {
            imageStream.close();
        } catch (IOException ex) {}

        return scaledBitmap;
    }

    /**
     * Decodes the crop result and then deletes the temporary file the crop wrote, so the cache
     * does not keep old crops. An IOException is logged, and whatever bitmap was decoded, possibly
     * null, is returned.
     */
    private Bitmap decodeAndDeleteTempBitmap(Uri uri) {

        Bitmap bitmap = null;

        try
        {
            InputStream is;

            is=getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // The crop wrote to this cache file (see startImageCrop); a content URI's path is not
            // its file path.
            File temp=new File(ApplicationContextProvider.getContext().getCacheDir(), "cropTempImage.jpg");
            temp.delete();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Binds the freshly inflated option bar and sets its actions. Mark-all, queue, send and delete
     * all act on the adapter of the current style, and each action that marks or clears items also
     * rewrites the count text.
     */
    private void initOptionBar()
    {
        markAllCheckBox=findViewById(R.id.mark_all);
        markCountText=findViewById(R.id.mark_count);
        closeOptionButton=findViewById(R.id.close_list_option);
        sendOptionParent=findViewById(R.id.option_send_parent);
        deleteOptionParent=findViewById(R.id.option_delete_parent);
        playlistOptionParent=findViewById(R.id.add_playlist_parent);
        queueOptionParent=findViewById(R.id.add_queue_parent);

        if(listStyle==0)
        {
            markCountText.setText(largeAdapter.getMarkedCountText());
        }
        else if(listStyle==1)
        {
            markCountText.setText(listAdapter.getMarkedCountText());
        }
        else if(listStyle==2)
        {
            markCountText.setText(smallAdapter.getMarkedCountText());
        }

        markAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);

                // Bulk marking invalidates the range anchor, so the next long press marks a single
                // item again.
                lastClickedPosition=-1;

                CheckBox box=((CheckBox)view);

                // The checkbox has already toggled when the click arrives, so its new state is
                // what markAll applies: checked marks every item and unchecked clears them.
                boolean status=box.isChecked();

                if(listStyle==0)
                {
                    largeAdapter.markAll(status);
                    markCountText.setText(largeAdapter.getMarkedCountText());
                }
                else if(listStyle==1)
                {
                    listAdapter.markAll(status);
                    markCountText.setText(listAdapter.getMarkedCountText());
                }
                else if(listStyle==2)
                {
                    smallAdapter.markAll(status);
                    markCountText.setText(smallAdapter.getMarkedCountText());
                }
            }
        });

        markAllCheckBox.setLongClickable(true);

        markAllCheckBox.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);

                lastClickedPosition=-1;

                // A long press always clears, whatever the checkbox state was.
                markAllCheckBox.setChecked(false);

                if(listStyle==0)
                {
                    largeAdapter.markAll(false);
                    markCountText.setText(largeAdapter.getMarkedCountText());
                }
                else if(listStyle==1)
                {
                    listAdapter.markAll(false);
                    markCountText.setText(listAdapter.getMarkedCountText());
                }
                else if(listStyle==2)
                {
                    smallAdapter.markAll(false);
                    markCountText.setText(smallAdapter.getMarkedCountText());
                }

                return true;
            }
        });

        closeOptionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                hideOptionPanel();
            }
        });

        playlistOptionParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);

                ToastHelper.showVibratingToast(getApplicationContext(),"Currently Not Available",0);
            }
        });

        queueOptionParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A tap adds the marked items to the queue and stays here. A long press, in the
                // handler below, also asks for the player to open and finishes this screen.
                addSelectionToQueue(false);
            }
        });

        queueOptionParent.setLongClickable(true);

        queueOptionParent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                addSelectionToQueue(true);

                return true;
            }
        });

        sendOptionParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(getSelectedCount()>0)
                {
                    shareSelectedMedia();
                }
                else
                {
                    // Sharing needs at least one marked item, so an empty selection only vibrates
                    // and shows a toast.
                    HapticFeedback.INSTANCE.vibrate(20);
                    ToastHelper.showVibratingToast(getApplicationContext(),"Please Select media First",0);
                }
            }
        });

        deleteOptionParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(getSelectedCount()==0)
                {
                    ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                    ToastHelper.showVibratingToast(getApplicationContext(),"Please Select media First",0);
                }

                else
                {
                    Log.e("DeleteButtonClicked", "onClick: Invoked");
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(MediaListActivity.this, R.style.myDialog));

                    builder.setTitle("Confirm Delete ?");

                    builder.setMessage("         Selected: " + getSelectedCount());

                    builder.setCancelable(true);

                    builder.setIcon(R.drawable.delete_icons);

                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The spinner is shown first. Posting the delete 500 ms later hands
                            // control back to the main looper, so the spinner can be drawn before
                            // the file loop runs on that same thread.
                            showDeletingProgress();

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    deleteSelectedMedia();
                                }

                            }, 500);

                        }

                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }


                    });

                    Dialog dialog = builder.create();

                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    dialog.show();

                }

            }
        });
    }

    /**
     * Appends the marked items to the shared play queue and tells the player through a QueueToggle
     * broadcast. The extras are StartActivity (equal to startsInstantly), StartQueue and
     * QueueSwitch. With startsInstantly the screen finishes, so the long-press variant works like
     * "queue and go".
     */
    private void addSelectionToQueue(boolean startsInstantly)
    {
        ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);

        if(getSelectedCount()==0)
        {
            // With nothing marked, a long press still opens the player, with both queue extras
            // false; a tap only shows a hint toast.
            if (startsInstantly)
            {
                Intent intent = new Intent("QueueToggle");
                intent.putExtra("StartActivity", true);
                intent.putExtra("StartQueue", false);
                intent.putExtra("QueueSwitch", false);
                sendBroadcast(intent);

                finish();
            }
            else
            {
                ToastHelper.showVibratingToast(getApplicationContext(), "Please Select media First", 0);
            }

            return;
        }

        if(listStyle==0)
        {
            ToastHelper.showVibratingToast(getApplicationContext(),largeAdapter.getMarkedCount()+" Items Added",0);
            MediaLibrary.queue.addAll(largeAdapter.getMarkedItems());
            MediaLibrary.updateQueue();
            // Marks are cleared once queued, so pressing again does not add the same items a
            // second time.
            largeAdapter.markAll(false);
            markCountText.setText(largeAdapter.getMarkedCountText());
        }
        else if(listStyle==1)
        {
            ToastHelper.showVibratingToast(getApplicationContext(),listAdapter.getMarkedCount()+" Items Added",0);
            MediaLibrary.queue.addAll(listAdapter.getMarkedItems());
            MediaLibrary.updateQueue();
            listAdapter.markAll(false);
            markCountText.setText(listAdapter.getMarkedCountText());
        }
        else if(listStyle==2)
        {
            ToastHelper.showVibratingToast(getApplicationContext(),smallAdapter.getMarkedCount()+" Items Added",0);
            MediaLibrary.queue.addAll(smallAdapter.getMarkedItems());
            MediaLibrary.updateQueue();
            smallAdapter.markAll(false);
            markCountText.setText(smallAdapter.getMarkedCountText());
        }

        Intent intent = new Intent("QueueToggle");
        intent.putExtra("StartActivity", startsInstantly);
        intent.putExtra("StartQueue", true);
        intent.putExtra("QueueSwitch", true);
        sendBroadcast(intent);


        if(startsInstantly)
        {
            finish();
        }

    }

    /**
     * Slides a view down by its own height over 400 ms. fillAfter keeps it at the final offset,
     * and it is marked GONE at once. A failure, such as a null view, is only logged.
     */
    public void slideDown(View view) {

        try
        {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    view.getHeight());
            animate.setDuration(400);
            animate.setFillAfter(true);
            view.startAnimation(animate);
            view.setVisibility(View.GONE);
        }

        catch (Throwable ex)
        {
            Log.e("slideDownException", "slideDown:  "+ex);
        }

    }

    /**
     * Shares every marked file in one ACTION_SEND_MULTIPLE chooser. Each path is turned into a
     * content URI through the FileProvider whose authority is the package name. An empty or null
     * marked list shows an error toast and stops.
     */
    private void shareSelectedMedia()
    {

        List<MediaFile> selectedMedia = new ArrayList<>();

        Log.d("Entered In ShareMedia", "shareMedia: Current ListStyle : "+listStyle);

        if(listStyle==0)
        {
            selectedMedia=largeAdapter.getMarkedFiles();
            Log.d("Entered In adapter", "shareMedia: ListStyle 1 Invoked ");
        }
        else if(listStyle==1)
        {
            selectedMedia=listAdapter.getMarkedFiles();
            Log.d("Entered In adapter", "shareMedia: ListStyle 1 Invoked ");
        }
        else if(listStyle==2)
        {
            selectedMedia=smallAdapter.getMarkedFiles();
            Log.d("Entered In adapter", "shareMedia: ListStyle 1 Invoked ");
        }

        if(selectedMedia==null||selectedMedia.size()==0)
        {
            Log.e("Empty Media List", "shareMedia: Returned!!");
            ToastHelper.showVibratingToast(getApplicationContext(),"Operation Failed! Something Went Wrong",1);
            return;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("*/*");

        ArrayList<Uri> files = new ArrayList<>();

        String path;

        for(MediaFile mediaFile:selectedMedia)
        {

            path=mediaFile.path;

            File file = new File(path);

            Log.d("FilePacked", "path:" + path);

            // getUriForFile throws for a path outside the provider's configured roots. Nothing
            // here catches it, so such a file stops the whole share.
            Uri attachment = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);
            grantUriPermission(getPackageManager().toString(), attachment, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            files.add(attachment);
        }

        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(sendIntent,"Share Media via"));
    }

    /**
     * Single-file version of shareSelectedMedia, used by the popup's send action; it uses the same
     * provider authority and the same chooser title.
     */
    private void shareSingleMedia(String filePath)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        File file = new File(filePath);
        Log.d("FilePacked", "path:" + filePath);
        Uri attachment = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);
        grantUriPermission(getPackageManager().toString(), attachment, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM,attachment);
        startActivity(Intent.createChooser(sendIntent,"Share Media via"));
    }

    /**
     * Finishes a successful delete. It broadcasts "refreshLibrary" and, 2 s later, resets the
     * screen. The delay gives the library's receiver time to rebuild before mediaList is read
     * again. It expects progressDialog from showDeletingProgress, which it updates now and
     * dismisses at the end.
     */
    public final void onDeleteComplete()
    {
        progressDialog.setMessage("Updating Library...");
        sendBroadcast(new Intent("refreshLibrary"));
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                hideOptionPanel();

                // Collapsing the search view means the full, updated list is shown rather than a
                // stale filtered one.
                if (!searchView.isIconified()) {

                    searchView.onActionViewCollapsed();
                }

                if (listStyle == 0) {

                    largeAdapter.updateList(mediaList);
                } else if (listStyle == 1) {
                    listAdapter.updateList(mediaList);
                } else if (listStyle == 2) {
                    smallAdapter.updateList(mediaList);
                }

                progressDialog.dismiss();

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                // The header count is read from mediaList after the refresh, so it shows the
                // library's size once the deleted items are gone.
                allMediaHeader.setText("All Media ( " + mediaList.size() + " )");
                allMediaHeader.setVisibility(View.VISIBLE);
                ToastHelper.showVibratingToast(getApplicationContext(),"Media Files Deleted",1);
            }
        }

                ,2000);
    }

    /**
     * Deletes every marked file. A file that File.delete cannot remove goes through the SD
     * document tree. The loop stops at the first SD failure, so later files are left untouched and
     * onDeleteComplete is skipped. A file already gone, deleted before that failure, counts as
     * deleted when the batch runs again.
     */
    private void deleteSelectedMedia()
    {
        // The batch path replaces any single-item retry, so that state is cleared before the
        // marked files are read.
        if(pendingDeleteFlag)
        {
            pendingDeleteFlag=false;
            pendingDeleteId=null;
            pendingDeletePath=null;
        }

        List<MediaFile> selectedMedia = new ArrayList<>();

        Log.d("Entered In ShareMedia", "shareMedia: Current ListStyle : "+listStyle);

        if(listStyle==0)
        {
            selectedMedia=largeAdapter.getMarkedFiles();
            Log.d("Entered In adapter", "shareMedia: ListStyle 1 Invoked ");
        }
        else if(listStyle==1)
        {
            selectedMedia=listAdapter.getMarkedFiles();
            Log.d("Entered In adapter", "shareMedia: ListStyle 1 Invoked ");
        }
        else if(listStyle==2)
        {
            selectedMedia=smallAdapter.getMarkedFiles();
            Log.d("Entered In adapter", "shareMedia: ListStyle 1 Invoked ");
        }

        if(selectedMedia==null||selectedMedia.size()==0)
        {
            Log.e("Empty Media List", "shareMedia: Returned!!");
            ToastHelper.showVibratingToast(getApplicationContext(),"Operation Failed! Something Went Wrong",1);
            return;
        }

        String path;
        String id;

        for(MediaFile mediaFile:selectedMedia)
        {

            path=mediaFile.path;
            id=mediaFile.id;

            File f = new File(path);

            // A file that is already gone counts as deleted, so its MediaStore row is removed too.
            // This is what lets a rerun after an SD grant skip files the first run removed.
            if (f.delete() || !f.exists())
            {
                long songId = Long.valueOf(id);
                // MediaStore ids are shared across the files table, so one content URI covers both
                // audio and video rows.
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), songId);
                getContentResolver().delete(contentUri, null, null);
            }

            else
            {
                Log.d("FilePacked", "path:"+path);
                // On the SD path, deleteFromSdCard removes the row itself on success, and on
                // failure dismisses the progress dialog and asks for access. The marks stay in
                // place, so request 1 can rerun this method over the same selection.
                if(deleteFromSdCard(sdCardUri, f, id))
                {
                    deleteFailed=false;
                }
                else
                {
                    deleteFailed=true;
                    break;
                }
            }
        }

        if(!deleteFailed)
        {
            onDeleteComplete();
        }
        else
        {
            // Reset so the next run starts clean. The progress dialog was already dismissed by
            // deleteFromSdCard, so onDeleteComplete must not run here.
            deleteFailed=false;
        }
    }

    /**
     * Confirms and deletes one item from the popup. Unlike the batch path, a file that no longer
     * exists is not treated as deleted here; it goes to the SD fallback.
     */
    private void showDeleteConfirmDialog(String path,String id)
    {
        ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(20);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(MediaListActivity.this, R.style.myDialog));

        builder.setTitle("Confirm Delete ?");

        builder.setMessage("         Selected: 1");

        builder.setCancelable(true);

        builder.setIcon(R.drawable.delete_icons);

        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                showDeletingProgress();

                File file = new File(path);

                // If File.delete succeeds, the MediaStore row is removed and the normal completion
                // runs.
                if (file.delete())
                {
                    long songId = Long.valueOf(id);
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), songId);
                    getContentResolver().delete(contentUri, null, null);
                    onDeleteComplete();
                }
                else
                {
                    // Remembered so the dialog can be shown again once SD card access is granted
                    pendingDeleteFlag = true;
                    pendingDeletePath = path;
                    pendingDeleteId = id;

                    // If the SD fallback fails, the pending fields are still set. The request 1
                    // result then shows this dialog again with the same path and id instead of
                    // running the batch delete.
                    if (deleteFromSdCard(sdCardUri, file, id))
                    {
                        onDeleteComplete();
                    }
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }


        });

        Dialog dialog = builder.create();

        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();

    }

    /**
     * Human-readable size in binary units with two decimals. 1536 bytes gives "1.50 KB" and
     * 5242880 gives "5.00 MB". Anything under 1 MiB, including 0 for a missing file, is shown in
     * KB. Sizes of 1 TiB or more give an empty string.
     */
    public String formatFileSize(String filePath) {

        String result;
        File file= new File(filePath);
        long size = file.length();

        DecimalFormat dec = new DecimalFormat("0.00");

        float kb = 1024.0f;

        float mb = kb * 1024;
        float gb = mb * 1024;

        float sizeInFloatValue;

        if (size < mb) {

            sizeInFloatValue = size / kb;

            return dec.format(sizeInFloatValue) + " KB";

        } else if (size < gb) {

            sizeInFloatValue = size / mb;

            return dec.format(sizeInFloatValue) + " MB";

        } else if (size < gb * kb) {

            sizeInFloatValue = size / gb;

            return dec.format(sizeInFloatValue) + " GB";

        } else {

            result = "";
        }

        return result;
    }

    /**
     * Wraps the base context with the font library's context wrapper; that library needs this to
     * apply its font to views inflated in this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows the item's action popup centred over the list: mark, send, delete, set as ringtone and
     * info. The header holds title, album and meta text, with artwork loaded asynchronously. Each
     * action dismisses the popup, except ringtone, which dismisses it only after confirmation.
     */
    private void showItemPopup(Context context, String titleString, String albumString, String metaString, String path, String albumId ,int position,String mediaId)
    {
        final Typeface typeface = getTypeface();
        final boolean isVideo=isVideoFile(path);
        recyclerWrapper = findViewById(R.id.recycler_view_wrapper);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_window_layout, null);

        final TextView title=popupView.findViewById(R.id.popup_header_title);
        final TextView album=popupView.findViewById(R.id.popup_header_subtitle);
        TextView meta=popupView.findViewById(R.id.popup_header_meta);
        TextView delete=popupView.findViewById(R.id.popup_delete_text);
        TextView send=popupView.findViewById(R.id.popup_send_text);
        TextView mark=popupView.findViewById(R.id.popup_mark_text);
        TextView info=popupView.findViewById(R.id.popup_info_text);
        TextView ringtone=popupView.findViewById(R.id.popup_ringtone_text);
        ImageView imageView=popupView.findViewById(R.id.popup_header_icon);

        title.setTypeface(typeface);
        album.setTypeface(typeface);
        meta.setTypeface(typeface);
        delete.setTypeface(typeface);
        send.setTypeface(typeface);
        mark.setTypeface(typeface);
        info.setTypeface(typeface);
        ringtone.setTypeface(typeface);

        title.setText(titleString);
        album.setText(albumString);
        meta.setText(metaString);

        // A TextView's marquee runs only while it is selected. The header texts are deselected
        // first and selected 2 s after the popup opens, so they start scrolling once it has
        // settled.
        album.setSelected(false);
        title.setSelected(false);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                album.setSelected(true);
                title.setSelected(true);
            }

        }, 2000);

        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setElevation(5);
        // A focusable, outside-touchable popup with a background drawable is dismissed by a tap
        // outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.dialog_animation);
        popupWindow.showAtLocation(recyclerWrapper,Gravity.CENTER, 0, 0);

        com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder options = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        com.bumptech.glide.request.transition.DrawableCrossFadeFactory reqOptions=options.build();
        AppRequestBuilder<Bitmap> requestBuilder;

        if(isVideo)
        {
            // Video items get a dimmed ringtone entry; tapping it only shows the unavailable toast
            // below.
            ringtone.setTextColor(Color.parseColor("#004D68"));
            requestBuilder=GlideHelper.with(imageView.getContext()).asBitmap().loadUri(Uri.fromFile(new File(path))).withTransition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(reqOptions)).placeholder(R.drawable.default_album);
        }
        else
        {
            // Audio art is keyed on the file's last-modified time, so after a tag edit rewrites
            // the file the old cached image is not reused.
            requestBuilder=GlideHelper.with(imageView.getContext()).asBitmap().loadPath(path).placeholder(R.drawable.default_album).withTransition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(reqOptions)).signature(new com.bumptech.glide.signature.ObjectKey( new File(path).lastModified()));
        }

        // Failures and missing art fall back to the default album drawable. DATA caching keeps the
        // source data on disk, not the resized result.
        requestBuilder.error(R.drawable.default_album)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);

        mark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                popupWindow.dismiss();
                selectItem(position);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(20);

                popupWindow.dismiss();

                shareSingleMedia(path);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                popupWindow.dismiss();

                showDeleteConfirmDialog(path,mediaId);
            }
        });

        ringtone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(isVideoFile(path))
                {
                    ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                    ToastHelper.showVibratingToast(getApplicationContext(),"Unavailable for Videos",0);
                }

                else
                {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(MediaListActivity.this, R.style.myDialog));

                    builder.setMessage("Confirm set as ringtone?");

                    builder.setCancelable(true);

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            popupWindow.dismiss();
                            // Ringtone URI is the audio content URI plus the item's MediaStore id,
                            // so it points at the library row rather than the raw file path.
                            Uri uri = Uri.parse((MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) + "/" + mediaId);
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                            ToastHelper.showVibratingToast(getApplicationContext(),"Ringtone Set",0);
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }


                    });

                    Dialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    dialog.show();
                }

            }
        });

        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Query results fill the tag fields. buildTagBundle then fills any null or empty
                // fields from the file itself, and the technical bundle is built separately from
                // the file.
                String[] metaStrings;

                if(isVideo)
                {
                    metaStrings=queryVideoMetadata(mediaId);
                }
                else
                {
                    metaStrings=queryAudioMetadata(mediaId);
                }

                Bundle mediaInfo=buildMediaInfoBundle(path,isVideo);
                Bundle mediaTags=buildTagBundle(path,albumId,metaStrings[0],metaStrings[1],metaStrings[2],metaStrings[3],metaStrings[4]);
                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                // Opened with editable audio tags (isAudioTags true), isFixed false, and no image
                // or tag map; those extra arguments are only used when the dialog is rebuilt after
                // an art crop.
                showInfoDialog(getApplicationContext(),mediaInfo,path,isVideo,true,mediaId,mediaTags,false,null,null);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Marks one item from the popup's mark action. It enters selection mode and shows the bar if
     * needed, toggles the item, and makes it the range anchor for the next long press.
     */
    private void selectItem(int index)
    {

        ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);

        if(!selectionMode)
        {
            selectionMode=true;

            if(listStyle==0)
            {
                largeAdapter.setSelectionMode(true);
            }
            else if(listStyle==1)
            {
                listAdapter.setSelectionMode(true);
            }
            else if(listStyle==2)
            {
                smallAdapter.setSelectionMode(true);
            }

            // The bar must be attached before the mark count below is written, because
            // markCountText is only bound in initOptionBar.
            showOptionPanel();
        }

        if(listStyle==0)
        {
            largeAdapter.toggleMark(index);
            lastClickedPosition=index;
            largeAdapter.notifyDataSetChanged();
            markCountText.setText(largeAdapter.getMarkedCountText());
        }
        else if(listStyle==1)
        {
            listAdapter.toggleMark(index);
            lastClickedPosition=index;
            listAdapter.notifyDataSetChanged();
            markCountText.setText(listAdapter.getMarkedCountText());
        }
        else if(listStyle==2)
        {
            smallAdapter.toggleMark(index);
            lastClickedPosition=index;
            smallAdapter.notifyDataSetChanged();
            markCountText.setText(smallAdapter.getMarkedCountText());
        }
    }

    /**
     * Shows a fresh spinner each time and replaces progressDialog. Every delete path dismisses
     * whichever instance this field holds at that moment.
     */
    public final void showDeletingProgress()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting Media File");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        if(progressDialog.getWindow()!=null)
        {
            progressDialog.show();
        }
    }

    /**
     * Selects the title view of each visible row so its marquee starts. It first clears every
     * callback and message pending on handler, so runs posted earlier are dropped. Because any
     * exception is caught, the loop simply stops at the first position with no laid-out view.
     */
    final Runnable marqueeRunnable =new Runnable() {

        @Override
        public void run() {

            handler.removeCallbacksAndMessages(null);

            Log.d("MarqueeRunnableInvoked", "run: Invoked");

            try
            {
                if (listStyle == 0 || listStyle == 1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    Log.e("FirstVisiblePosH", "onScrollStateChanged: " + firstVisiblePosition);
                    Log.e("lastVisiblePosH", "onScrollStateChanged: " + lastVisiblePosition);

                    // The linear styles also try one row past the last visible one, so a partly
                    // shown next row starts scrolling too. When no view exists at that position,
                    // the null result ends the loop through the catch.
                    for (int i = firstVisiblePosition; i <= (lastVisiblePosition + 1); i++) {

                        layoutManager.findViewByPosition(i).findViewById(R.id.title).setSelected(true);
                        Log.d("loopValueH", "onScrollStateChanged: " + (i + 1));
                    }

                } else if (listStyle == 2) {
                    // Style 2 uses a GridLayoutManager and the grid item's title id, so it is
                    // handled separately.
                    GridLayoutManager layoutManagerG = (GridLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosG = layoutManagerG.findFirstVisibleItemPosition();
                    int lastVisiblePosG = layoutManagerG.findLastVisibleItemPosition();
                    Log.e("FirstVisiblePos", "onScrollStateChanged: " + firstVisiblePosG);
                    Log.e("lastVisiblePos", "onScrollStateChanged: " + lastVisiblePosG);

                    for (int i = firstVisiblePosG; i <= lastVisiblePosG; i++) {

                        layoutManagerG.findViewByPosition(i).findViewById(R.id.video_title).setSelected(true);
                        Log.d("loopValue", "onScrollStateChanged: " + (i + 1));
                    }
                }
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }

        }

    };

    /**
     * Scrolls back to the item whose id is saved as "searchId" and tells the current adapter that
     * position. If no item matches, the previous searchIndex is used. An unknown style returns
     * without scrolling.
     */
    private void restoreScrollPosition()
    {
        SharedPreferences pref = this.getSharedPreferences("com.McDevelopers.sonaplayer", MODE_PRIVATE);

        String searchId = pref.getString("searchId", "");
        int length = mediaList.size();

        for (int i = 0; i < length; i++)
        {
            if (mediaList.get(i).id.equals(searchId))
            {
                searchIndex = i;
                break;
            }

        }

        if (listStyle == 0)
        {
            largeAdapter.setCurrentPosition(searchIndex);

        }

        else if (listStyle == 1)
        {
            listAdapter.setCurrentPosition(searchIndex);

        }

        else if (listStyle == 2)
        {
            smallAdapter.setCurrentPosition(searchIndex);

        }

        else
        {
            return;
        }

        recyclerView.scrollToPosition(searchIndex);

    }

    /**
     * Handles a save from the tag dialog in two delayed steps. At 500 ms the chosen art is written
     * to a private file and the tags are broadcast as "saveTagResult". At 2.5 s the list is
     * refreshed from mediaList, giving the receiver about 2 s to apply the change.
     */
    @Override
    public void onSaveTagResult(String renameId, Bundle tagBundle)
    {
        ToastHelper.showVibratingToast(getApplicationContext(),"Updating...",1);
        Log.e("renameID", "onSaveTagResult: ID:" + renameId);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                String albumImageName = null;

                if (tagBundle != null)
                {
                    try
                    {
                        // The image is written to "albumBitmap.png" as JPEG at quality 100. The
                        // file name is sent whenever the bundle is non-null, even when it holds no
                        // image; the stream is still opened in that case and leaves an empty file.
                        Bitmap albumBitmap = tagBundle.getParcelable("IMAGE");
                        albumImageName = "albumBitmap.png";
                        FileOutputStream stream = openFileOutput("albumBitmap.png", MODE_PRIVATE);

                        if (albumBitmap != null)
                        {
                            albumBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            // The bitmap is recycled once written, so it must not be drawn or
                            // parceled after this.
                            albumBitmap.recycle();
                        }

                        stream.close();
                        Log.d("BitmapWrittenToStream", "run:Invoked ");
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    try
                    {
                        if (tagBundle.getParcelable("IMAGE") != null)
                        {
                            // The bitmap is removed before the bundle goes out, so only the file
                            // name, not the recycled image, travels in the broadcast.
                            tagBundle.remove("IMAGE");
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.e("ExceptionRaised", "run: " + ex);
                        ex.printStackTrace();
                    }
                }

                Intent intent = new Intent("saveTagResult");
                intent.putExtra("renameId", renameId);
                intent.putExtra("albumImage", albumImageName);
                intent.putExtra("BUNDLE", tagBundle);
                sendBroadcast(intent);
            }

        }, 500);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Search is collapsed and the adapter is handed the full mediaList, so the
                // retagged item shows up in the unfiltered list at the restored position.
                if (!searchView.isIconified())
                {
                    searchView.onActionViewCollapsed();
                }

                String searchId = getSharedPreferences("com.McDevelopers.sonaplayer", MODE_PRIVATE).getString("searchId", "");
                int length = mediaList.size();

                for (int i = 0; i < length; i++)
                {
                    if (mediaList.get(i).id.equals(searchId))
                    {
                        searchIndex = i;
                        break;
                    }
                }

                if (listStyle == 0)
                {
                    largeAdapter.setCurrentPosition(searchIndex);
                    largeAdapter.updateList(mediaList);
                }
                else if (listStyle == 1)
                {
                    listAdapter.setCurrentPosition(searchIndex);
                    listAdapter.updateList(mediaList);
                }
                else if (listStyle == 2)
                {
                    smallAdapter.setCurrentPosition(searchIndex);
                    smallAdapter.updateList(mediaList);
                }

                allMediaHeader.setText("All Media ( " + mediaList.size() + " )");
                allMediaHeader.setVisibility(View.VISIBLE);
            }

        }, 2500);
    }

    /**
     * Stops the marquee and hides the bar if it is open. Hiding the bar does not consume the
     * press: the activity still closes. In mark mode it broadcasts QueueToggle with StartActivity,
     * so the player reopens, before finishing.
     */
    @Override
    public void onBackPressed()
    {

        if(marqueeEnabled)
        {
            handler.removeCallbacks(marqueeRunnable);
        }

        if(selectionMode)hideOptionPanel();

        if(markMode)
        {
            Intent intent = new Intent("QueueToggle");
            intent.putExtra("StartActivity", true);
            sendBroadcast(intent);

            finish();

        }

        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen from saved preferences and the shared library. It creates the one adapter
     * for the stored style, wires the fast scroller, search, marquee scroll handling, item taps
     * and long presses, and the layout switch, then enters selection mode directly when launched
     * in mark mode.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        getWindow().setBackgroundDrawable(null);
        Intent intent =getIntent();
        // Static flags from an earlier instance are reset here so they do not change this
        // instance's result handling or selection state.
        awaitingSdCardPermission = false;
        fastScroller=findViewById(R.id.fast_scroller);
        allMediaHeader=findViewById(R.id.all_media_header);
        prefs = this.getSharedPreferences("com.McDevelopers.sonaplayer", MODE_PRIVATE);
        listStyle =prefs.getInt("listStyle",1);
        marqueeEnabled=prefs.getBoolean("marqueeFlag",true);
        String uriString=prefs.getString("SDCardUri",null);

        // A saved tree grant is reused, so an SD delete can go ahead without asking again after a
        // restart.
        if (!TextUtils.isEmpty(uriString))
        {
            sdCardUri = Uri.parse(uriString);
            Log.d("MediaListActivity", "onCreate: SdcardUri:"+uriString);
        }

        // The same list object as the library, not a copy.
        mediaList = MediaLibrary.allMedia;
        selectionMode=false;
        deleteFailed=false;
        // Mark mode is read before the adapters exist; it is acted on at the end of onCreate, once
        // the option bar can be attached.
        markMode=intent.getBooleanExtra("MARK",false);

        allMediaHeader.setText("All Media ( " + mediaList.size() + " )");

        recyclerView = findViewById(R.id.recyclerview);
        layoutStyleButton=findViewById(R.id.layout_style);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(-1);

        if(listStyle==0)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            largeAdapter=new LargeMediaAdapter(mediaList, getApplication());
            // Stable ids let the list keep item views matched to their items when
            // notifyDataSetChanged redraws marks.
            largeAdapter.setHasStableIds(true);
            recyclerView.setAdapter(largeAdapter);
            layoutStyleButton.setImageResource(R.drawable.list_large_icon);
        }

        else if(listStyle==1)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            listAdapter=new VideoListAdapter(mediaList, getApplication());
            listAdapter.setHasStableIds(true);
            recyclerView.setAdapter(listAdapter);
            layoutStyleButton.setImageResource(R.drawable.list_grid_icon);
        }

        else if(listStyle==2)
        {
            recyclerView.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(this, 2));
            smallAdapter=new SmallMediaAdapter(mediaList, getApplication());
            smallAdapter.setHasStableIds(true);
            recyclerView.setAdapter(smallAdapter);
            layoutStyleButton.setImageResource(R.drawable.list_small_icon);

        }

        // With an empty library the list is hidden, the no-media stub is inflated, and the layout
        // switch is disabled, so the code that reads the layout manager never runs on an empty
        // screen.
        if(mediaList.size()==0)
        {
            fastScroller.setEnabled(false);
            recyclerView.setVisibility(View.GONE);

            ViewStub noMusicNotificationStub = findViewById(R.id.viewStub_no_music);

            noMusicNotificationStub.inflate();

            noMusicNotificationStub.setVisibility(View.VISIBLE);

            layoutStyleButton.setEnabled(false);
        }

        xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator fastScrollerSectionIndicator = findViewById(R.id.fast_scroller_section_title_indicator);

        // The fast scroller needs the list's scroll events to move its handle, and needs the list
        // to jump to when dragged.
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

        RecyclerView.ItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        // Slow one-second add and remove animations make rows disappear visibly when the list
        // shrinks.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setSectionIndicator(fastScrollerSectionIndicator);
        getWindow().setBackgroundDrawable(null);

        setupSearch();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if(marqueeEnabled)
        {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Marquee stops while the finger drags the list and is restarted by the delayed
                    // run from onScrolled.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        try {
                            if (listStyle == 0 || listStyle == 1) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

                                    layoutManager.findViewByPosition(i).findViewById(R.id.title).setSelected(false);
                                }
                            } else if (listStyle == 2) {
                                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

                                    layoutManager.findViewByPosition(i).findViewById(R.id.video_title).setSelected(false);
                                }
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    handler.removeCallbacks(marqueeRunnable);
                    handler.postDelayed(marqueeRunnable, 3000);
                }
            });
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(MediaListActivity.this, recyclerView, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position)
            {
                if (marqueeEnabled)
                {
                    handler.removeCallbacks(marqueeRunnable);
                }

                if (view instanceof androidx.appcompat.widget.AppCompatImageButton || (listStyle == 2 && view instanceof androidx.appcompat.widget.AppCompatTextView))
                {
                    // Opening the popup ends any selection, so the popup's actions never mix with
                    // marked items.
                    if (selectionMode)
                    {
                        hideOptionPanel();
                    }

                    String titleString="";
                    String albumIdString="";
                    String mediaIdString="";
                    String albumString="";
                    String metaString="";
                    String pathString="";

                    if (listStyle == 0)
                    {
                        // Titles longer than 15 characters are shown alone. Shorter ones get the
                        // artist added, so "Intro" by "Band" shows as "Intro - Band".
                        if(largeAdapter.items.get(position).title.length()>15)
                        {
                            titleString=largeAdapter.items.get(position).title;
                        }

                        else
                        {
                            titleString = largeAdapter.items.get(position).title + " - " + largeAdapter.items.get(position).artist;
                        }

                        albumString = largeAdapter.items.get(position).album;
                        // Meta line joins duration, extension and size, e.g. "03:25 | MP3 | "
                        // followed by the size field.
                        metaString = formatDuration(largeAdapter.items.get(position).duration) + " | " + getFileExtensionUpper(largeAdapter.items.get(position).path) + " | " + largeAdapter.items.get(position).size;
                        pathString = largeAdapter.items.get(position).path;
                        albumIdString = largeAdapter.items.get(position).albumId;
                        mediaIdString = largeAdapter.items.get(position).id;

                    }

                    else if (listStyle == 1)
                    {
                        if(listAdapter.items.get(position).title.length()>15)
                        {
                            titleString=listAdapter.items.get(position).title;
                        }

                        else
                        {
                            titleString = listAdapter.items.get(position).title + " - " + listAdapter.items.get(position).artist;
                        }

                        albumString = listAdapter.items.get(position).album;
                        metaString = formatDuration(listAdapter.items.get(position).duration) + " | " + getFileExtensionUpper(listAdapter.items.get(position).path) + " | " + listAdapter.items.get(position).size;
                        pathString = listAdapter.items.get(position).path;
                        albumIdString = listAdapter.items.get(position).albumId;
                        mediaIdString = listAdapter.items.get(position).id;
                    }

                    else if (listStyle == 2)
                    {
                        if(smallAdapter.items.get(position).title.length()>15)
                        {
                            titleString=smallAdapter.items.get(position).title;
                        }

                        else
                        {
                            titleString = smallAdapter.items.get(position).title + " - " + smallAdapter.items.get(position).artist;
                        }

                        albumString = smallAdapter.items.get(position).album;
                        metaString = formatDuration(smallAdapter.items.get(position).duration) + " | " + getFileExtensionUpper(smallAdapter.items.get(position).path) + " | " + smallAdapter.items.get(position).size;
                        pathString = smallAdapter.items.get(position).path;
                        albumIdString = smallAdapter.items.get(position).albumId;
                        mediaIdString = smallAdapter.items.get(position).id;
                    }

                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);

                    if (vibrator != null)
                    {

                        vibrator.vibrate(30);
                    }

                    showItemPopup(getApplicationContext(),titleString,albumString,metaString,pathString,albumIdString,position,mediaIdString);

                }

                else
                {

                    if(!selectionMode)
                    {
                        // The keyboard is closed before finishing, so it does not stay open over
                        // the screen this activity returns to.
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        Intent intent = new Intent();

                        if (listStyle == 0)
                        {
                            intent.putExtra("mediaId", largeAdapter.items.get(position).id);
                        }
                        else if (listStyle == 1)
                        {
                            intent.putExtra("mediaId", listAdapter.items.get(position).id);
                        }

                        else if (listStyle == 2)
                        {
                            intent.putExtra("mediaId", smallAdapter.items.get(position).id);
                        }

                        // The caller gets the chosen item's MediaStore id under "mediaId".
                        setResult(RESULT_OK, intent);

                        finish();
                    }

                    else
                    {
                        if(listStyle==0)
                        {
                            largeAdapter.toggleMark(position);
                            markCountText.setText(largeAdapter.getMarkedCountText());
                        }

                        else if(listStyle==1)
                        {
                            listAdapter.toggleMark(position);
                            markCountText.setText(listAdapter.getMarkedCountText());
                        }

                        else if(listStyle==2)
                        {
                            smallAdapter.toggleMark(position);
                            markCountText.setText(smallAdapter.getMarkedCountText());
                        }

                        lastClickedPosition=position;

                        // A single toggle means the selection may no longer be "all", so the
                        // mark-all box is unchecked.
                        if(markAllCheckBox.isChecked())markAllCheckBox.setChecked(false);
                    }

                }
            }

            @Override
            public void onItemLongClick(View view, int position)
            {

                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(50);

                if (!selectionMode)
                {
                    selectionMode = true;

                    if (listStyle == 0)
                    {
                        largeAdapter.setSelectionMode(true);
                    }
                    else if (listStyle == 1)
                    {
                        listAdapter.setSelectionMode(true);
                    }
                    else if (listStyle == 2)
                    {
                        smallAdapter.setSelectionMode(true);
                    }

                    showOptionPanel();
                }

                if (listStyle == 0)
                {
                    if(lastClickedPosition!=-1&&lastClickedPosition<position)
                    {
                        for(int i=lastClickedPosition+1;i<=position;i++)
                        {
                            largeAdapter.toggleMark(i);
                        }
                    }
                    else if(lastClickedPosition!=-1&&lastClickedPosition>position)
                    {
                        for(int i=lastClickedPosition-1;i>=position;i--)
                        {
                            largeAdapter.toggleMark(i);
                        }
                    }
                    else
                    {
                        largeAdapter.toggleMark(position);
                    }

                    if(markAllCheckBox.isChecked())markAllCheckBox.setChecked(false);

                    // The long-pressed item becomes the new anchor, so ranges can be chained.
                    lastClickedPosition=position;
                    largeAdapter.notifyDataSetChanged();
                    markCountText.setText(largeAdapter.getMarkedCountText());
                }
                else if (listStyle == 1)
                {
                    if(lastClickedPosition!=-1&&lastClickedPosition<position)
                    {
                        for(int i=lastClickedPosition+1;i<=position;i++)
                        {
                            listAdapter.toggleMark(i);
                        }
                    }
                    else if(lastClickedPosition!=-1&&lastClickedPosition>position)
                    {
                        for(int i=lastClickedPosition-1;i>=position;i--)
                        {
                            listAdapter.toggleMark(i);
                        }
                    }
                    else
                    {
                        listAdapter.toggleMark(position);
                    }

                    if(markAllCheckBox.isChecked())markAllCheckBox.setChecked(false);

                    lastClickedPosition=position;
                    listAdapter.notifyDataSetChanged();
                    markCountText.setText(listAdapter.getMarkedCountText());
                }
                else if (listStyle == 2)
                {
                    if(lastClickedPosition!=-1&&lastClickedPosition<position)
                    {
                        for(int i=lastClickedPosition+1;i<=position;i++)
                        {
                            smallAdapter.toggleMark(i);
                        }
                    }
                    else if(lastClickedPosition!=-1&&lastClickedPosition>position)
                    {
                        for(int i=lastClickedPosition-1;i>=position;i--)
                        {
                            smallAdapter.toggleMark(i);
                        }
                    }
                    else
                    {
                        smallAdapter.toggleMark(position);
                    }

                    if(markAllCheckBox.isChecked())markAllCheckBox.setChecked(false);

                    lastClickedPosition=position;
                    smallAdapter.notifyDataSetChanged();
                    markCountText.setText(smallAdapter.getMarkedCountText());

                }

            }
        }));

        // Cycles the layout 0 → 1 → 2 → 0. It builds a new adapter over mediaList, restores the
        // first visible position and saves the new style. Selection is ended first, because marks
        // belong to the old adapter instance.
        layoutStyleButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v)
            {
                ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(20);

                if(selectionMode)hideOptionPanel();

                // GridLayoutManager extends LinearLayoutManager, so this cast holds in every
                // style.
                savedScrollPosition=((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                switch (listStyle)
                {
                    case 0:
                        recyclerView.setLayoutManager(new LinearLayoutManager(MediaListActivity.this));
                        listAdapter=new VideoListAdapter(mediaList, getApplication());
                        recyclerView.setAdapter(listAdapter);
                        recyclerView.scrollToPosition(savedScrollPosition);

                        prefs = getSharedPreferences("com.McDevelopers.sonaplayer", MODE_PRIVATE);
                        prefsEditor= prefs.edit();
                        prefsEditor.putInt("listStyle",1);
                        // commit writes synchronously, so the style is saved before the click
                        // returns.
                        prefsEditor.commit();

                        listStyle=1;
                        layoutStyleButton.setImageResource(R.drawable.list_grid_icon);
                        break;

                    case 1:
                        recyclerView.setLayoutManager(new GridLayoutManager(MediaListActivity.this,2));
                        smallAdapter=new SmallMediaAdapter(mediaList, getApplication());
                        recyclerView.setAdapter(smallAdapter);
                        recyclerView.scrollToPosition(savedScrollPosition);

                        prefs = getSharedPreferences("com.McDevelopers.sonaplayer", MODE_PRIVATE);
                        prefsEditor= prefs.edit();
                        prefsEditor.putInt("listStyle",2);
                        prefsEditor.commit();

                        listStyle=2;

                        layoutStyleButton.setImageResource(R.drawable.list_small_icon);
                        break;

                    case 2:
                        recyclerView.setLayoutManager(new LinearLayoutManager(MediaListActivity.this));
                        largeAdapter=new LargeMediaAdapter(mediaList, getApplication());
                        recyclerView.setAdapter(largeAdapter);
                        recyclerView.scrollToPosition(savedScrollPosition);

                        prefs = getSharedPreferences("com.McDevelopers.sonaplayer", MODE_PRIVATE);
                        prefsEditor= prefs.edit();
                        prefsEditor.putInt("listStyle",0);
                        prefsEditor.commit();

                        listStyle=0;
                        layoutStyleButton.setImageResource(R.drawable.list_large_icon);
                        break;

                }

            }
        });

        // Opened for marking: selection mode is on from the start. The adapter is redrawn so every
        // row shows its mark control.
        if(markMode)
        {
            selectionMode = true;
            showOptionPanel();

            RecyclerView.Adapter adapter = null;

            if(listStyle==0)
            {
                largeAdapter.setSelectionMode(true);
                adapter=largeAdapter;
            }
            else if(listStyle==1)
            {
                listAdapter.setSelectionMode(true);
                adapter=listAdapter;
            }
            else if(listStyle==2)
            {
                smallAdapter.setSelectionMode(true);
                adapter=smallAdapter;
            }

            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Detaches the adapter and drops the dialog references. Static fields such as mediaList,
     * sdCardUri, listStyle and the pending bundles are left untouched and outlive this instance.
     */
    @Override
    public void onDestroy() {

        recyclerView.setAdapter(null);
        recyclerView=null;
        permissionDialog =null;
        permissionDialogBuilder=null;
        markMode=false;
        Runtime.getRuntime().gc();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * The saved position is restored on return only when neither selection mode nor the popup is
     * active, so an open selection or popup keeps the user's place.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        boolean popupIsShown=false;

        if (popupWindow!=null)
        {
            popupIsShown = popupWindow.isShowing();
        }

        if(!selectionMode&&!popupIsShown)
        {
            restoreScrollPosition();
        }

    }

    @Override
    public void onStart()
    {

        super.onStart();

    }

    /**
     * Called by the info dialog to choose album art. Its arguments are stashed in static fields so
     * the dialog can be rebuilt once the picker (request 2) and the crop (request 3) return, even
     * if this instance is recreated in the same process meanwhile.
     */
    @Override
    public void onPickAlbumImage(Bundle infoMap,String currentPath,boolean isVideo,String id,Bundle metaItem,Bundle tagsMap)
    {
        MediaListActivity.pendingInfoBundle =infoMap;
        MediaListActivity.pendingPath =currentPath;
        MediaListActivity.pendingIsVideo =isVideo;
        MediaListActivity.pendingMediaId =id;
        MediaListActivity.pendingMetaBundle =metaItem;
        MediaListActivity.pendingTagBundle =tagsMap;

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 2);
    }

    /**
     * The flag makes the request 1 result only confirm the grant, instead of resuming a delete.
     */
    @Override
    public void onRequestSdCardPermission()
    {
        awaitingSdCardPermission=true;
        showSdCardPermissionDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        String uriPath;
        Uri selectedImage;
        Uri croppedImageUri;

        switch (requestCode)
        {
            // Request 1 is the SD tree grant. The URI is kept as a persistable permission and
            // saved, and then either a toast is shown, for the info dialog, or the interrupted
            // delete resumes: the single-item confirm if one is pending, otherwise the batch
            // delete.
            case 1:
            {
                if(resultCode == RESULT_OK)
                {
                    sdCardUri = data.getData();
                    if(sdCardUri!= null)
                    {
                        int takeFlags = data.getFlags();
                        // Only the read bit returned by the picker is kept, and write is always
                        // added: returned read|write|persistable becomes read|write, the only
                        // modes takePersistableUriPermission accepts.
                        takeFlags = (takeFlags & Intent.FLAG_GRANT_READ_URI_PERMISSION) | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        getContentResolver().takePersistableUriPermission(sdCardUri, takeFlags);

                        Log.d("SDcardUri", "onActivityResult: Uri:  " + sdCardUri.toString());

                        prefs = this.getSharedPreferences("com.McDevelopers.sonaplayer", MODE_PRIVATE);
                        prefsEditor=prefs.edit();
                        prefsEditor.putString("SDCardUri",sdCardUri.toString());
                        prefsEditor.putBoolean("canReadSD",true);
                        prefsEditor.commit();

                        if(awaitingSdCardPermission)
                        {
                            ToastHelper.showVibratingToast(getApplicationContext(),"Permission Granted",0);
                            awaitingSdCardPermission=false;
                        }

                        else
                        {
                            // A fresh spinner is shown only for the batch rerun; the single-item
                            // confirm shows its own when DELETE is pressed again.
                            if(!pendingDeleteFlag)
                            {
                                showDeletingProgress();
                            }

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    if (pendingDeleteFlag)
                                    {
                                        showDeleteConfirmDialog(pendingDeletePath,pendingDeleteId);
                                    }

                                    else
                                    {
                                        deleteSelectedMedia();
                                    }
                                }

                            }, 500);

                        }

                    }
                }

                break;
            }

            // Request 2 is the album-art pick. The content URI is resolved to a file path, and the
            // crop is started from it.
            case 2:
            {
                if(resultCode == RESULT_OK && data != null)
                {
                    selectedImage= data.getData();
                    Log.e("UriReceived", "onActivityResult: AlbumUri: "+selectedImage.toString());

                    FilePathResolver pathResolver=new FilePathResolver();

                    uriPath=pathResolver.getPath(ApplicationContextProvider.getContext(),selectedImage);

                    Log.d("UriToPath", "onActivityResult: "+uriPath);
                    startImageCrop(Uri.fromFile(new File(uriPath)),uriPath);
                }

                break;
            }

            // Request 3 is the crop result. The open info dialog is replaced by a new one, built
            // from the pending fields, that carries the cropped bitmap. On any failure it reopens
            // without an image. A cancelled crop changes nothing.
            case 3:
            {
                if(resultCode == RESULT_OK && data != null)
                {
                    try
                    {
                        if(infoDialog!=null)
                        {
                            infoDialog.dismiss();
                        }
                        croppedImageUri= data.getData();
                        Log.e("CroppedUriReceived", "onActivityResult:Uri: "+croppedImageUri.toString());
                        // Decoding also deletes the temporary crop file, so this URI cannot be
                        // read again afterwards.
                        Bitmap bitmap=decodeAndDeleteTempBitmap(croppedImageUri);

                        showInfoDialog(getApplicationContext(),pendingInfoBundle,pendingPath,pendingIsVideo,false,pendingMediaId,pendingMetaBundle,true,bitmap,pendingTagBundle);

                    }
                    catch (Throwable ex)
                    {
                        ToastHelper.showVibratingToast(getApplicationContext(),"Something Went Wrong",0);
                        showInfoDialog(getApplicationContext(),pendingInfoBundle,pendingPath,pendingIsVideo,false,pendingMediaId,pendingMetaBundle,true,null,pendingTagBundle);
                    }
                }

                break;
            }
        }

    }
}
