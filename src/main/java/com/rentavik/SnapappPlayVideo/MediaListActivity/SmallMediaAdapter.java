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
 * The media list as a two-column grid: the list adapter with the grid tile layout, whose title
 * has the id video_title.
 */
public class SmallMediaAdapter extends VideoListAdapter {

    public SmallMediaAdapter(List<MediaItem> items, Context context) {
        super(items, context);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the layout and titleView differ from VideoListAdapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videolist_grid_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        // Set after the holder's constructor has run, so titleView is the tile's video_title
        // whatever the constructor chose.
        holder.titleView = view.findViewById(R.id.video_title);
        return holder;
    }
}
