package com.rentavik.SnapappPlayVideo.ArtistListActivity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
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

    public void setGroup(ExpandableGroup group) {
        title.setText(group.getTitle());
    }

    /**
     * Shows the album's cover and subtitle; in check mode the cover comes without cross-fade, as
     * in the track rows.
     */
    public void setDetails(String coverPath, boolean checkMode, String subtitleText) {
        subtitle.setText(subtitleText);
        RequestBuilder<Drawable> request = Glide.with(cover).load(coverPath)
                .placeholder(R.drawable.loading_art).error(R.drawable.default_album);
        if (checkMode) {
            request = request.dontAnimate();
        } else {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(cover);
    }
}
