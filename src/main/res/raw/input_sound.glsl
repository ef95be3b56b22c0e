// Placeholder fragment shader for input_sound: one solid colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(0.0, 0.9, 0.9, 1.0);
}
