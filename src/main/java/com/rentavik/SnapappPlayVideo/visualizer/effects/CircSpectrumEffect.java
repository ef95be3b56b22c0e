/*
 * Visualizer effect that reuses VertexShaderEffect with the circ_spectrum fragment shader, passing
 * sample count and line width through unchanged.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class CircSpectrumEffect extends VertexShaderEffect {
    public CircSpectrumEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.circ_spectrum);
    }
}
