// Placeholder fragment shader for sa2_wave: one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);
}
