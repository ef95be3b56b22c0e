// Placeholder fragment shader for rainbow_spectrum: one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(1.0, 0.5, 0.0, 1.0);
}
