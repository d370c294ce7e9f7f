/*
 * Gives wallpaper engines an EGL window surface and context and drives a Renderer through them.
 * onSurfaceCreated builds display, config, context and surface, then calls the renderer's
 * onSurfaceCreated. onSurfaceChanged passes the size and marks the engine sized, and only after
 * that does requestRender make the context current, draw and swap. release tears down surface and
 * context on recreation, surface loss and engine destruction, and clears sized. setRenderer and
 * setEGLContextClientVersion must come before the surface is created.
 */
package com.quadalin.lwp;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES on their surface. Frames are drawn on the
 * engine's own thread, one for each requestRender(), so they never race its other callbacks.
 */
public abstract class GLWallpaperService extends android.service.wallpaper.WallpaperService {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		private int clientVersion = 1;
		private Renderer renderer;
		private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
		private EGLContext context = EGL14.EGL_NO_CONTEXT;
		private EGLSurface surface = EGL14.EGL_NO_SURFACE;
		/**
		 * True only between onSurfaceChanged and the next release; it stops requestRender from
		 * drawing without a sized surface.
		 */
		private boolean sized = false;

		public void setEGLContextClientVersion(int version) {
			clientVersion = version;
		}

		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		/**
		 * Only GLSurfaceView.RENDERMODE_WHEN_DIRTY is drawn here: every frame comes from
		 * requestRender().
		 */
		public void setRenderMode(int renderMode) {
		}

		/**
		 * Draws one frame, once the surface has its size; before that, or after it goes, nothing.
		 */
		public void requestRender() {
			if (!sized)
				return;
			EGL14.eglMakeCurrent(display, surface, surface, context);
			renderer.onDrawFrame(null);
			EGL14.eglSwapBuffers(display, surface);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// Drops any earlier surface and context so that a repeated onSurfaceCreated does not
			// leave them behind.
			release();
			display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			EGL14.eglInitialize(display, version, 0, version, 1);
			EGLConfig config = new OGLconfig().chooseConfig(display);
			// clientVersion is read only here, so changing it later has no effect until the next
			// surface.
			context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
					new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE }, 0);
			surface = EGL14.eglCreateWindowSurface(display, config, holder, new int[] { EGL14.EGL_NONE }, 0);
			EGL14.eglMakeCurrent(display, surface, surface, context);
			// The renderer gets null for GL10 and the config, so it must make its calls through
			// GLES20 directly.
			renderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// A size change arriving after release has no surface to draw on, so sized stays
			// false.
			if (surface == EGL14.EGL_NO_SURFACE)
				return;
			EGL14.eglMakeCurrent(display, surface, surface, context);
			renderer.onSurfaceChanged(null, width, height);
			sized = true;
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			release();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			release();
			super.onDestroy();
		}

		/**
		 * The display is shared by every engine of the process, so it is left initialised.
		 */
		private void release() {
			sized = false;
			if (surface == EGL14.EGL_NO_SURFACE)
				return;
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(display, surface);
			EGL14.eglDestroyContext(display, context);
			surface = EGL14.EGL_NO_SURFACE;
			context = EGL14.EGL_NO_CONTEXT;
		}
	}
}
