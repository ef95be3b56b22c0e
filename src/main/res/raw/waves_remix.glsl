// Placeholder fragment shader for waves_remix: one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(0.5, 0.2, 0.7, 1.0);
}
