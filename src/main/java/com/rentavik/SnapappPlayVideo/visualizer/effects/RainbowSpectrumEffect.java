/*
 * Visualizer effect that reuses VertexShaderEffect with the rainbow_spectrum fragment shader,
 * passing sample count and line width through unchanged.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class RainbowSpectrumEffect extends VertexShaderEffect {
    public RainbowSpectrumEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.rainbow_spectrum);
    }
}
