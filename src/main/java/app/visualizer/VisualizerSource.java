package app.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Something that turns captured audio bytes into a picture drawn on a canvas.
 */
public interface VisualizerSource {
    /**
     * WAVE is the only value, so getMode() has no other mode to return.
     */
    enum RenderMode {
        WAVE
    }

    RenderMode getMode();

    /** Makes room for data of the given number of samples. */
    void allocate(int size);

    /** Takes the latest captured samples for the area they will be drawn in. */
    void update(Rect rect, byte[] data);

    void draw(Canvas canvas);

    void onStop();
}
