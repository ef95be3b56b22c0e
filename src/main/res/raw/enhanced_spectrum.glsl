// Placeholder fragment shader for enhanced_spectrum: one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(1.0, 0.9, 0.0, 1.0);
}
