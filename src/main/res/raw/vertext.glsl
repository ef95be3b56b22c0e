// Shared vertex shader: each vertex's height is the waveform in u_texture0 at its x.
attribute vec2 a_position;
uniform sampler2D u_texture0;

void main() {
    float y = texture2D(u_texture0, vec2(a_position.x * 0.5 + 0.5, 0.0)).r;
    gl_Position = vec4(a_position.x, y * 2.0 - 1.0, 0.0, 1.0);
}
