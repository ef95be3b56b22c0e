/*
 * Draws waveform bytes as joined line segments scaled into a rectangle, with a fixed cyan paint on
 * detected beats. allocate must size the point buffer before update runs. update then fills that
 * buffer, optionally shifts the cycling color and tracks a decaying peak level that sets beat.
 * draw strokes the buffer with the paint that beat selects.
 */
package app.visualizer.wave;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.visualizer.VisualizerSource;

public class WaveRenderer implements VisualizerSource {
    private float[] points;
    private float peakLevel = 0;
    private boolean beat = false;
    private float phase = 0;
    private Paint cyclingPaint;
    private Paint beatPaint;
    private boolean animate;

    public WaveRenderer(boolean animate) {
        cyclingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cyclingPaint.setColor(Color.CYAN);
        cyclingPaint.setStrokeWidth(5);

        beatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        beatPaint.setStrokeWidth(5);
        beatPaint.setColor(Color.CYAN);

        this.animate = animate;
    }

    // shift the color
    private void cycleColor() {
        // Each channel follows a sine with its own phase offset, so the color drifts as phase
        // grows by 0.03 per update; at phase 0, red is floor(1 * 128) = 128.
        int red = (int)Math.floor((Math.sin(phase) + 1) * 128);
        int green= (int)Math.floor((Math.sin(phase + 1) + 1) * 128);
        int blue = (int)Math.floor((Math.sin(phase + 7) + 1) * 128);

        cyclingPaint.setColor(Color.argb(128, red, green, blue));

        phase += 0.03;
    }


    @Override
    public RenderMode getMode() {
        return RenderMode.WAVE;
    }

    /**
     * Four floats per segment, the x0, y0, x1, y1 layout that Canvas.drawLines reads.
     */
    @Override
    public void allocate(int size) {
        // TODO do I need size+1 or is size enough?
        points = new float[(size) * 4];
    }

    @Override
    public void update(Rect rect, byte[] data) {
        if(animate) {
            cycleColor();
        }

        // TODO clean up this mess, at same point something strange happens with the representation
        // currently it seems to be always different. This has some bad effects like freezing line
        // see TODO above about size
        for (int i = 0; i < data.length - 1; i++) {
            points[i * 4] = rect.width() * i / (data.length - 1);
            // Adding 128 and casting to byte flips the sign bit, so samples centered on 128 become
            // signed values around 0. They are then scaled to a third of the height: with height
            // 300, 127 maps to y = 150+99 = 249.
            points[i * 4 + 1] = (rect.height() / 2 + ((byte) (data[i] + 128)) * (rect.height() / 3) / 128);
            points[i * 4 + 2] = rect.width() * (i + 1) / (data.length - 1);
            points[i * 4 + 3] = (rect.height() / 2 + ((byte) (data[i + 1] + 128)) * (rect.height() / 3) / 128);
        }

        float level = 0;
        for (int i = 0; i < data.length - 1; i++) {
            level += Math.abs((byte) (data[i] + 128));
        }
        // Divides by the full scale, so the level stays roughly between 0 and 1.
        level = level / (data.length * 128);

        if (level > peakLevel) {
            peakLevel = level;
            beat = true;
        } else {
            // A louder update marks a beat and raises the peak; each quieter update lets the peak
            // decay 1%, so 0.5 falls to about 0.18 after 100 of them.
            peakLevel *= 0.99;
            beat = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLines(points, beat ? beatPaint : cyclingPaint);
    }

    @Override
    public void onStop() {

    }
}
