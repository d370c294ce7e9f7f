precision mediump float;
uniform sampler2D u_texture1;
varying vec2 v_texcoord;

// City layer 1, drawn as it is.
void main() {
	gl_FragColor = texture2D(u_texture1, v_texcoord);
}
