/*
 * Shows the media list with the large row layout. Everything except view creation comes from
 * VideoListAdapter.
 */
package com.rentavik.SnapappPlayVideo.MediaListActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.SnapappPlayVideo.MediaItem;
import com.rentavik.SnapappPlayVideo.R;
import com.rentavik.SnapappPlayVideo.videolist.VideoListAdapter;
import com.rentavik.SnapappPlayVideo.videolist.VideoViewHolder;

import java.util.List;

/**
 * The media list in large rows: the list adapter with the large row layout.
 */
public class LargeMediaAdapter extends VideoListAdapter {

    public LargeMediaAdapter(List<MediaItem> items, Context context) {
        super(items, context);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, so the row gets the parent's layout
        // params and the list attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videolist_item_large, parent, false);
        return new VideoViewHolder(view);
    }
}
