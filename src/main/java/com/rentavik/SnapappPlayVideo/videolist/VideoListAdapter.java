/*
 * Binds a list of MediaItem records to video rows in a RecyclerView, showing each row's title, a
 * duration, extension and size line, a thumbnail loaded from the file path, and an optional
 * checkbox. setSelectionMode switches the checkboxes on. Marks are kept per row position in a
 * static SparseBooleanArray: toggleMark and markAll write them, and getMarkedFiles, getMarkedItems
 * and the count methods read them back in list order. Because marks are keyed by position,
 * updateList and setSelectionMode clear them. setCurrentPosition gives one row a highlighted
 * background.
 */
package com.rentavik.SnapappPlayVideo.videolist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.rentavik.SnapappPlayVideo.ApplicationContextProvider;
import com.rentavik.SnapappPlayVideo.GlideHelper;
import com.rentavik.SnapappPlayVideo.MediaFile;
import com.rentavik.SnapappPlayVideo.MediaItem;
import com.rentavik.SnapappPlayVideo.QueueListActivity.QueueItem;
import com.rentavik.SnapappPlayVideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("all")
public class VideoListAdapter extends RecyclerView.Adapter<VideoViewHolder> implements SectionIndexer {

    /**
     * Row positions index this list, and they are also the keys of markedStates; updateList
     * replaces it.
     */
    public List<MediaItem> items;
    private Context context;
    /**
     * These flags are static, so every adapter shares them, and the flags set by the most recently
     * built adapter win; each constructor resets allowMarking to false.
     */
    private static boolean autoAnimate, allowMarking;
    private RequestOptions placeholderOptions;
    /**
     * Static, so marks are shared across adapter instances; the constructor clears them, so each
     * new adapter starts with no rows marked.
     */
    private static SparseBooleanArray markedStates = new SparseBooleanArray();
    /**
     * getMarkedFiles clears and refills this same list on every call, so a list returned earlier
     * changes when the method is called again.
     */
    private static List<MediaFile> markedFiles = new ArrayList<>();
    private List<QueueItem> markedItems = new ArrayList<>();
    private DrawableCrossFadeFactory transitionOptions;
    /** The row setCurrentPosition marks; -1 marks none. */
    private int currentPosition = -1;

    public VideoListAdapter(List<MediaItem> items, Context context) {
        // The same drawable serves as both the loading placeholder and the error image; DATA
        // caches the fetched source data on disk.
        this.placeholderOptions = new RequestOptions()
                .placeholder(R.drawable.loading_art)
                .error(R.drawable.loading_art)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.HIGH);
        this.items = items;
        this.context = context;

        // The preference is read only here, so a change to it takes effect only when a new adapter
        // is built.
        SharedPreferences preferences = ApplicationContextProvider.getContext().getSharedPreferences("com.McDevelopers.sonaplayer", Context.MODE_PRIVATE);
        autoAnimate = preferences.getBoolean("isAnimEnabled", true);
        allowMarking = false;

        markedStates.clear();

