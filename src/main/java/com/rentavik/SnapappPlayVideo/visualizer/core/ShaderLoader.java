/*
 * Builds a linked GL program from two shaders stored as raw resources. read loads each source as
 * UTF-8 text, compile turns it into a shader object, and load links the two. Calls must run on a
 * thread with a current GL context. A read, compile or link failure throws RuntimeException;
 * compile and link failures carry the GL info log and first delete the object that failed.
 */
package com.rentavik.SnapappPlayVideo.visualizer.core;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds GL programs from shader sources kept as raw resources.
 */
public final class ShaderLoader {
    private ShaderLoader() {
    }

    /** Compiles the two raw shaders, links them and returns the program. */
    public static int load(Context context, int vertexRes, int fragmentRes) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, read(context, vertexRes));
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, read(context, fragmentRes));
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A status of zero means the link failed; the program is deleted before the exception is
        // thrown.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("shader program link failed: " + log);
        }
        // The linked program keeps what it needs; the shaders go when it does.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    /**
     * Returns a compiled shader id that the caller owns and must delete.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("shader compile failed: " + log);
        }
        return shader;
    }

    private static String read(Context context, int res) {
        try (InputStream in = context.getResources().openRawResource(res)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1, so a source of any length is read
            // whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as an unchecked exception so callers need no throws clause; the message
            // names the resource id.
            throw new RuntimeException("cannot read shader resource " + res, e);
        }
    }
}
