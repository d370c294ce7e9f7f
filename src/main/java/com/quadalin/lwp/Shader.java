/*
 * Reads the vertex and fragment sources from raw resources, compiles them, links one program and
 * looks up its position and texture-coordinate attributes. Locations of u_float1 to u_floatN are
 * fetched only by an InitNfloat call, into a ten-slot array that the SendFloatN methods write
 * from. Every send and sampler link goes to the program currently in use, so useProgram must come
 * before them.
 */
package com.quadalin.lwp;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * A program made of a vertex and a fragment shader from res/raw. Every shader names its
 * attributes a_position and a_texcoord and its float uniforms u_float1, u_float2 and so on.
 */
public class Shader {
	int program;
	int aPosition;
	int aTexcoord;
	/**
	 * Slot i holds the location of u_float(i+1); ten slots because Init10float is the largest
	 * request.
	 */
	private final int[] uFloat = new int[10];

	public Shader(Context context, int vertexRawId, int fragmentRawId) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(context, GLES20.GL_VERTEX_SHADER, vertexRawId));
		GLES20.glAttachShader(program, compile(context, GLES20.GL_FRAGMENT_SHADER, fragmentRawId));
		GLES20.glLinkProgram(program);
		aPosition = GLES20.glGetAttribLocation(program, "a_position");
		aTexcoord = GLES20.glGetAttribLocation(program, "a_texcoord");
	}

	private static int compile(Context context, int type, int rawId) {
		String source;
		try (InputStream in = context.getResources().openRawResource(rawId)) {
			// The \A delimiter matches only the start of input, so next() returns the whole stream
			// as one token; an empty resource makes it throw NoSuchElementException.
			source = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			// Read failures become unchecked, so the constructor need not declare IOException.
			throw new RuntimeException(e);
		}
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	/**
	 * Looks up u_float1 to u_floatN.
	 */
	private void initFloats(int n) {
		// Example: initFloats(3) fills slots 0 to 2 with u_float1 to u_float3; slots 3 to 9 keep
		// what they held.
		for (int i = 0; i < n; i++)
			uFloat[i] = GLES20.glGetUniformLocation(program, "u_float" + (i + 1));
	}

	public void Init1float() {
		initFloats(1);
	}

	public void Init2float() {
		initFloats(2);
	}

	public void Init3float() {
		initFloats(3);
	}

	public void Init10float() {
		initFloats(10);
	}

	public void SendFloat1ToShader(float value) {
		GLES20.glUniform1f(uFloat[0], value);
	}

	public void SendFloat2ToShader(float value) {
		GLES20.glUniform1f(uFloat[1], value);
	}

	public void SendFloat3ToShader(float value) {
		GLES20.glUniform1f(uFloat[2], value);
	}

	public void SendFloat4ToShader(float value) {
		GLES20.glUniform1f(uFloat[3], value);
	}

	public void SendFloat5ToShader(float value) {
		GLES20.glUniform1f(uFloat[4], value);
	}

	public void SendFloat6ToShader(float value) {
		GLES20.glUniform1f(uFloat[5], value);
	}

	public void SendFloat7ToShader(float value) {
		GLES20.glUniform1f(uFloat[6], value);
	}

	public void SendFloat8ToShader(float value) {
		GLES20.glUniform1f(uFloat[7], value);
	}

	public void SendFloat9ToShader(float value) {
		GLES20.glUniform1f(uFloat[8], value);
	}

	/**
	 * Points the named sampler at the texture's unit; the program must be in use.
	 */
	public void linkTexture(Texture texture, String name) {
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), texture.index);
	}

	/**
	 * As linkTexture, with the unit that holds the framebuffer's colour texture.
	 */
	public void linkTextureFrameBuffer(FrameBuffer frameBuffer, String name) {
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), frameBuffer.index);
	}
}
