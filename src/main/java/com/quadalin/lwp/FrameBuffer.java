/*
 * Creates an offscreen render target: a colour texture of GLRenderer.viewWidth by viewHeight on
 * texture unit GL_TEXTURE0 + index, attached to a new framebuffer object. Callers bind() to draw
 * into it, unbind() to go back to the window, and delete() frees both objects; the view size must
 * be set before construction.
 */
package com.quadalin.lwp;

import android.opengl.GLES20;

/**
 * An offscreen framebuffer of the view's size, its colour texture bound on texture unit index.
 */
public class FrameBuffer {
	final int index;
	private final int[] frame = new int[1];
	private final int[] texture = new int[1];

	public FrameBuffer(int index) {
		this.index = index;
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Null data only reserves the storage; its pixels come from drawing into the bound
		// framebuffer.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, GLRenderer.viewWidth, GLRenderer.viewHeight,
				0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glGenFramebuffers(1, frame, 0);
		bind();
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				texture[0], 0);
		unbind();
	}

	public void bind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame[0]);
	}

	public void unbind() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	public void delete() {
		GLES20.glDeleteFramebuffers(1, frame, 0);
		GLES20.glDeleteTextures(1, texture, 0);
	}
}
