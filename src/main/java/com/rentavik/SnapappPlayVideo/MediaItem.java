package com.rentavik.SnapappPlayVideo;

/**
 * One audio or video file of the device's media library.
 */
public class MediaItem {
    public final String id;
    public final String title;
    public final String album;
    public final String artist;
    public final String path;
    public final String albumId;
    /** Length in milliseconds. */
    public final long duration;
    /** Size as shown text, such as "3.2 MB". */
    public final String size;
    /** What the list is sorted by; its first letter is the fast scroller's section. */
    public final String name;

    public MediaItem(String id, String title, String album, String artist, String path, String albumId,
                     long duration, String size, String name) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.path = path;
        this.albumId = albumId;
        this.duration = duration;
        this.size = size;
        this.name = name;
    }
}