        // Cross-fade is enabled so the loaded thumbnail fades in while the placeholder fades out.
        DrawableCrossFadeFactory.Builder options = new DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        transitionOptions = options.build();
    }

    /**
     * Returns the text after the last dot in upper case, e.g. "/v/clip.mp4" gives "MP4"; with no
     * dot, lastIndexOf gives -1, so the whole path is returned upper-cased.
     */
    private static String fileExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1).toUpperCase();
    }

    /**
     * Below 3,600,000 ms (one hour) the result is mm:ss, e.g. 125000 gives "02:05"; otherwise it
     * is hh:mm:ss, e.g. 3725000 gives "01:02:05".
     */
    private String formatDuration(long duration) {
        int sDuration = (int) duration;
        if (sDuration < 3600000) //if the duration is less than 1 hr convert to following format
            return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(sDuration), TimeUnit.MILLISECONDS.toSeconds(sDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sDuration)));

        else //else have the following format of duration
            return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(sDuration), TimeUnit.MILLISECONDS.toMinutes(sDuration) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(sDuration)), TimeUnit.MILLISECONDS.toSeconds(sDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sDuration)));

    }

    /**
     * Loads the animation resource again on every call and attaches it to the row's view.
     */
    public void animateItem(RecyclerView.ViewHolder holder) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anticipate_overshoot_interpolator);
        holder.itemView.setAnimation(animation);
    }


    /**
     * Counts marked positions from 0 up to the list size, so a stale key past the end is not
     * counted; e.g. 3 marked out of 20 rows gives "3 / 20".
     */
    public String getMarkedCountText() {
        int numSelected = 0;
        for (int i = 0; i < items.size(); i++) {
            if (markedStates.get(i, false)) {
                numSelected++;
            }
        }
        return numSelected + " / " + items.size();
    }

    /**
     * Builds one MediaFile, from the item's id and path, for each marked position, in list order.
     */
    public List<MediaFile> getMarkedFiles() {
        markedFiles.clear();
        Log.d("EnteredInGetMarkedFiles", "getMarkedFileList: itemArrayState Size: " + markedStates.size());
        for (int i = 0; i < items.size(); i++) {
            if (markedStates.get(i, false)) {
                MediaFile mediaFile = new MediaFile(items.get(i).id, items.get(i).path);
                markedFiles.add(mediaFile);
                Log.d("FileMarked", "path: " + items.get(i).path);
            }
        }
        return markedFiles;
    }

    /**
     * Builds one QueueItem for each marked position, copying the item's title, duration, size,
     * path, id and artist; like markedFiles, this list is cleared and reused on every call.
     */
    public List<QueueItem> getMarkedItems() {
        markedItems.clear();
        Log.d("EnteredInGetMarkedItems", "getMarkedItems: itemArrayState Size: " + markedStates.size());
        for (int i = 0; i < items.size(); i++) {
            if (markedStates.get(i, false)) {
                QueueItem queueItem = new QueueItem(items.get(i).title,
                        items.get(i).duration,
                        items.get(i).size,
                        items.get(i).path,
                        items.get(i).id,
                        items.get(i).artist);
                markedItems.add(queueItem);
                Log.d("FileMarked", "path: " + items.get(i).path);
            }
        }
        return markedItems;
    }

    /**
     * Counts marks the same way as getMarkedCountText, but returns the bare number.
     */
    public int getMarkedCount() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (markedStates.get(i, false)) {
                count++;
            }
        }
        return count;
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Titles longer than 15 characters are shown alone; shorter ones get " - " and the artist
        // appended.
        if (items.get(position).title.length() > 15) {
            holder.titleView.setText(items.get(position).title);
        } else {
            holder.titleView.setText(items.get(position).title + " - " + items.get(position).artist);
        }
        // Clears any selected state that a recycled holder may still carry from a previous row.
        holder.titleView.setSelected(false);
        holder.metaView.setText(formatDuration(items.get(position).duration) + " | " + fileExtension(items.get(position).path) + " | " + items.get(position).size);
        // The animation runs only outside selection mode, so toggling a mark, which rebinds every
        // row, does not replay it.
        if (autoAnimate && !allowMarking)
            animateItem(holder);
        // In selection mode the checkbox shows the stored mark, treating a missing entry as
        // unmarked; outside it the checkbox is set to GONE so it takes no space.
        if (allowMarking) {
            holder.markBox.setVisibility(View.VISIBLE);
            holder.markBox.setChecked(markedStates.get(position, false));
        } else {
            if (holder.markBox.getVisibility() == View.VISIBLE)
                holder.markBox.setVisibility(View.GONE);
        }

        // Loads the row's file as a bitmap, using the cross-fade and the placeholder options built
        // in the constructor.
        GlideHelper.with(holder.thumbnailView.getContext())
                .asBitmap()
                .loadUri(Uri.fromFile(new File(items.get(position).path)))
                .withTransition(BitmapTransitionOptions.withCrossFade(transitionOptions))
                .apply(placeholderOptions)
                .into(holder.thumbnailView);

        // The current row stands out by its background.
        holder.itemView.setBackgroundColor(position == currentPosition ? ContextCompat.getColor(context, R.color.list_current_row) : Color.TRANSPARENT);
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videolist_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Switching either way clears all marks, so selection always starts empty; this method does
     * not redraw, so rows show the new mode only when they are next bound.
     */
    public void setSelectionMode(boolean enabled) {
        allowMarking = enabled;
        markedStates.clear();
        markedItems.clear();
        markedFiles.clear();
        markedStates.clear();
        Log.d("SettingNewCheckFlag", "itemStateArrayCleared ");
    }

    /**
     * A missing entry counts as unmarked, so the first toggle on a row marks it and the second
     * unmarks it.
     */
    public void toggleMark(int position) {
        if (!markedStates.get(position, false)) {
            markedStates.put(position, true);
            Log.d("MarkReflected", "setMarkBox: " + markedStates.get(position, false));
            // notifyDataSetChanged() redraws every row so the checkbox state shown matches the stored marks.
            notifyDataSetChanged();
        } else {
            markedStates.put(position, false);
            notifyDataSetChanged();
            Log.d("MarkReflected", "setMarkBox: " + markedStates.get(position, false));
        }
    }

    /**
     * Writes an explicit true or false for every position from 0 to size - 1, then redraws all
     * rows.
     */
    public void markAll(boolean mark) {
        for (int i = 0; i < items.size(); i++) {
            markedStates.put(i, mark);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks are cleared first because they are keyed by position and would otherwise point at
     * different items in the new list.
     */
    public void updateList(List<MediaItem> items) {
        markedFiles.clear();
        markedStates.clear();
        markedItems.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    /**
     * Clamps positions past the end to the last index; with an empty list that returns -1.
     */
    @Override
    public int getSectionForPosition(int pos) {
        return pos >= items.size() ? items.size() - 1 : pos;
    }

    /**
     * Each item is its own section, which matches the identity mapping in getSectionForPosition.
     */
    @Override
    public Object[] getSections() {
        return items.toArray();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the hash of the item's id.
        return items.get(position).id.hashCode();
    }

    /**
     * Marks the row at this position as the current one and redraws, so it stands out.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
