// Placeholder fragment shader for circ_spectrum: one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(0.0, 0.3, 1.0, 1.0);
}
