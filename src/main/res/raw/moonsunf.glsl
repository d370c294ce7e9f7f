precision mediump float;
uniform sampler2D u_texture1;
uniform float u_float1;
uniform float u_float2;
varying vec2 v_texcoord;

// The sun or the moon: u_float1 is its colour (1.5 white, higher redder, lower bluer), u_float2
// its brightness.
void main() {
	vec4 body = texture2D(u_texture1, v_texcoord);
	body.rgb *= vec3(1.0, 1.5 / u_float1, 1.5 / u_float1);
	gl_FragColor = body * u_float2;
}
