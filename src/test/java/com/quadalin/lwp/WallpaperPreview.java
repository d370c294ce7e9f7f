/*
 * Runs the wallpaper under Robolectric with no device. start() takes an engine through the calls a
 * home screen makes: create, surface creation, a 1080x1920 size, then visible. run() moves the
 * main looper on a second at a time and prints the renderer's clock, DayTime, sun or moon position
 * and city offset. WallpaperServiceTest reuses start() for its engines.
 */
package com.quadalin.lwp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays the Android system, which binds the wallpaper service and shows its
 * engine on a 1080x1920 surface, as a home screen does. run() shows it for five seconds of frames
 * and prints what they computed once a second: mvn -q test -Dtest=WallpaperPreview
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreview {

	static WallpaperService.WallpaperEngine start() {
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		WallpaperService.WallpaperEngine engine = (WallpaperService.WallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		return engine;
	}

	@Test
	public void run() {
		WallpaperService.WallpaperEngine engine = start();
		GLRenderer renderer = engine.renderer;
		for (int second = 1; second <= 5; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Truncated to whole seconds; for example 3725 prints as 01:02:05.
			int time = (int) renderer.GlobalTimeSec;
			System.out.printf("%ds: %02d:%02d:%02d, DayTime %d, %s at (%.3f, %.3f), city offset %.4f%n", second,
					time / 3600, time / 60 % 60, time % 60, renderer.DayTime,
					renderer.DayTime == 1 || renderer.DayTime == 4 ? "moon" : "sun", renderer.sunMoonPath[9],
					renderer.sunMoonPath[10], renderer.pixelX);
		}
		// Hiding before destroying follows the order a home screen uses when it removes the
		// wallpaper.
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}
