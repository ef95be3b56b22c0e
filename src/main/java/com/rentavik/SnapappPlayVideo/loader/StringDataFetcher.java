/*
 * Reads the picture embedded in a media file with MediaMetadataRetriever and gives Glide the bytes
 * as one in-memory stream. All the work happens inside loadData on the calling thread.
 */
package com.rentavik.SnapappPlayVideo.loader;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Glide data fetcher for a String model, a media file's path: hands on the file's embedded
 * picture as a stream, or reports a failed load when the file has none.
 */
public class StringDataFetcher implements DataFetcher<InputStream> {
    private final String model;

    StringDataFetcher(String model) {
        this.model = model;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        byte[] picture;
        try {
            // A bad path or an unreadable file throws here, and the load is reported as failed.
            retriever.setDataSource(model);
            picture = retriever.getEmbeddedPicture();
        } catch (RuntimeException e) {
            callback.onLoadFailed(e);
            return;
        } finally {
            // The retriever is released on every path, including after a failure. Any error from
            // release is dropped.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // A file without embedded art fails the load, so the request shows its error drawable.
        if (picture == null) {
            callback.onLoadFailed(new Exception("No embedded picture in " + model));
            return;
        }
        callback.onDataReady(new ByteArrayInputStream(picture));
    }

    /**
     * Nothing to close, because the stream only wraps an array.
     */
    @Override
    public void cleanup() {
    }

    /**
     * loadData runs from start to finish in one call, so there is nothing to stop.
     */
    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // Tells Glide that the data came from the device, not the network.
        return DataSource.LOCAL;
    }
}
