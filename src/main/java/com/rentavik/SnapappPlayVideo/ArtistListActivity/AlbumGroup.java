package com.rentavik.SnapappPlayVideo.ArtistListActivity;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Holds one album's tracks; the title and songs are also handed to the superclass constructor,
 * which reads them back through getItems().
 */
public class AlbumGroup extends ExpandableGroup<Track> {

    private int id;
    private String title;
    private String cover;
    private List<Track> songs;
    private String artist;
    private String subtitle;


    public AlbumGroup(Long id, String title, String cover, List<Track> songs, String artist, String subtitle) {
        super(title, songs);
        // Unboxing fails with a NullPointerException on a null id, and ids beyond int range are
        // truncated.
        this.id=id.intValue();
        this.title = title;
        this.songs = songs;
        this.cover = cover;
        this.artist = artist;
        this.subtitle = subtitle;
    }


    /**
     * Two albums are equal when their ids are, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof AlbumGroup)) return false;

        return id == ((AlbumGroup) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public List<Track> getSongs() {
        return songs;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
