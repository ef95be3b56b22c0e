/*
 * Drives a waveform renderer with raw unsigned 8-bit PCM frames over a 300 by 90 area and records
 * what it passes to Canvas.drawLines. The tests check the line points and, in beat mode, which
 * paint is used. Each frame calls update with the area and samples, then draw.
 */
package app.visualizer.wave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaveRendererTest {
    private static final Rect AREA = new Rect(0, 0, 300, 90);

    private float[] lines;
    private int color;

    /**
     * Overrides drawLines to capture a copy of the points and the paint's color at draw time,
     * which the tests then assert on.
     */
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawLines(float[] pts, Paint paint) {
            lines = pts.clone();
            color = paint.getColor();
        }
    };

    private void frame(WaveRenderer renderer, byte... pcm) {
        renderer.update(AREA, pcm);
        renderer.draw(canvas);
    }

    @Test
    public void pcmBecomesLineSegments() {
        WaveRenderer renderer = new WaveRenderer(false);
        renderer.allocate(4);
        // unsigned 8-bit: 128 is the middle line; 200 and 56 are 72 off it, scaled by a third of the height
        frame(renderer, (byte) 128, (byte) 200, (byte) 56, (byte) 128);
        // Four samples give three segments spaced 100 apart across the 300 width, each as four
        // floats (x0, y0, x1, y1). The 45 is the middle of the 90 height, and the last four floats
        // stay zero.
        assertArrayEquals(new float[]{0, 45, 100, 61, 100, 61, 200, 29, 200, 29, 300, 45, 0, 0, 0, 0},
                lines, 0f);
    }

    @Test
    public void beatOnRiseAboveDecayingPeak() {
        WaveRenderer renderer = new WaveRenderer(true);
        renderer.allocate(2);
        frame(renderer, (byte) 228, (byte) 228, (byte) 0);
        assertEquals("rise: beat paint", Color.CYAN, color);
        frame(renderer, (byte) 228, (byte) 228, (byte) 0);
        assertEquals("same level: cycling paint, half alpha", 128, Color.alpha(color));
        // the peak has decayed to 99%, so 99.5% of the first level is a beat again
        frame(renderer, (byte) 228, (byte) 227, (byte) 0);
        assertEquals(Color.CYAN, color);
        frame(renderer, (byte) 178, (byte) 178, (byte) 0);
        assertEquals(128, Color.alpha(color));
    }

    @Test
    public void loudFrameAfterSilenceIsABeat() {
        WaveRenderer renderer = new WaveRenderer(true);
        renderer.allocate(2);
        // A frame whose samples all sit on the middle line is silent; the full-swing frame that
        // follows is expected to use the beat paint.
        frame(renderer, (byte) 128, (byte) 128, (byte) 128);
        frame(renderer, (byte) 255, (byte) 0, (byte) 128);
        assertEquals(Color.CYAN, color);
    }
}
