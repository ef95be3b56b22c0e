package com.rentavik.SnapappPlayVideo;

/**
 * A marked file: its media library id and its path.
 */
public class MediaFile {
    public final String id;
    public final String path;

    public MediaFile(String id, String path) {
        this.id = id;
        this.path = path;
    }
}
