/*
 * Decodes a drawable at its stored pixel size and uploads it on texture unit GL_TEXTURE0 + index,
 * where it stays bound, with wrap and filter set by the flags. Because each texture keeps its own
 * unit, a sampler needs only that index through Shader.linkTexture.
 */
package com.quadalin.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A drawable uploaded as a texture that stays bound on texture unit index.
 */
public class Texture {
	final int index;
	private final int[] name = new int[1];

	public Texture(Context context, int drawableId, int index, boolean repeatS, boolean repeatT,
			boolean mipmap, boolean nearest) {
		this.index = index;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the image at its file's pixel size instead of scaling it for screen
		// density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
		GLES20.glGenTextures(1, name, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
				repeatS ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
				repeatT ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE);
		int filter = nearest ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		// Without mipmaps minification matches magnification; with them, nearest picks the nearest
		// level and texel, otherwise trilinear filtering.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, !mipmap ? filter
				: nearest ? GLES20.GL_NEAREST_MIPMAP_NEAREST : GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmap)
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		// texImage2D has already copied the pixels into GL, so the bitmap memory is freed at once.
		bitmap.recycle();
	}

	public void delete() {
		GLES20.glDeleteTextures(1, name, 0);
	}
}
