/*
 * Runs an OpenGL ES 2 live wallpaper whose frames are drawn only on request and whose tilt values
 * come from the gyroscope or, failing that, the accelerometer. Each engine builds a GLRenderer,
 * reads its settings from the shared preferences, and keeps a Handler loop that asks for a frame
 * every 1000/fps ms while Pause is false. Sensor readings are low-pass filtered into the public
 * static fields xCHsens, yCHsens, Axis and Xaxis/Yaxis/Zaxis. Becoming visible starts the frame
 * loop and sensor listeners; becoming hidden or destroyed stops them. Touch and home-screen offset
 * events are passed on to the renderer.
 */
package com.quadalin.lwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL10;

public class WallpaperService extends GLWallpaperService {
	public static final String SHARED_PREFS_NAME = "SettingsActivity";
	/**
	 * Turns nanosecond sensor timestamps into seconds; a gap of 20,000,000 ns gives 0.02 s.
	 */
	public static final float NS2S = 1.0f / 1000000000.0f;
	public static int fps = 25;														// FPS default
	public static int Axis;															// axis
	public static boolean ACenter = true;											// true - center
	public static boolean Colors = false;											// false - light
	public static boolean TRepeat = true;
	public static boolean SensON = false;											// control sensor
	public static int SensFilter = 95;
	public static int Parallax = 100;
	public static int BSpeed = 30;													// speed
	public static int BSSpeed = 50;													// speed
	public static int SSpeed = 30;
	public static int Moving = 0;
	/**
	 * The gyroscope path adds to these values over time, while the accelerometer path replaces
	 * them with angles in degrees.
	 */
	public static float xCHsens = 0;
	public static float yCHsens = 0;
	public static float zCHsens = 0;
	public static float xCHsensOLD = 0;
	public static float zCHsensOLD = 0;
	// Axis for Normal
	public static float Xaxis = 0;                                                	// axis
	public static float Yaxis = 0;													// axis
	public static float Zaxis = 0;													// axis
	public static float XMaxis = 0;													// axis
	public static float YMaxis = 0;													// axis
	public static float ZMaxis = 0;													// axis
	public static float ZMaxisOld = 0;												// axis
	public static boolean Trandom = true;											// Random axis
	public static float Scale = 0;													// control size
	public static boolean Pause = false;											// pause in back
	public static float xxx = 0.0f;
	public static float yyy = 0.0f;
	public static float zzz = 0.0f;
	public static int filter = 90;
	public static float Sens = 0;
	public static boolean external = false;
	private OGLconfig configChooser;
	private SensorManager sm;
	/**
	 * Time of the previous gyroscope event; zero means there is no earlier sample, so the first
	 * event only stores its time.
	 */
	private long timestamp;
	private float xCHsensTEMP = 0.0f;
	Sensor sensorGyro;
	Sensor sensorAccel;
	Sensor sensorMagnet;
	/**
	 * Set from the device's feature list, and checked in onSensorChanged to pick which path runs.
	 */
	boolean gyro  = false;
	boolean accel = false;
	boolean magnet = false;
	float[] valuesAccel  = new float[3];
	float[] valuesMagnet  = new float[3];
	float[] valuesGyro  = new float[3];
	float[] valuesResult  = new float[3];
	float[] valuesResult2  = new float[3];
	float[] inR = new float[9];
	private Handler mHandler = new Handler();

	
	public Engine onCreateEngine() {
        return new WallpaperEngine();
    }
	
	/**
	 * Sensor state such as sm, gyro and the value arrays belongs to the outer service, so every
	 * engine it creates uses the same fields.
	 */
	class WallpaperEngine extends GLEngine implements OnSharedPreferenceChangeListener, SensorEventListener {
        GLRenderer renderer;
		private SharedPreferences mPreferences;
		private GL10 unused;
		

        public WallpaperEngine() {
            super();
            // RENDERMODE_WHEN_DIRTY means a frame is drawn only when reqRend calls requestRender,
            // so fps alone sets the pace.
            setEGLContextClientVersion(2);
            renderer = new GLRenderer();
    		renderer.setContext(getBaseContext());
    		setRenderer(renderer);
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        	mPreferences = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		    mPreferences.registerOnSharedPreferenceChangeListener(this);
		    onSharedPreferenceChanged(mPreferences,null);
        }
   		
