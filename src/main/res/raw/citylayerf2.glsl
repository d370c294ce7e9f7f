precision mediump float;
uniform sampler2D u_texture2;
varying vec2 v_texcoord;

// City layer 2, drawn as it is.
void main() {
	gl_FragColor = texture2D(u_texture2, v_texcoord);
}
