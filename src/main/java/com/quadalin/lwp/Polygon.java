/*
 * Keeps a quad's screen corners and texture window in two direct buffers of eight floats each, in
 * triangle-strip order, and draws it with the program in use. The Place methods rewrite the
 * buffers in place, so a quad can move every frame without new allocation. Draw points both
 * attributes at the buffers again before each draw.
 */
package com.quadalin.lwp;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A quad drawn as a triangle strip: left-bottom, right-bottom, left-top, right-top, which is
 * counter-clockwise and so front-facing. Its corners are given as left, top, right, bottom in
 * screen units, its texture window as left, top, right, bottom in texture units.
 */
public class Polygon {
	final FloatBuffer vertices = newBuffer();
	final FloatBuffer texcoords = newBuffer();

	public Polygon(float x1, float y1, float x2, float y2, float s1, float t1, float s2, float t2) {
		ShortPolygonPlace(x1, y1, x2, y2);
		ShortTexturePlace(s1, t1, s2, t2);
	}

	private static FloatBuffer newBuffer() {
		// 8 floats of 4 bytes: four corners of two coordinates each, in native order because GL
		// reads the direct buffer as it is.
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	private static void place(FloatBuffer buffer, float left, float top, float right, float bottom) {
		// Absolute puts leave the position at 0, where glVertexAttribPointer starts reading.
		buffer.put(0, left).put(1, bottom).put(2, right).put(3, bottom)
				.put(4, left).put(5, top).put(6, right).put(7, top);
	}

	public void ShortPolygonPlace(float x1, float y1, float x2, float y2) {
		place(vertices, x1, y1, x2, y2);
	}

	public void ShortTexturePlace(float s1, float t1, float s2, float t2) {
		place(texcoords, s1, t1, s2, t2);
	}

	/**
	 * Attribute pointers are shared by every program, so Draw points them at this quad again.
	 */
	public void initVB(Shader shader) {
		GLES20.glVertexAttribPointer(shader.aPosition, 2, GLES20.GL_FLOAT, false, 0, vertices);
		GLES20.glEnableVertexAttribArray(shader.aPosition);
	}

	public void initTB(Shader shader) {
		GLES20.glVertexAttribPointer(shader.aTexcoord, 2, GLES20.GL_FLOAT, false, 0, texcoords);
		GLES20.glEnableVertexAttribArray(shader.aTexcoord);
	}

	public void Draw(Shader shader) {
		initVB(shader);
		initTB(shader);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
