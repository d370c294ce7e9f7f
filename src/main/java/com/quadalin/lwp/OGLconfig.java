/*
 * Picks the first EGL config on the display with 8-bit red, green, blue and alpha that can render
 * OpenGL ES 2. GLWallpaperService creates both its context and its window surface from it.
 */
package com.quadalin.lwp;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * Chooses the EGL config that GLWallpaperService's engines draw with: 8-bit RGBA for OpenGL ES 2.
 */
public class OGLconfig {
	private static final int[] ATTRIBUTES = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
			EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE };

	public EGLConfig chooseConfig(EGLDisplay display) {
		EGLConfig[] configs = new EGLConfig[1];
		EGL14.eglChooseConfig(display, ATTRIBUTES, 0, configs, 0, 1, new int[1], 0);
		return configs[0];
	}
}
