/*
 * Visualizer effect that reuses VertexShaderEffect with the chlast fragment shader, passing sample
 * count and line width through.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class ChlastEffect extends VertexShaderEffect {
    public ChlastEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.chlast);
    }
}
