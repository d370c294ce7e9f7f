precision mediump float;
uniform sampler2D u_texture3;
varying vec2 v_texcoord;

// City layer 3, drawn as it is.
void main() {
	gl_FragColor = texture2D(u_texture3, v_texcoord);
}
