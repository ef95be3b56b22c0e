// Placeholder fragment shader for basic_spectrum: one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);
}
