/*
 * Visualizer effect that reuses VertexShaderEffect with the basic_spectrum fragment shader,
 * passing sample count and line width through unchanged.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class BasicSpectrumEffect extends VertexShaderEffect {
    public BasicSpectrumEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.basic_spectrum);
    }
}
