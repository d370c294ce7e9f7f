precision mediump float;
uniform sampler2D u_texture1;
uniform float u_float1;
uniform float u_float2;
uniform float u_float3;
varying vec2 v_texcoord;

// A boat, tinted by the red, green and blue factors of the time of day.
void main() {
	vec4 boat = texture2D(u_texture1, v_texcoord);
	boat.rgb *= vec3(u_float1, u_float2, u_float3);
	gl_FragColor = boat;
}
