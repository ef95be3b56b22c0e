/*
 * Visualizer effect that reuses VertexShaderEffect with the waves_remix fragment shader, passing
 * sample count and line width through unchanged.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class WavesRemixEffect extends VertexShaderEffect {
    public WavesRemixEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.waves_remix);
    }
}
