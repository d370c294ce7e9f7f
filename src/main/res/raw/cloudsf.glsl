precision mediump float;
uniform sampler2D u_texture1;
uniform float u_float1;
uniform float u_float2;
varying vec2 v_texcoord;

// Clouds: u_float1 is how much they show, u_float2 how dark the night makes them (1 at midnight).
void main() {
	vec4 cloud = texture2D(u_texture1, v_texcoord);
	cloud.rgb *= 1.0 - 0.7 * u_float2;
	gl_FragColor = cloud * u_float1;
}
