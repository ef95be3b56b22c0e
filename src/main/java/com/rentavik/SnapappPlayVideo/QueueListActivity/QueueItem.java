/*
 * One play-queue entry whose fields cannot change after construction. MediaLibrary stores each
 * field under its own JSON key and reads it back into this constructor.
 */
package com.rentavik.SnapappPlayVideo.QueueListActivity;

/**
 * One entry of the play queue.
 */
public class QueueItem {
    public final String title;
    public final long duration;
    public final String size;
    public final String path;
    public final String id;
    public final String artist;

    public QueueItem(String title, long duration, String size, String path, String id, String artist) {
        this.title = title;
        this.duration = duration;
        this.size = size;
        this.path = path;
        this.id = id;
        this.artist = artist;
    }
}
