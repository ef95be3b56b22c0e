/*
 * Holds the views of one list row, each looked up once by its id when the holder is created.
 * VideoListAdapter's bind step then sets the title, meta text, thumbnail and checkbox directly
 * through these fields, without searching the layout again.
 */
package com.rentavik.SnapappPlayVideo.videolist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.SnapappPlayVideo.R;

@SuppressWarnings("all")
public class VideoViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    TextView descriptionView;
    TextView metaView;
    ImageView thumbnailView;
    CheckBox markBox;

    public VideoViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        metaView = view.findViewById(R.id.song_meta);
        thumbnailView = view.findViewById(R.id.album_imageView);
        markBox = view.findViewById(R.id.mark_box_vl);
    }
}
