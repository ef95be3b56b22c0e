/*
 * Carries one track's metadata and lets Android pass it between components as a Parcelable.
 * writeToParcel writes six strings and the duration in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Equality and hashing both use the
 * id, album, artist, path and display title, so thumbnail and duration affect neither.
 */
package com.rentavik.SnapappPlayVideo.ArtistListActivity;

import android.os.Parcel;
import android.os.Parcelable;

public class Track implements Parcelable {

    /**
     * The six strings and the duration travel through the Parcel.
     */
    private String title,id,album,artist,path,thumbnail;
    private long duration;

    /**
     * Reads must stay in the order writeToParcel writes; swapping two reads would put, for
     * example, the album into the id field.
     */
    protected Track(Parcel in) {
        title = in.readString();
        id = in.readString();
        album = in.readString();
        artist = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        duration = in.readLong();
    }

    public Track(String title, String id, String album, String artist, String path, String thumbnail, long duration, long favourite) {
        this.title = title;
        this.id = id;
        this.album = album;
        this.artist = artist;
        this.path = path;
        this.thumbnail = thumbnail;
        this.duration = duration;
    }

    public String getAlbum()
    {
        return album;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof Track)) return false;

        Track track = (Track) o;

        // The display title is compared instead of the raw title, so two tracks whose short titles
        // match but whose artists differ also differ through the appended artist suffix.
        if (!getId().equals(track.getId())) return false;
        if (!getAlbum().equals(track.getAlbum())) return false;
        if (!getArtist().equals(track.getArtist())) return false;
        if (!getPath().equals(track.getPath())) return false;
        return getDisplayTitle() != null ?
                getDisplayTitle().equals(track.getDisplayTitle()) :
                track.getDisplayTitle() == null;

    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        // Combines the same five values that equals checks, counting each null as 0 and
        // multiplying by 31 at each step, so equal tracks give equal hashes.
        int result = getDisplayTitle() != null ? getDisplayTitle().hashCode() : 0;
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getAlbum() != null ? getAlbum().hashCode() : 0);
        result = 31 * result + (getArtist() != null ? getArtist().hashCode() : 0);
        result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
        return result;
    }

    public long getDuration() {
        return duration;
    }

    public String getArtist() {
        return artist;
    }

    public String getId() {
        return id;
    }

    // Short titles get the artist appended
    public String getDisplayTitle() {
        // The cutoff is strict: a 15-character title still gets the suffix, while a 16-character
        // one is returned alone; a title "Intro" by artist "X" shows as "Intro - X".
        if (title.length() > 15)
            return title;
        else
            return title + " - " + artist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(path);
        dest.writeString(thumbnail);
        dest.writeLong(duration);
    }

    /**
     * Android uses this static field to rebuild a Track from a Parcel, and newArray to make an
     * empty typed array of the requested size.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
