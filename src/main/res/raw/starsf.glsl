precision mediump float;
uniform sampler2D u_texture1;
uniform float u_float1;
varying vec2 v_texcoord;

// Stars; u_float1 is their visibility.
void main() {
	gl_FragColor = texture2D(u_texture1, v_texcoord) * u_float1;
}
