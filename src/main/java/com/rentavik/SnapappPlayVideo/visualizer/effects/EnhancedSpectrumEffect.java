/*
 * Visualizer effect that reuses VertexShaderEffect with the enhanced_spectrum fragment shader,
 * passing sample count and line width through unchanged.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class EnhancedSpectrumEffect extends VertexShaderEffect {
    public EnhancedSpectrumEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.enhanced_spectrum);
    }
}
