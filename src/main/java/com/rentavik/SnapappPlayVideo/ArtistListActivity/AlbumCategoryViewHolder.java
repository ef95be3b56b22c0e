package com.rentavik.SnapappPlayVideo.ArtistListActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavik.SnapappPlayVideo.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * One album header of the album list; a tap on it expands or collapses the album.
 */
public class AlbumCategoryViewHolder extends GroupViewHolder {
    private final TextView title;
    private final TextView subtitle;
    private final ImageView cover;

    public AlbumCategoryViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.album_group_title);
        subtitle = itemView.findViewById(R.id.album_group_subtitle);
        cover = itemView.findViewById(R.id.album_group_cover);
    }

    /**
     * Only the title comes from the group. The subtitle and cover wait for setDetails.
     */
    public void setGroup(ExpandableGroup group) {
        title.setText(group.getTitle());
    }

    /**
     * Shows the album's cover and subtitle; in check mode the cover comes without cross-fade, as
     * in the track rows.
     */
    public void setDetails(String coverPath, boolean checkMode, String subtitleText) {
        subtitle.setText(subtitleText);
        // Same request as a track row: loading_art while it loads, and default_album when the path
        // gives no picture.
        AlbumViewHolder.loadArt(cover, coverPath, checkMode);
    }
}
