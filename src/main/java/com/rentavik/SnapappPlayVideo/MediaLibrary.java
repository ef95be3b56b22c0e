package com.rentavik.SnapappPlayVideo;

import com.rentavik.SnapappPlayVideo.QueueListActivity.QueueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media library as the app sees it, and the play queue.
 */
public class MediaLibrary {
    /** Every audio and video file; reloaded in place, so holders of this list see the change. */
    public static final List<MediaItem> allMedia = new ArrayList<>();
    public static final List<QueueItem> queue = new ArrayList<>();

    /** Keeps the queue so that it outlasts the screen. */
    public static void updateQueue() {
    }
}