        /**
         * Removing the pending run first keeps one at most in the queue; at fps 25 the next frame
         * is posted 40 ms later, and fps must be positive because 1000 / 0 throws.
         */
        void reqRend() {
        	mHandler.removeCallbacks(mDrawRa);
        	if (!Pause) {
		   	   mHandler.postDelayed(mDrawRa, 1000 / fps);
		   	   requestRender();
        	}
        }
        
        /**
         * Each run schedules the next one, so frames keep coming until Pause is set and reqRend
         * stops reposting, or the engine is hidden or destroyed and the pending run is removed.
         */
        private final Runnable mDrawRa = new Runnable() {
   		 public void run() {
   			 
   			 reqRend();

   		 }
   	};
   		
   	@Override
   	public void onVisibilityChanged(boolean visible) {
   		super.onVisibilityChanged(visible);
   		if (visible) {
   			reqRend();
	    	// Parallax is the only gate for registering listeners, so turning the sensor switch
	    	// off forces it to 0.
	    	if (!SensON) Parallax = 0;
	    	if (Parallax > 0) {
	    		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
	    		final PackageManager PM = getPackageManager();
			    gyro = PM.hasSystemFeature("android.hardware.sensor.gyroscope");
			    accel = PM.hasSystemFeature("android.hardware.sensor.accelerometer");
	    		if (gyro) {
	    			sensorGyro = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	    			sm.registerListener(this, sensorGyro, SensorManager.SENSOR_DELAY_GAME);
	    			// Clearing accel sends every event down the gyroscope path only.
	    			accel = false;
				} 
	    		if (accel) {
	    			sensorAccel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    			sm.registerListener(this, sensorAccel, SensorManager.SENSOR_DELAY_GAME);
				}
	    	}
        } else {
        	mHandler.removeCallbacks(mDrawRa);
        	if (!SensON) Parallax = 0;
	    	// Listeners are removed whenever any may be registered, even after the switch went off.
	    	if (sm != null) {
	    		sm.unregisterListener(this);
	    	}
        }
   	}

   	
   	@Override
	public void onDestroy() {
		// Listeners and the pending frame are removed before super.onDestroy, so no sensor event
		// or frame arrives after teardown.
		if (sm != null) sm.unregisterListener(this);
		mHandler.removeCallbacks(mDrawRa);
		renderer=null;
		setTouchEventsEnabled(false);
		super.onDestroy();
	}

	
   	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		renderer.onTouchEvent(event);
	}
   	
   	
   	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
		// Settings are read once here, and a non-numeric fps string throws NumberFormatException;
		// after this, only senson and fps are followed through the listener.
		fps = Integer.parseInt(mPreferences.getString("fps", "25"));
		SensON = mPreferences.getBoolean("senson", false);
        // This opens the same preferences file as mPreferences.
        SharedPreferences Data = getBaseContext().getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
	    BSpeed = Data.getInt("bspeed", 30);
	    BSSpeed = Data.getInt("bsspeed", 100);
	    Parallax = Data.getInt("shift", 100);
        if (!SensON) Parallax = 0;
	    SensFilter = Data.getInt("filter", 95);
	    if (Parallax > 0) { 

	    	sm = (SensorManager) getSystemService(SENSOR_SERVICE);
    		final PackageManager PM = getPackageManager();
		    gyro = PM.hasSystemFeature("android.hardware.sensor.gyroscope");
		    accel = PM.hasSystemFeature("android.hardware.sensor.accelerometer");
    		// Unlike onVisibilityChanged, accel is not cleared here, so both sensors may register;
    		// onSensorChanged still ignores accelerometer values while gyro is true.
    		if (gyro) {
    			sensorGyro = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    			sm.registerListener(this, sensorGyro, SensorManager.SENSOR_DELAY_GAME);
		    } 
    		if (accel) {
    			sensorAccel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    			sm.registerListener(this, sensorAccel, SensorManager.SENSOR_DELAY_GAME);
		    }
	    }	  
   	}

   	
   	/**
   	 * A null key reads nothing, and keys other than senson and fps are not followed here.
   	 */
   	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null) {
            if ( (key.equals("senson"))) {
            	SensON = mPreferences.getBoolean("senson", false);
            }
            if ( (key.equals("fps"))) {
            	fps = Integer.parseInt(prefs.getString("fps", "25"));
            }     	
        }
   	}
    
   	
   	protected void onResume() {
   	}
    	
   	
   	protected void onPause() {
   	}
   	
   	
    public void onOffsetsChanged(float xOffset, float yOffset,
     		float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    	renderer.onOffsetsChanged(xOffset, yOffset,xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
     }

    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The first three values are copied into the array for that sensor type, and both paths
		// below read those arrays.
		switch(event.sensor.getType()) {
        case Sensor.TYPE_GYROSCOPE:
            System.arraycopy(event.values, 0, valuesGyro, 0, 3);
            break;
        case Sensor.TYPE_ACCELEROMETER:
            System.arraycopy(event.values, 0, valuesAccel, 0, 3);
            break;
        default:
            break;
		}
		if (gyro) {
			// With SensFilter 95 the alpha is 0.95, so each new sample adds 5% to the smoothed
			// value.
			final float alpha = SensFilter / 100.0f;
	        xxx = xxx * alpha + (1 - alpha) * valuesGyro[0];
	        yyy = yyy * alpha + (1 - alpha) * valuesGyro[1];	
			// The filtered angular rate is integrated over the time step with swapped axes: a yyy
			// of 0.2 over dT 0.02 adds 0.2*0.02*50 = 0.2 to xCHsens.
			if (timestamp != 0) {
	            final float dT = (event.timestamp - timestamp) * NS2S;
	            xCHsens += yyy * dT * 50;
	            yCHsens -= xxx * dT * 50;
	        }
	        timestamp = event.timestamp;
		}
		if ((accel) && (!gyro)) {
				final float alpha = SensFilter / 100.0f;
		        xxx = xxx * alpha + (1 - alpha) * valuesAccel[0];
		        yyy = yyy * alpha + (1 - alpha) * valuesAccel[1];
		        zzz = zzz * alpha + (1 - alpha) * valuesAccel[2];

				// Axis stays 0 unless one of the z-negative cases below sets it.
				Axis = 0;
				Yaxis = xxx;
	    		Xaxis = yyy;
	    		Zaxis = zzz;
	    		// The vector is scaled to unit length in place, and a zero length is skipped to
	    		// avoid dividing by zero; the scaled values also become the filter state for the
	    		// next sample.
	    		double g = Math.sqrt(xxx*xxx+yyy*yyy+zzz*zzz);
	    		if (g != 0) {
	    			xxx /= g;
	    			yyy /= g;
	    			zzz /= g;
	    		}
	    		// x angle
				if ((valuesAccel[2]) != 0) xCHsens = (float) (-1.0 * Math.atan2(xxx,zzz) * 180 / Math.PI); 
					// y angle
					yCHsens = (float) Math.sqrt(xxx*xxx+zzz*zzz);
				    // yCHsens first holds the horizontal length; pitch is then -atan2(yyy, length)
				    // in degrees, e.g. yyy 0.5 with length 0.866 gives -30, and a zero length
				    // leaves it 0.
				    if ((yCHsens) != 0) {
				    	yCHsens = (float) (-1.0 * Math.atan2(yyy,yCHsens) * 180 / Math.PI); 
				    }	
					// When the device faces down (Zaxis < 0), the signs of Xaxis and Yaxis pick
					// Axis 5 to 8, and the roll is reflected about ±180: 30 becomes -210 for Axis
					// 5.
					if ((Xaxis >= 0) && (Yaxis >= 0) && (Zaxis < 0)) {Axis = 5; xCHsens = -180 - xCHsens;}
					if ((Xaxis >= 0) && (Yaxis < 0) && (Zaxis < 0)) {Axis = 6; xCHsens = 180 - xCHsens;}
					if ((Xaxis < 0) && (Yaxis >= 0) && (Zaxis < 0)) {Axis = 7; xCHsens = -180 - xCHsens;}
					if ((Xaxis < 0) && (Yaxis < 0) && (Zaxis < 0)) {Axis = 8; xCHsens = 180 - xCHsens;}
					// Past 70 degrees of pitch the roll is scaled down toward zero at 90: a pitch
					// of -80 gives the factor (90-80)*0.05 = 0.5.
					if (yCHsens < -70) xCHsens = xCHsens*(90 + yCHsens)*0.05f;
					if (yCHsens > 70) xCHsens = xCHsens*(90 - yCHsens)*0.05f;
		}
	}

	}

}
