precision mediump float;
uniform sampler2D u_texture1;
uniform float u_float1;
uniform float u_float2;
uniform float u_float3;
varying vec2 v_texcoord;

// The sky strip, coloured by the sky's red, green and blue.
void main() {
	vec3 sky = texture2D(u_texture1, v_texcoord).rgb * vec3(u_float1, u_float2, u_float3);
	gl_FragColor = vec4(sky, 1.0);
}
