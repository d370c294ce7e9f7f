precision mediump float;
uniform sampler2D u_frame;
uniform float u_float1;
uniform float u_float2;
uniform float u_float3;
uniform float u_float4;
uniform float u_float5;
uniform float u_float6;
uniform float u_float7;
uniform float u_float8;
uniform float u_float9;
varying vec2 v_texcoord;

// The city frame. u_float1 is its colour saturation, u_float2 the ripple's phase, u_float3-5 a tint
// (red, green, blue), u_float6, u_float8 and u_float9 the red, green and blue factors and u_float7
// the brightness.
void main() {
	vec2 uv = v_texcoord;
	// The water, in the lowest fifth of the frame, ripples sideways.
	if (uv.y < 0.2) uv.x += 0.003 * sin(uv.y * 200.0 + u_float2);
	vec4 city = texture2D(u_frame, uv);
	vec3 rgb = city.rgb * vec3(u_float6, u_float8, u_float9) * u_float7;
	rgb = mix(vec3(dot(rgb, vec3(0.299, 0.587, 0.114))), rgb, u_float1);
	rgb += vec3(u_float3, u_float4, u_float5) * 0.1 * city.a;
	gl_FragColor = vec4(rgb, city.a);
}
