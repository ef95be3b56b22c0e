package com.rentavik.SnapappPlayVideo.visualizer.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A visualizer effect drawn with OpenGL ES 2 on the renderer's thread.
 */
public abstract class GlEffectBase {

    /** Draws one frame from the audio textures texId and auxTexId. */
    public abstract void drawFrame(int texId, int auxTexId);

    /**
     * Draws with program: each uniforms entry is a texture id bound to unit 0, 1, ... and handed
     * to the sampler u_texture0, u_texture1, ...; attribs[0] is the number of vertices; each
     * vertexAttribs entry {lineWidth, size} draws those vertices, size components each in
     * a_position, as a line strip across the view at that line width.
     */
    protected void drawWithAttributes(int program, int[] uniforms, int[] attribs, int[][] vertexAttribs) {
        GLES20.glUseProgram(program);
        for (int i = 0; i < uniforms.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uniforms[i]);
            // A sampler the shader lacks gets location -1, and GL ignores the set.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_texture" + i), i);
        }
        int count = attribs[0];
        int position = GLES20.glGetAttribLocation(program, "a_position");
        for (int[] vertexAttrib : vertexAttribs) {
            int size = vertexAttrib[1];
            // 4 bytes per float, in a direct buffer with native byte order, as GL reads it.
            FloatBuffer vertices = ByteBuffer.allocateDirect(count * size * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            for (int v = 0; v < count; v++) {
                // x runs evenly from -1 to 1: with 5 vertices, it is -1, -0.5, 0, 0.5, 1.
                // Math.max(1, ...) puts a single vertex at -1 instead of dividing by zero.
                vertices.put(-1f + 2f * v / Math.max(1, count - 1));
                for (int c = 1; c < size; c++) {
                    // Every other component is 0, so the strip is a flat line at y = 0.
                    vertices.put(0f);
                }
            }
            vertices.position(0);
            GLES20.glLineWidth(vertexAttrib[0]);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, size, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, count);
            GLES20.glDisableVertexAttribArray(position);
        }
    }
}
