/*
 * Builds a shader program by passing the R.raw.vertext resource and a fragment shader resource
 * chosen by the subclass to ShaderLoader.load, and keeps that handle along with the sample count
 * and line width given at construction. On each drawFrame it passes the two texture ids as the
 * uniforms array, the sample count as the attribs array, and the line width paired with 2 as
 * vertexAttribs to drawWithAttributes from GlEffectBase.
 */
package com.rentavik.SnapappPlayVideo.visualizer.effects;

import android.content.Context;

import com.rentavik.SnapappPlayVideo.R;
import com.rentavik.SnapappPlayVideo.visualizer.core.GlEffectBase;
import com.rentavik.SnapappPlayVideo.visualizer.core.ShaderLoader;

public class VertexShaderEffect extends GlEffectBase {
    private int programHandle;
    private int sampleCount;
    private int lineWidth;

    public VertexShaderEffect(Context context, int sampleCount, int lineWidth, int fragmentResId) {
        programHandle = ShaderLoader.load(context, R.raw.vertext, fragmentResId);
        this.sampleCount = sampleCount;
        this.lineWidth = lineWidth;
    }

    @Override
    public void drawFrame(int texId, int auxTexId) {
        final int[] uniforms = {
            texId, auxTexId
        };

        final int[] attribs = {
            sampleCount
        };

        final int[][] vertexAttribs = {
            { lineWidth, 2 }
        };

        drawWithAttributes(programHandle, uniforms, attribs, vertexAttribs);
    }
}
