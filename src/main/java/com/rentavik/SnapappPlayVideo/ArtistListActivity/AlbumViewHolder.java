package com.rentavik.SnapappPlayVideo.ArtistListActivity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.rentavik.SnapappPlayVideo.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * One track row of the album list: title, album art and the check box of check mode.
 */
public class AlbumViewHolder extends ChildViewHolder {
    private final TextView title;
    private final ImageView albumArt;
    private final CheckBox checkBox;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.album_track_title);
        albumArt = itemView.findViewById(R.id.album_track_art);
        checkBox = itemView.findViewById(R.id.album_track_check);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Loads the art of the track at path; in check mode every toggle rebinds the rows, so the
     * art comes without the cross-fade that would flash it.
     */
    public void setAlbumArt(String path, boolean checkMode) {
        loadArt(albumArt, path, checkMode);
    }

    /** Shared with the album headers. */
    static void loadArt(ImageView view, String path, boolean checkMode) {
        // Glide.with(view) ties the load to the lifecycle of the view's screen. A null or
        // unreadable path ends on default_album.
        RequestBuilder<Drawable> request = Glide.with(view).load(path)
                .placeholder(R.drawable.loading_art).error(R.drawable.default_album);
        if (checkMode) {
            request = request.dontAnimate();
        } else {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        // into() replaces the view's earlier request, so a recycled row never ends up with the art
        // of the track it showed before.
        request.into(view);
    }

    public void showCheckBox(boolean show) {
        // GONE rather than INVISIBLE, so outside check mode the row leaves no room for the box.
        checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
