/*
 * Checks WallpaperService and the GL helpers under Robolectric, each test writing settings to the
 * service's shared preferences before starting an engine with WallpaperPreview.start(). Time moves
 * only when idle() advances the main looper, so frame counts follow from the fps setting. Sensor
 * readings are injected through ShadowSensorManager and the clock through the default time zone,
 * which restoreZone puts back after each test. CountingGLES20 replaces Robolectric's GLES20 in one
 * test to count framebuffer deletions.
 */
package com.quadalin.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(WallpaperService.SHARED_PREFS_NAME,
			Context.MODE_PRIVATE);
	private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Each frame moves ClTimer on by 0.005. */
	private static int frames(GLRenderer renderer) {
		// Rounding absorbs float drift; for example ClTimer 0.13 gives 26 frames.
		return Math.round(renderer.ClTimer / 0.005f);
	}

	private Sensor addSensor(int type, String feature) {
		Sensor sensor = ShadowSensor.newInstance(type);
		sensors.addSensor(sensor);
		shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
		return sensor;
	}

	private void send(Sensor sensor, long timestamp, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestamp)
				.setValues(values).build());
	}

	/** Robolectric's GLES20, counting the framebuffers deleted. */
	@Implements(GLES20.class)
	public static class CountingGLES20 extends ShadowGLES20 {
		static int framebuffersDeleted;

		@Implementation
		protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
			// Only counts; no GL object is touched.
			framebuffersDeleted += n;
		}
	}

	@Test
	@Config(shadows = CountingGLES20.class)
	public void framesComeAtTheFpsSettingWhileShown() {
		// The counter is static, so it is reset before this test counts.
		CountingGLES20.framebuffersDeleted = 0;
		WallpaperService.WallpaperEngine engine = WallpaperPreview.start();
		GLRenderer renderer = engine.renderer;
		assertEquals(1080, GLRenderer.viewWidth);
		assertEquals(1920, GLRenderer.viewHeight);
		// Turning the surface to 1920x1080 must replace the offscreen target, so exactly one
		// framebuffer is deleted.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1920, 1080);
		assertEquals(1920, GLRenderer.viewWidth);
		assertEquals(1, CountingGLES20.framebuffersDeleted);
		// One frame is drawn at start; a second at the default rate adds 25 more, one every 40 ms,
		// giving 26.
		assertEquals(1, frames(renderer));
		idle(1000);
		assertEquals(26, frames(renderer));
		engine.onVisibilityChanged(false);
		idle(1000);
		// While hidden no frames are scheduled, so the count stays at 26.
		assertEquals(26, frames(renderer));
		engine.onVisibilityChanged(true);
		idle(1000);
		// Showing again resumes at the same rate: another 26, including the frame drawn on
		// becoming visible.
		assertEquals(52, frames(renderer));
		engine.onDestroy();
		// ZERO means nothing is left queued, so destroying the engine stops its frame loop.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void quadKeepsItsCornersInStripOrder() {
		Polygon quad = new Polygon(-1, 1, 1, -1, 0, 0, 1, 1);
		quad.ShortPolygonPlace(-0.5f, 0.25f, 0.5f, -0.75f);
		quad.ShortTexturePlace(0.2f, 0.3f, 0.8f, 0.9f);
		float[] vertices = new float[8];
		float[] texcoords = new float[8];
		quad.vertices.get(0, vertices);
		quad.texcoords.get(0, texcoords);
		// Corners given as (-0.5, 0.25, 0.5, -0.75) come out as the pairs (-0.5, -0.75), (0.5,
		// -0.75), (-0.5, 0.25), (0.5, 0.25): left-bottom, right-bottom, left-top, right-top.
		assertEquals("[-0.5, -0.75, 0.5, -0.75, -0.5, 0.25, 0.5, 0.25]", Arrays.toString(vertices));
		assertEquals("[0.2, 0.9, 0.8, 0.9, 0.2, 0.3, 0.8, 0.3]", Arrays.toString(texcoords));
	}

	@Test
	public void sensorSwitchDecidesTheListener() {
		Sensor gyro = addSensor(Sensor.TYPE_GYROSCOPE, "android.hardware.sensor.gyroscope");
		WallpaperService.WallpaperEngine off = WallpaperPreview.start();
		// With senson unset no listener is registered even though a gyroscope is present.
		assertFalse(sensors.hasListener(off));
		off.onDestroy();

		prefs.edit().putBoolean("senson", true).commit();
		WallpaperService.WallpaperEngine on = WallpaperPreview.start();
		assertTrue(sensors.hasListener(on, gyro));
		// These fields are static and carry over between engines and tests, so they are zeroed
		// before the two readings.
		WallpaperService.xxx = WallpaperService.yyy = WallpaperService.xCHsens = WallpaperService.yCHsens = 0;
		send(gyro, 1000000000L, 0.4f, 0.2f, 0);
		send(gyro, 1020000000L, 0.4f, 0.2f, 0);
		// Filtered rates 0.039 and 0.0195 over 0.02 s, times 50.
		assertEquals(0.0195f, WallpaperService.xCHsens, 1e-5f);
		// The axes cross: the x change comes from the y rate and the y change from the x rate with
		// its sign flipped.
		assertEquals(-0.039f, WallpaperService.yCHsens, 1e-5f);
	}

	@Test
	public void dragMovesTheCityAndFramesEaseTowardIt() {
		prefs.edit().putInt("bspeed", 0).commit();
		WallpaperService.WallpaperEngine engine = WallpaperPreview.start();
		GLRenderer renderer = engine.renderer;
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 800, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 600, 800, 0));
		// 0.0005 x 100 pixels x BSSpeed 100 (the default) x 0.01
		assertEquals(0.05f, renderer.xMove, 1e-6f);
		// The drag sets only the target; pixelX changes on frames.
		assertEquals(0, renderer.pixelX, 1e-6f);
		idle(1000);
		// After a second of frames pixelX has come within 0.003 of xMove.
		assertEquals(0.05f, renderer.pixelX, 0.003f);
	}

	@Test
	public void accelerometerTiltTakesTheAngleOfItsQuadrant() {
		// With filter 0 each reading shows directly in the values checked below.
		prefs.edit().putBoolean("senson", true).putInt("filter", 0).commit();
		Sensor accel = addSensor(Sensor.TYPE_ACCELEROMETER, "android.hardware.sensor.accelerometer");
		WallpaperPreview.start();
		// x, y, z, then Axis and xCHsens; face down (z < 0) mirrors the angle by quadrant.
		float[][] readings = { { 1, 1, 1, 0, -45 }, { 1, 1, -1, 5, -45 }, { -1, 1, -1, 6, 45 }, { 1, -1, -1, 7, -45 },
				{ -1, -1, -1, 8, 45 } };
		for (float[] r : readings) {
			send(accel, 0, r[0], r[1], r[2]);
			assertEquals(r[3], WallpaperService.Axis, 0);
			assertEquals(r[4], WallpaperService.xCHsens, 1e-3f);
			// Every reading has |x| = |y| = |z| = 1, whose tilt is 35.264 degrees, so only the
			// sign of y changes the result.
			assertEquals(35.264f * -r[1], WallpaperService.yCHsens, 1e-3f);
		}
		// An all-zero reading has no direction, yet the results must still not become NaN.
		send(accel, 0, 0, 0, 0);
		assertFalse(Float.isNaN(WallpaperService.xCHsens + WallpaperService.yCHsens + WallpaperService.xxx));
	}

	@Test
	public void homeScreenStepGivesTheScreenCount() {
		WallpaperService.WallpaperEngine engine = WallpaperPreview.start();
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// A step of 0.25 means 1 / 0.25 + 1 = 5 screens.
		assertEquals(5, engine.renderer.nScreens, 0);
		assertEquals(0.5f, engine.renderer.xStandartMove, 0);
		engine.onOffsetsChanged(0.75f, 0, 0, 0, 0, 0);
		// A step of 0 keeps the earlier count while the new offset is still taken.
		assertEquals(5, engine.renderer.nScreens, 0);
		assertEquals(0.75f, engine.renderer.xStandartMove, 0);
	}

	@Test
	public void engineRunsWithTheStoredSettings() {
		prefs.edit().putString("fps", "10").putInt("bspeed", 7).putInt("bsspeed", 40).putInt("shift", 60)
				.putInt("filter", 80).putBoolean("senson", true).commit();
		GLRenderer renderer = WallpaperPreview.start().renderer;
		assertEquals(10, WallpaperService.fps);
		assertEquals(7, WallpaperService.BSpeed);
		assertEquals(40, WallpaperService.BSSpeed);
		assertEquals(60, WallpaperService.Parallax);
		assertEquals(80, WallpaperService.SensFilter);
		idle(1000);
		// At 10 fps: the start frame plus ten in the second, 1 + 10 = 11.
		assertEquals(11, frames(renderer));
		prefs.edit().putString("fps", "50").putBoolean("senson", false).commit();
		// A commit alone changes the static setting; the engine is not restarted.
		assertFalse(WallpaperService.SensON);
		// The frame already due at 1.1 s, then one each 20 ms.
		idle(1100);
		assertEquals(11 + 1 + 50, frames(renderer));
	}

	@Test
	public void hidingAndDestroyingRemoveTheSensorListener() {
		prefs.edit().putBoolean("senson", true).commit();
		addSensor(Sensor.TYPE_GYROSCOPE, "android.hardware.sensor.gyroscope");
		WallpaperService.WallpaperEngine engine = WallpaperPreview.start();
		engine.onVisibilityChanged(false);
		assertFalse(sensors.hasListener(engine));
		engine.onVisibilityChanged(true);
		assertTrue(sensors.hasListener(engine));
		engine.onDestroy();
		assertFalse(sensors.hasListener(engine));

		WallpaperService.WallpaperEngine switchedOff = WallpaperPreview.start();
		prefs.edit().putBoolean("senson", false).commit();
		switchedOff.onVisibilityChanged(false);
		// Hiding an engine after sensors were switched off also leaves no listener.
		assertFalse(sensors.hasListener(switchedOff));
	}

	/** Puts the clock at the given local time of day. */
	private static void clockAt(int hour, int minute) {
		// utc is milliseconds since UTC midnight, and the offset makes utc + offset the wanted
		// local time; for 08:00 with utc at 10:00 the offset is minus two hours.
		int utc = (int) (System.currentTimeMillis() % 86400000L);
		TimeZone.setDefault(new SimpleTimeZone((hour * 60 + minute) * 60000 - utc, "test"));
	}

	@Test
	public void frameTakesItsColoursAndSunOrMoonFromTheClock() {
		GLRenderer renderer = WallpaperPreview.start().renderer;
		// hour, minute, DayTime, the body's centre x and y, then the sky's red, green and blue
		float[][] times = { { 4, 30, 1, -0.525f, 0.125f, 0.45f, 0.1f, 0.2f }, { 8, 0, 2, 0.4667f, 0.2667f, 0.7333f,
				0.4333f, 0.2667f }, { 16, 30, 3, -0.525f, 0.125f, 0.7f, 0.35f, 0.25f }, { 19, 0, 4, 0.5833f, -0.0167f,
				0.5f, 0.1f, 0.2f } };
		for (float[] t : times) {
			clockAt((int) t[0], (int) t[1]);
			// 40 ms lets at least one frame run with the new clock.
			idle(40);
			assertEquals(t[2], renderer.DayTime, 0);
			// The moon is drawn at DayTime 1 and 4, the sun at 2 and 3, as WallpaperPreview
			// prints.
			FloatBuffer body = (renderer.DayTime == 1 || renderer.DayTime == 4 ? renderer.pMoon : renderer.pSun).vertices;
			// Centre x is the mean of the left and right corners (0 and 2), centre y of bottom and
			// top (1 and 5), following the strip order.
			assertEquals(t[3], (body.get(0) + body.get(2)) / 2, 1e-3f);
			assertEquals(t[4], (body.get(1) + body.get(5)) / 2, 1e-3f);
			assertEquals(t[5], renderer.bgRed, 1e-3f);
			assertEquals(t[6], renderer.bgGreen, 1e-3f);
			assertEquals(t[7], renderer.bgBlue, 1e-3f);
		}
		// 04:30 is in the moon's fade, a quarter of the band from its end.
		clockAt(4, 30);
		idle(40);
		assertEquals(0.8333f, renderer.moonSunBrightness, 1e-3f);
		assertEquals(0.5f, renderer.lightVisibility, 1e-3f);
	}
}
