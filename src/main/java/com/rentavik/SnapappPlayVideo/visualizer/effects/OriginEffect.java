/*
 * Visualizer effect that reuses VertexShaderEffect with the origin fragment shader, passing sample
 * count and line width through.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class OriginEffect extends VertexShaderEffect {
    public OriginEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.origin);
    }
}
