/*
 * Visualizer effect that reuses VertexShaderEffect with the input_sound fragment shader, passing
 * sample count and line width through unchanged.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;

public class InputSoundEffect extends VertexShaderEffect {
    public InputSoundEffect(Context context, int sampleCount, int lineWidth) {
        super(context, sampleCount, lineWidth, R.raw.input_sound);
    }
}
