/*
 * Visualizer effect that reuses VertexShaderEffect with the sa2_wave fragment shader, passing
 * sample count and line width through.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class Sa2WaveEffect extends VertexShaderEffect {
    public Sa2WaveEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.sa2_wave);
    }
}
