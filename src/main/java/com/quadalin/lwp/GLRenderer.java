/*
 * Renders an animated city-skyline live wallpaper with OpenGL ES 2.0, driven by the wall clock,
 * launcher scroll offsets and touch drags. setContext must be called first. onSurfaceCreated then
 * compiles the shaders, loads five atlas textures and binds every quad to its shader, and
 * onSurfaceChanged derives the aspect and texture ratios and creates the off-screen framebuffer
 * that onDrawFrame uses. Each frame turns the input-fed fields xMove and xStandartMove into a
 * smoothed horizontal scroll and picks one of four six-hour lighting phases from the time of day.
 * It draws the three city layers and the trains into the framebuffer, then paints sky, sun or
 * moon, stars, planes, clouds, the framebuffer image, blinking lights and boats to the screen from
 * back to front.
 */
package com.quadalin.lwp;

import android.content.Context;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.quadalin.city.R;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * All animation state lives in instance and static fields and advances by a fixed step per
 * onDrawFrame call, so motion speed follows the frame rate rather than elapsed time.
 */
public class GLRenderer
implements GLWallpaperService.Renderer
{
	public static final float xCamera = 0.0f;
	public static final float yCamera = 0.0f;
	public static final float zCamera = 2.5f;
	static float angleZst = 0.0f;
	/**
	 * Recomputed in onSurfaceChanged as 2.5 times height/width; the sampled texture window is
	 * 1/TexRatio wide, so a taller screen shows a narrower slice of each layer texture.
	 */
	static float TexRatio = 2.0f;
	/**
	 * Twice TexRatio; multiplying a texture-space offset by it gives screen units, because the
	 * full screen width of 2 shows 1/TexRatio of the texture.
	 */
	static float TexRatio2;
	static float scaleX = 0.0f;
	static float scaleY = 0.0f;
	static float xRatio1 = 0;
	static float xRatio2 = 0;
	static float xRatio3 = 0;
	public static float xLook = 0f;
	public static float yLook = 0f;
	public static float zLook = 0f;
	public static float xTop = 0f;
	public static float yTop = 1f;
	public static float zTop = 0f;
	static int viewHeight = 0;
	static int viewWidth = 0;
	/**
	 * Filled by glGetIntegerv right after glViewport in onSurfaceChanged, as x, y, width, height.
	 */
	public static int[] viewport = new int[4];
	public static FloatBuffer vertexBuffer2;
	public static FloatBuffer texcoordBuffer;

	public Context context = null;
	/**
	 * Picked in onTouchEvent by comparing scaleX with scaleY; onSurfaceChanged sets both to 1, so
	 * the 0.0005 branch is the one taken.
	 */
	float TOUCH_SCALE = 0.0005f;
	int PrevousT = 0;
	int PrevousC = 0;
	float angleXst = 0.0f;
	float angleYst = 0.0f;
	float smXold = 0.0f;
	float smYold = 0.0f;
	long time1 = 0;
	long time2 = 0;
	long time3 = 0;
	float x = 0.0f;
	float oldX;
	/**
	 * Half-width of the dead band around parallaxAccum, and the margin by which a clamped xMove is
	 * parked beyond the parallax limit.
	 */
	double koofPOGR = 0.002;

	float plxOffsetX = 0.0f;
	float plxOffsetY = 0.0f;
	/**
	 * Set to 0.00001 times WallpaperService.Parallax on each surface change; e.g. a setting of 100
	 * gives 0.001 per unit of angle difference.
	 */
	float parallaxScale;
	float SCRratio;

	/**
	 * Raw launcher xOffset from onOffsetsChanged, which Android reports from 0 at the first home
	 * screen to 1 at the last.
	 */
	float xStandartMove = 0.0f;
	/**
	 * Stays 0 until onOffsetsChanged sees a positive step; while it is 0, touch drags rather than
	 * launcher pages steer the scroll.
	 */
	float nScreens = 0.0f;
	float moveOffset = 0.0f;
	float parallaxX = 0.0f;
	float parallaxY = 0.0f;
	/**
	 * Smoothed horizontal scroll that eases toward plxTarget and also collects the
	 * MovingBackgroundSum drift every frame.
	 */
	float parallaxAccum = 0.0f;
	float spareValue5 = 0.0f;
	float plxLimit = 0.0f;
	/**
	 * Touch-driven scroll target accumulated by onTouchEvent; onDrawFrame may pull it back when it
	 * passes the limit.
	 */
	float xMove;
	float negInvScale = 0.0f;
	float spareValue8 = 0.0f;

	boolean sensorOn = false;

	float fps;
	float bgRed = 0.0f;
	float bgGreen = 0.0f;
	float bgBlue = 0.0f;
	float colorCH = 0.0f;
	float cloudCH = 0.0f;
	int Rot = 0;
	int OldRot = 0;
	Display display;
	float WWratio = 1.0f;
	float HHratio = 1.0f;
	public Random random = new Random();
	boolean OffCHmove = false;
	boolean OffCHpos = false;
	float viewDrops = 1.0f;
	float movekoof = 0.0003f;
	float plxTarget = 0.0f;
	float fractionX = 0;
	float fractionY = 0;
	float fractionXDelta = 0;
	float fractionYDelta = 0;
	float flXOld = 0;
	float flYOld = 0;
	public FloatBuffer vertexBuffer;
	/**
	 * Corner values that make a quad span the whole -1..1 clip space; sprite quads are later moved
	 * with ShortPolygonPlace.
	 */
	float[] cornerPos = { -1, 1, 1, -1 };

	/**
	 * Full 0..1 texture range; indices 1 and 3 give the top and bottom t-values for full-height
	 * layers.
	 */
	float cornerTex[] = { 0, 0, 1, 1 };
	float sLeft = 0;
	float sRight = 0;
	float tTop = 0;
	float tBottom = 0;
	float texLeft;
	float texRight;

	float quadX1 = 0;
	float quadX2 = 0;
	float quadY1 = 0;
	float quadY2 = 0;




	Polygon pBackground;
	Polygon pBoat1;
	Polygon pBoat2;
	Polygon pCityLayer;
	Polygon pClouds;
	Polygon pFBOFrame;
	Polygon pMoon;
	Polygon pSun;
	Polygon pNightLights;
	Polygon pRedDot;
	Polygon pStars;
	Polygon pTrain1;
	Polygon pTrain2;
	Polygon pPlane1;
	Polygon pPlane2;
	Texture mTexture0;
	Texture mTexture1;
	Texture mTexture2;
	Texture mTexture3;
	Texture mTexture4;
	Texture mTexture5;
	Texture mTexture6;
	Texture mTexture7;
	Texture mTexture8;
	Texture mTexture9;
	Texture mTexture10;
	private ByteBuffer mScreenVertices;
	private FrameBuffer FBO;
	Shader shBackground;
	Shader shBoat;
	Shader shCityLayers1;
	Shader shCityLayers2;
	Shader shCityLayers3;
	Shader shClouds;
	Shader shShader;
	Shader shFBOFrame;
	Shader shMoonSun;
	Shader shNightLights;
	Shader shPolygon;
	Shader shStars;

	private ByteBuffer mVertices;
	int aPosition;


	/**
	 * Builds every quad with full-screen corners; the last four arguments select a region of a
	 * texture atlas, e.g. pSun takes s 0.25 to 0.5 and t 0 to 0.49, while pMoon takes the region
	 * just left of it. pClouds and pStars pass 0 instead of -1 as the fourth corner, and pFBOFrame
	 * swaps the two t-values relative to pCityLayer, so the framebuffer image is sampled with its
	 * vertical axis reversed.
	 */
	public GLRenderer()
	{
		pBackground = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.96f, cornerTex[1],
				cornerTex[2], 0.5f);
		pBoat1 = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.5f, 0.25f, 0.74f, 0.375f);
		pBoat2 = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.5f, 0.375f, 0.74f, 0.49f);
		pCityLayer = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], cornerTex[0], cornerTex[1], cornerTex[2],
				cornerTex[3]);
		pClouds = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], 0, cornerTex[0], 0.5f, cornerTex[2], cornerTex[3]);
		pFBOFrame = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], cornerTex[0], cornerTex[3], cornerTex[2],
				cornerTex[1]);
		pMoon = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.001f, cornerTex[1], 0.25f, 0.49f);
		pSun = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.25f, cornerTex[1], 0.5f, 0.49f);
		pNightLights = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], cornerTex[0], cornerTex[1], cornerTex[2],
				cornerTex[3]);
		pRedDot = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.5f, cornerTex[1], 0.5625f, 0.125f);
		pStars = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], 0, cornerTex[0], 0.5f, cornerTex[2], cornerTex[3]);
		pTrain1 = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.553f, 0.152f, 0.91f, 0.191f);
		pTrain2 = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.553f, 0.207f, 0.91f, 0.250f);
		pPlane1 = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.74f, 0.25f, 0.84f, 0.49f);
		pPlane2 = new Polygon(cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], 0.860f, 0.25f, 0.940f, 0.49f);

	} 

	public void onSensorChanged(SensorEvent event)
	{
	}

	/**
	 * Must be called before onSurfaceCreated, which uses this context to load shader sources and
	 * bitmaps; returns the same value it stores.
	 */
	public Context setContext(Context value)
	{
		this.context = value;
		return value;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config)
	{
		// With depth testing off, layering depends only on draw order; the premultiplied-alpha
		// blend set below lets each later quad cover earlier ones by its alpha.
		GLES20.glDisable(GL10.GL_DEPTH_TEST);
		GLES20.glEnable(GL10.GL_CULL_FACE);
		GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GL10.GL_FASTEST);
		GLES20.glEnable(GL10.GL_BLEND);
		GLES20.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Starting the smoothed angles at the service's calibration values makes parallaxX zero on
		// the first frame.
		angleXst = WallpaperService.xCHsens;
		angleYst = WallpaperService.yCHsens;
		angleZst = WallpaperService.zCHsens;
		this.OffCHmove = true;
		this.OffCHpos = true;

		// Every program pairs the shared polygonv vertex shader with its own fragment shader.
		shBackground = new Shader(this.context, R.raw.polygonv, R.raw.backf);
		shFBOFrame = new Shader(this.context, R.raw.polygonv, R.raw.fboframef);
		shPolygon = new Shader(this.context, R.raw.polygonv, R.raw.polygonf);

		shCityLayers1 = new Shader(this.context, R.raw.polygonv, R.raw.citylayerf1);
		shCityLayers2 = new Shader(this.context, R.raw.polygonv, R.raw.citylayerf2);
		shCityLayers3 = new Shader(this.context, R.raw.polygonv, R.raw.citylayerf3);
		shMoonSun = new Shader(this.context, R.raw.polygonv, R.raw.moonsunf);
		shStars = new Shader(this.context, R.raw.polygonv, R.raw.starsf);
		shClouds = new Shader(this.context, R.raw.polygonv, R.raw.cloudsf);
		shBoat = new Shader(this.context, R.raw.polygonv, R.raw.boatf);
		shNightLights = new Shader(this.context, R.raw.polygonv, R.raw.nightlightsf);

		// A recreated surface runs this method again, so the previous five textures are released
		// before new ones replace them.
		if (mTexture0 != null){
			mTexture0.delete();
		}
		
		if (this.mTexture1 != null){
			this.mTexture1.delete();
		}
		
		if (this.mTexture2 != null){
			this.mTexture2.delete();
		}
		if (this.mTexture3 != null){
			this.mTexture3.delete();
		}
		if (this.mTexture4 != null){
			this.mTexture4.delete();
		}

		this.mTexture0 = new Texture(this.context, R.drawable.l1, 0, true, false, true, false);
		this.mTexture1 = new Texture(this.context, R.drawable.l2, 1, true, false, true, false);
		this.mTexture2 = new Texture(this.context, R.drawable.l3, 2, true, false, true, false);
		this.mTexture3 = new Texture(this.context, R.drawable.objects1, 3, true, false, true, false);
		this.mTexture4 = new Texture(this.context, R.drawable.objects2, 4, true, false, true, false);
		
		// Every block keeps one order: make the program current, link its sampler and float
		// uniforms, then bind each quad's vertex and texture buffers to that program.
		shFBOFrame.useProgram();
		shFBOFrame.Init10float();
		pFBOFrame.initVB(shFBOFrame);
		pFBOFrame.initTB(shFBOFrame);

		// One pCityLayer quad is bound to all three layer programs in turn; each program samples
		// its own layer texture.
		shCityLayers1.useProgram();
		shCityLayers1.linkTexture(mTexture0, "u_texture1");	
		pCityLayer.initVB(shCityLayers1);
		pCityLayer.initTB(shCityLayers1);	
		
		shCityLayers2.useProgram();
		shCityLayers2.linkTexture(mTexture1, "u_texture2");	
		pCityLayer.initVB(shCityLayers2);
		pCityLayer.initTB(shCityLayers2);

		shCityLayers3.useProgram();
		shCityLayers3.linkTexture(mTexture2, "u_texture3");	
		pCityLayer.initVB(shCityLayers3);
		pCityLayer.initTB(shCityLayers3);
		
		// From here on, the number in each InitNfloat call matches the highest SendFloatN that
		// onDrawFrame sends to that shader, e.g. shBackground takes three for red, green and blue.
		shBackground.useProgram();
		// mTexture3 is a shared atlas: background, stars, clouds, trains, planes, boats, sun and
		// moon all sample different regions of it.
		shBackground.linkTexture(mTexture3, "u_texture1");
		shBackground.Init3float();	
		pBackground.initVB(shBackground);
		pBackground.initTB(shBackground);

		shStars.useProgram();
		shStars.linkTexture(mTexture3, "u_texture1");
		shStars.Init1float();
		pStars.initVB(shStars);
		pStars.initTB(shStars);		

		shClouds.useProgram();
		shClouds.linkTexture(mTexture3, "u_texture1");
		shClouds.Init2float();
		pClouds.initVB(shClouds);
		pClouds.initTB(shClouds);	
		
		// One program serves both trains and both planes; onDrawFrame sets its single float before
		// each sprite is drawn.
		shPolygon.useProgram();
		shPolygon.linkTexture(mTexture3, "u_texture1");
		shPolygon.Init1float();
		pTrain1.initVB(shPolygon);
		pTrain1.initTB(shPolygon);
		pTrain2.initVB(shPolygon);
		pTrain2.initTB(shPolygon);
		pPlane1.initVB(shPolygon);
		pPlane1.initTB(shPolygon);
		pPlane2.initVB(shPolygon);
		pPlane2.initTB(shPolygon);
		
		// The night lights are the only quad that samples mTexture4.
		shNightLights.useProgram();
		shNightLights.linkTexture(mTexture4, "u_texture1");
		shNightLights.Init1float();
		pNightLights.initVB(shNightLights);
		pNightLights.initTB(shNightLights);
		
		shBoat.useProgram();
		shBoat.linkTexture(mTexture3, "u_texture1");
		shBoat.Init3float();
		pBoat1.initVB(shBoat);
		pBoat1.initTB(shBoat);	
		pBoat2.initVB(shBoat);
		pBoat2.initTB(shBoat);
		
		shMoonSun.useProgram();
		shMoonSun.linkTexture(mTexture3,  "u_texture1");
		shMoonSun.Init2float();		
		pSun.initVB(shMoonSun);
		pSun.initTB(shMoonSun);
		pMoon.initVB(shMoonSun);
		pMoon.initTB(shMoonSun);
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height)
	{
		// Width and height are written to static fields, which all instances share.
		this.viewWidth = width;
		this.viewHeight = height;	
		parallaxScale = (float)(0.00001 * WallpaperService.Parallax);
		GLES20.glViewport(0, 0, width, height);
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
		// Both scales are fixed at 1, which makes negInvScale -1 and simplifies the ratios below;
		// e.g. 1080x1920 portrait gives SCRratio 1.778, TexRatio 4.444 and TexRatio2 8.889.
		scaleX = 1;
		scaleY = 1;
		this.negInvScale = -1.0f / scaleX;
		this.SCRratio = (float) this.viewHeight / this.viewWidth;
		TexRatio = 2.5f * SCRratio;
		TexRatio2 = TexRatio * 2;
		
		// The aspect factors shrink the longer axis so sprite quads stay square in pixels:
		// 1080x1920 portrait gives aspectX 1 and aspectY 0.5625, while landscape gives aspectX
		// height/width and aspectY 1.
		if (this.viewHeight > this.viewWidth)
		{
			aspectX = 1;
			aspectY = 1/SCRratio;
		}
		else
		{			
			aspectX = SCRratio;
			aspectY = 1;			
		}
		// With scales of 1 and TexRatio 4.444, xRatio1 is 0.225, xRatio2 0.3875 and xRatio3
		// -0.775. xRatio2 then equals texLeft in onDrawFrame, so it is the largest shift the front
		// layer's window can take before leaving the 0..1 texture.
		xRatio1 = 1.0f / (scaleX * TexRatio);
		xRatio2 = (TexRatio * scaleX - scaleY) / (TexRatio * 2.0F * scaleX);
		xRatio3 = (TexRatio * scaleX - scaleY) * -1.0f / (TexRatio * scaleX);
		angleXst = WallpaperService.xCHsens;
		angleYst = WallpaperService.yCHsens;
		angleZst = WallpaperService.zCHsens;
		
		try
		{
			// getRotation returns 0 to 3 for the four quarter turns; an exception leaves the
			// previous Rot, which starts at 0.
			this.Rot = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		}
		catch (Exception e)
		{
		}		
		this.OldRot = Rot;		
		this.colorCH = 0.5f;
		
		// The framebuffer uses index 5, after the textures' 0–4, and is linked to shFBOFrame as
		// u_frame. A new one is created on every surface change, after the old one is released.
		if (FBO != null){
			FBO.delete();
		}
		FBO = new FrameBuffer(5);
		shFBOFrame.useProgram();
		shFBOFrame.linkTextureFrameBuffer(FBO, "u_frame");
	}

	@Override
	public void onDrawFrame(GL10 unused)
	{
		plxLimit = xRatio2;
		// With TRepeat off, plxTarget is kept within ±plxLimit; with it on, xMove passes through
		// unclamped and the rint wrapping below tiles the layers.
		if (!WallpaperService.TRepeat)
		{
			if (nScreens > 0)
			{
				// Launcher pages map linearly onto the allowed range: with xRatio3 -0.775 and
				// plxLimit 0.3875, xOffset 0 gives 0.3875, 0.5 gives 0 and 1 gives -0.3875.
				plxTarget = xStandartMove * xRatio3 + plxLimit;
			} else
			{
				// Parking xMove just koofPOGR past the limit stops further drags from piling up,
				// so dragging back responds at once. Because the comparisons at the limits are
				// strict, an xMove exactly equal to ±plxLimit leaves plxTarget at its previous
				// value.
				if (this.xMove > plxLimit)
				{
					this.xMove = (float) (plxLimit + koofPOGR);
					plxTarget = plxLimit;
				}
				if (this.xMove < -plxLimit)
				{
					this.xMove = (float) (-plxLimit - koofPOGR);
					plxTarget = -plxLimit;
				}
				if ((this.xMove < plxLimit) && (this.xMove > -plxLimit))
					plxTarget = this.xMove;
			}
		} else
		{
			plxTarget = this.xMove;
		}

		// ACenter steps the smoothed angles by a fixed 0.2 per frame toward the service values, so
		// they end up within 0.2 of them rather than exactly equal.
		if (WallpaperService.ACenter)
		{
			if (angleXst > WallpaperService.xCHsens)
			{
				angleXst = (float) (angleXst - 0.2);
			}
			if (angleXst < WallpaperService.xCHsens)
			{
				angleXst = (float) (angleXst + 0.2);
			}
			if (angleYst > WallpaperService.yCHsens)
			{
				angleYst = (float) (angleYst - 0.2);
			}
			if (angleYst < WallpaperService.yCHsens)
			{
				angleYst = (float) (angleYst + 0.2);
			}
		}
		// Rot chooses which angle axis and sign drive horizontal parallax: rotation 0 uses X, 1
		// uses -Y, 2 uses -X and 3 uses Y; any other value keeps last frame's parallaxX.
		switch (this.Rot)
		{
		case 0:
			parallaxX = parallaxScale * (angleXst - WallpaperService.xCHsens);
			break;
		case 1:
			parallaxX = -parallaxScale * (angleYst - WallpaperService.yCHsens);
			break;
		case 2:
			parallaxX = -parallaxScale * (angleXst - WallpaperService.xCHsens);
			break;
		case 3:
			parallaxX = parallaxScale * (angleYst - WallpaperService.yCHsens);
			break;
		default:
			break;
		}

		// Easing moves only when plxTarget is more than koofPOGR away, and then closes one fifth
		// of the gap: from 0 toward 0.1 it goes 0.02, 0.036, 0.0488, and it stops once within
		// 0.002, apart from the drift added below.
		float pogr1 = (float) (parallaxAccum + koofPOGR);
		float pogr2 = (float) (parallaxAccum - koofPOGR);
		if (plxTarget > pogr1)
			parallaxAccum += (plxTarget - parallaxAccum) / 5F;
		if (plxTarget < pogr2)
			parallaxAccum -= (parallaxAccum - plxTarget) / 5.0F;
		// Scaled to texture units here, then subtracted from parallaxAccum when pixelX is formed.
		parallaxX /= TexRatio;
		this.plxOffsetX = parallaxX;
		// MovingBackgroundSum grows by 0.000015·BSpeed per frame and the whole sum is added each
		// frame, so with BSpeed 100 the scroll gains 0.0015, then 0.003, then 0.0045 on successive
		// frames, against the one-fifth pull toward plxTarget.
		this.MovingBackgroundSum += 0.000015f * WallpaperService.BSpeed;
		parallaxAccum += MovingBackgroundSum;		
		
//time
		GlobalTimeSec = 3600.0f * Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 60.0f * Calendar.getInstance().get(Calendar.MINUTE)
				+ Calendar.getInstance().get(Calendar.SECOND);
		if (GlobalTimeSec > 86400f)
			GlobalTimeSec = 0;

		// The day splits into four six-hour phases; for whole seconds the bounds are 0–21600,
		// 21601–43200, 43201–64800 and 64801–86399, so each second lands in exactly one, and
		// timeFactor runs 0 to 1 across it. Phase 1 moves the moon from y 1.4 down to -0.3 while
		// its half-size grows from 0.6 to 0.933; e.g. 03:00 gives timeFactor 0.5 and bgRed 0.3.
		if (GlobalTimeSec > -1 && GlobalTimeSec < 21601)
			{
			this.DayTime = 1;
			ColorCH = 0.0001f;
			timeFactor = (GlobalTimeSec) / 21600f;

			bgRed = 0.6f * (timeFactor);
			bgGreen = 0.1f;
			bgBlue = 0.2f;
			MScolor = 1 + timeFactor / 5f;
			sunMoonPath[10] = yDown + (yUp * (1f - timeFactor)); 
			sunMoonPath[9] = xLeft * timeFactor;
			sunMoonPath[8] = sms + (timeFactor / 3.0f);					
					colorCoef1 = 0.2f;
					colorCoef2 = 0.1f;
					colorCoef3 = 0.1f + 0.1f * timeFactor;
					colorCoef4 = 1.2f - 0.5f * timeFactor;
					colorCoef5 = 0.6f - 0.1f * timeFactor;
					colorCoef6 = 2.0f - 0.7f * timeFactor;
					colorCoef7 = 2.0f - 1.3f * timeFactor;
					colorCH = 0.6f + 0.4f * timeFactor;
					// Past timeFactor 0.7 (04:12), the moon and the lights fade linearly to 0 by
					// 06:00; at 0.7 both formulas equal the constant values, 1 and 0.6, so nothing
					// jumps.
					if (timeFactor > 0.7f){
						moonSunBrightness = ((1f - timeFactor) * 3.3333333f);//10f/3f
						lightVisibility = ((1f - timeFactor) * 2f);
					} else {
					moonSunBrightness = 1f;
					lightVisibility = 0.6f;
					}
					skyWeight = 1f-timeFactor;
			}

		if (GlobalTimeSec > 21600f && GlobalTimeSec < 43201)
		{
			this.DayTime = 2;
			ColorCH = 0.0001f;
			timeFactor = (GlobalTimeSec - 21600f) / 21600f;

			// At timeFactor 0.5 (09:00), both colour branches give 0.8, 0.6, 0.3, and the phase
			// ends at noon on 0.2, 0.6, 2.2, which is where phase 3 starts, so the sky colour
			// stays continuous.
			if (timeFactor > 0.5f)
				{
				bgRed = 0.8f - 1.2f * (timeFactor-0.5f);
				bgGreen = 0.6f;
				bgBlue = 0.3f + 3.8f * (timeFactor-0.5f);
				} else {
			bgRed = 0.6f + 0.4f * timeFactor;
			bgGreen = 0.1f + 1f * timeFactor;
			bgBlue = 0.2f + 0.2f * timeFactor;
				}
			MScolor = 3f - 1.5f * (timeFactor);
			sunMoonPath[10] = yDown + (yUp * timeFactor); 
			sunMoonPath[9] = xRight * (1f - timeFactor); 
			sunMoonPath[8] = sms + ((1f - timeFactor) / 3.0f);					
					colorCoef1 = 0.2f + 0.6f * timeFactor;
					colorCoef2 = 0.1f + 0.1f * timeFactor;
					colorCoef3 = 0.2f + 0.1f * timeFactor;
					colorCoef4 = 0.7f + 0.6f * timeFactor;
					colorCoef5 = 0.5f + 0.6f * timeFactor;
					colorCoef6 = 1.3f - 0.3f * timeFactor;
					colorCoef7 = 0.7f + 0.3f * timeFactor;
					colorCH = 1.0f;
					lightVisibility = 0;
					// The sun fades in over the first tenth of the phase, 06:00 to 06:36, and the
					// night lights stay off all day.
					if(timeFactor < 0.1f)
					moonSunBrightness = (timeFactor * 10f);
						else 
					moonSunBrightness = 1f;						
					skyWeight = 0f;
			}
		
		if (GlobalTimeSec > 43200f && GlobalTimeSec < 64801)
			{
			this.DayTime = 3;
			ColorCH = -0.0001f;
			timeFactor = (GlobalTimeSec - 43200f) / 21600f;

			// Mirrors the morning colours; at 18:00 this phase ends on 0.6, 0.1, 0.2, which is
			// where phase 4 starts.
			if (timeFactor > 0.5f)
				{
				bgRed = 0.8f - 0.4f * (timeFactor-0.5f);
				bgGreen = 0.6f - (timeFactor-0.5f);
				bgBlue = 0.3f - 0.2f * (timeFactor-0.5f);
					}
			else
				{
				bgRed = 0.2f + 1.2f * timeFactor;
				bgGreen = 0.6f;
				bgBlue =  2.2f - 3.8f * timeFactor;
				}
			MScolor = 3f - 1.5f * (1f - timeFactor);
			sunMoonPath[10] = yDown + (yUp * (1f - timeFactor)); 
			sunMoonPath[9] = xLeft * timeFactor; 
			sunMoonPath[8] = sms + (timeFactor / 3.0f);
					colorCoef1 = 0.8f - 0.6f * timeFactor;
					colorCoef2 = 0.2f - 0.1f * timeFactor;
					colorCoef3 = 0.3f - 0.1f * timeFactor;
					colorCoef4 = 1.3f - 0.6f * timeFactor;
					colorCoef5 = 1.1f - 0.6f * timeFactor;
					colorCoef6 = 1.0f + 0.3f * timeFactor;
					colorCoef7 = 1.0f - 0.3f * timeFactor;
					colorCH = 1.0f;
					lightVisibility = 0;
					// The sun fades out over the last tenth, 17:24 to 18:00; e.g. timeFactor 0.95
					// gives brightness 0.5.
					if(timeFactor > 0.9f)
					moonSunBrightness = (10f - timeFactor * 10f);
						else 
					moonSunBrightness = 1f;						
					skyWeight = 0f;
			}		

		if (GlobalTimeSec > 64800f && GlobalTimeSec < 86401)
			{
				this.DayTime = 4; 
				ColorCH = 0.0001f;
				timeFactor = (GlobalTimeSec - 64800f) / 21600f;

				bgRed = 0.6f * (1f - timeFactor);
				bgGreen = 0.1f;
				bgBlue = 0.2f;
				MScolor = 1 + (1f - timeFactor) / 5f;
				sunMoonPath[10] = yDown + (yUp * timeFactor); 
				sunMoonPath[9] = xRight * (1f - timeFactor);
				sunMoonPath[8] = sms + ((1f - timeFactor) / 3.0f);
						colorCoef1 = 0.2f;
						colorCoef2 = 0.1f;
						colorCoef3 = 0.2f - 0.1f * timeFactor;
						colorCoef4 = 0.7f + 0.5f * timeFactor;
						colorCoef5 = 0.5f + 0.1f * timeFactor;
						colorCoef6 = 1.3f + 0.7f * timeFactor;
						colorCoef7 = 0.7f + 1.3f * timeFactor;
						colorCH = 1.0f - 0.4f * timeFactor;
						// Moon and lights ramp in over 18:00–18:36, with lightVisibility reaching
						// 0.6 at timeFactor 0.1; skyWeight rises through this phase and falls
						// through phase 1, so stars fade in and out overnight.
						if (timeFactor < 0.1f){
							moonSunBrightness = (timeFactor * 10f);
							lightVisibility = (timeFactor * 6f);
						} else {
						moonSunBrightness = 1f;
						lightVisibility = 0.6f;
						}
					skyWeight = timeFactor;
			}


		
		// Common scroll for scene-fixed items; the back and middle layers scale it by level3 and
		// level2 for depth.
		pixelX = -plxOffsetX + parallaxAccum;

//рисование 
FBO.bind();
GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);	

shCityLayers1.useProgram();
// Subtracting Math.rint keeps only the offset from the nearest whole texture width, within
// -0.5..0.5, so the layer wraps seamlessly: pixelX 0.9 at level3 gives 0.3, and pixelX 2.0 on the
// front layer gives 0.
fractionX  = level3 * pixelX;
fractionX -= Math.rint(fractionX);						
// The sampled window is 1/TexRatio wide and centred on 0.5, e.g. 0.3875 to 0.6125 for TexRatio
// 4.444; scrolling shifts both edges by fractionX.
texLeft = 0.5F-1F / TexRatio2;
texRight = 1F / TexRatio2+0.5F;
sLeft = texLeft - fractionX;
sRight = texRight - fractionX;				
// textureShift trims 0.11 off the top and bottom of each layer texture, so t runs from 0.11 to
// 0.89.
pCityLayer.ShortTexturePlace(sLeft, cornerTex[1] + textureShift, sRight, cornerTex[3]-textureShift);
pCityLayer.Draw(shCityLayers1);

shPolygon.useProgram();
shPolygon.SendFloat1ToShader(1);
train2Path[0] += train2Path[3];
fractionX  = 1 * (level3 * pixelX + train2Path[0]);//1 - коэф скорости
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -train2Path[2] * aspectX * 1F + fractionX;
quadY1 = train2Path[2] * aspectY * 0.05F + train2Path[1];
quadX2 = train2Path[2] * aspectX * 1F + fractionX;
quadY2 = -train2Path[2] * aspectY * 0.05F + train2Path[1];
pTrain2.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);		
pTrain2.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pTrain2.Draw(shPolygon);

shCityLayers2.useProgram();
fractionX   = level2 * pixelX;
fractionX -= (float) Math.rint(fractionX);						
sLeft = texLeft - fractionX;
sRight = texRight - fractionX;				
pCityLayer.ShortTexturePlace(sLeft, cornerTex[1] + textureShift, sRight, cornerTex[3]-textureShift);
pCityLayer.Draw(shCityLayers2);
//средния слой города
shPolygon.useProgram();
shPolygon.SendFloat1ToShader(1);
// train1 runs the opposite way at twice train2's speed, rides the middle layer, and has a quad
// twice as wide and tall.
train1Path[0] -= train1Path[3];
fractionX  = 1 * (level2 * pixelX + train1Path[0]);//1 - коэф скорости
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -train1Path[2] * aspectX * 2F + fractionX;
quadY1 = train1Path[2] * aspectY * 0.1F + train1Path[1];
quadX2 = train1Path[2] * aspectX * 2F + fractionX;
quadY2 = -train1Path[2] * aspectY * 0.1F + train1Path[1];
pTrain1.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);		
pTrain1.Draw(shPolygon);

shCityLayers3.useProgram();
fractionX   = pixelX * 1;
fractionX -= (float) Math.rint(fractionX);						
sLeft = texLeft - fractionX;
sRight = texRight - fractionX;				
pCityLayer.ShortTexturePlace(sLeft, cornerTex[1] + textureShift, sRight, cornerTex[3]-textureShift);
pCityLayer.Draw(shCityLayers3);
//передний слой

FBO.unbind();

// After unbinding, the screen is cleared and drawn from back to front, because depth testing is
// off.
GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

//фон
shBackground.useProgram();
shBackground.SendFloat1ToShader(bgRed);
shBackground.SendFloat2ToShader(bgGreen);
shBackground.SendFloat3ToShader(bgBlue);
pBackground.Draw(shBackground);

//солнце,луна
shMoonSun.useProgram();
shMoonSun.SendFloat1ToShader(MScolor);
shMoonSun.SendFloat2ToShader(moonSunBrightness);
// The body's quad is centred at (sunMoonPath[9], sunMoonPath[10]) with half-size sunMoonPath[8],
// aspect-corrected; DayTime picks the moon for phases 1 and 4 and the sun for phases 2 and 3.
quadX1 = -sunMoonPath[8] * aspectX + sunMoonPath[9]; 
quadY1 = sunMoonPath[8] * aspectY + sunMoonPath[10];
quadX2 = sunMoonPath[8] * aspectX + sunMoonPath[9];
quadY2 = -sunMoonPath[8] * aspectY + sunMoonPath[10];

if (DayTime == 1 || DayTime == 4) {
	pMoon.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
	pMoon.Draw(shMoonSun);
	} 
if (DayTime == 2 || DayTime == 3){
	pSun.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
	pSun.Draw(shMoonSun);
	}

shStars.useProgram();
// Stars fade with skyWeight and use a fixed texture window, so they do not scroll with parallax.
shStars.SendFloat1ToShader(0.9f * skyWeight);
sLeft = texLeft;
sRight = texRight;
pStars.ShortTexturePlace(sLeft, starsRect[2], sRight, starsRect[3]);
pStars.Draw(shStars);

//самолеты и их полеты
shPolygon.useProgram();
// Plane brightness follows |0.2·y|, so it varies with height. plane1 drifts right and down each
// frame, and both coordinates wrap at ±1.3; with a half-size of 0.25 the sprite has fully left the
// screen before it reappears on the other side.
shPolygon.SendFloat1ToShader(Math.abs(-1 * plane1Path[1] * 0.2f));//яркость в зависимости от высоты
plane1Path[0] += plane1Path[3] * 1.5f;//откуда по х, умножение - скорость
plane1Path[1] -= plane1Path[3];//куда по у и скорость
if (plane1Path[0] > 1.3f)
	plane1Path[0] = -1.3f;
if (plane1Path[0] < -1.3f)
	plane1Path[0] = 1.3f;
if (plane1Path[1] > 1.3f)
	plane1Path[1] = -1.3f;
if (plane1Path[1] < -1.3f)
	plane1Path[1] = 1.3f;
quadX1 = -plane1Path[2] * aspectX * 0.5F + plane1Path[0];
quadY1 = plane1Path[2] * aspectY * 0.5F + plane1Path[1];
quadX2 = plane1Path[2] * aspectX * 0.5F + plane1Path[0];
quadY2 = -plane1Path[2] * aspectY * 0.5F + plane1Path[1];
pPlane1.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pPlane1.Draw(shPolygon);


shPolygon.SendFloat1ToShader(Math.abs(-1 * plane2Path[1] * 0.2f));
// plane2 moves right at twice its speed and upward.
plane2Path[0] += plane2Path[3] * 2f;
plane2Path[1] += plane2Path[3];
if (plane2Path[0] > 1.3f)
	plane2Path[0] = -1.3f;
if (plane2Path[0] < -1.3f)
	plane2Path[0] = 1.3f;
if (plane2Path[1] > 1.3f)
	plane2Path[1] = -1.3f;
if (plane2Path[1] < -1.3f)
	plane2Path[1] = 1.3f;
quadX1 = -plane2Path[2] * aspectX * 0.5F + plane2Path[0];
quadY1 = plane2Path[2] * aspectY * 0.5F + plane2Path[1];
quadX2 = plane2Path[2] * aspectX * 0.5F + plane2Path[0];
quadY2 = -plane2Path[2] * aspectY * 0.5F + plane2Path[1];
pPlane2.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);	
pPlane2.Draw(shPolygon);

//облака
ClTimer += 0.005f;
if (ClTimer > 1000)
ClTimer = 0;
ClView =  Math.abs((ClTimer-500)/500);
shClouds.useProgram();
shClouds.SendFloat1ToShader(ClView);	
// Equals 1 at midnight, 0 at noon and 0.5 at 06:00 or 18:00.
cloudCH = Math.abs(GlobalTimeSec / 43200 - 1);
shClouds.SendFloat2ToShader(cloudCH);		
// Clouds drift independently of the scroll, one texture width per 10000 frames, wrapped by rint.
CloudsX  += 0.0001f;
fractionX   = CloudsX;
fractionX -= (float) Math.rint(fractionX);						
sLeft = texLeft - fractionX;
sRight = texRight - fractionX;				
pClouds.ShortTexturePlace(sLeft, cloudsRect[2], sRight, cloudsRect[3]);
pClouds.Draw(shClouds);

//вода и цвета
shFBOFrame.useProgram();
shFBOFrame.SendFloat1ToShader(colorCH);
// Cycles from 0 to about 6.2 in 0.2 steps, resetting once it passes 6.24.
ripple += 0.2f;
if (ripple > 6.24f)
	ripple = 0;
shFBOFrame.SendFloat2ToShader(ripple);	
shFBOFrame.SendFloat3ToShader(colorCoef1);
shFBOFrame.SendFloat4ToShader(colorCoef2);	
shFBOFrame.SendFloat5ToShader(colorCoef3);
// Coefficients 4, 6 and 7 are sent as reciprocals; every phase keeps each of them between 0.7 and
// 2, so the divisions stay finite, and the boats below divide by the same values.
shFBOFrame.SendFloat6ToShader(1/colorCoef4);
shFBOFrame.SendFloat7ToShader(colorCoef5);
shFBOFrame.SendFloat8ToShader(1/colorCoef6);
shFBOFrame.SendFloat9ToShader(1/colorCoef7);	
pFBOFrame.Draw(shFBOFrame);

//реддоты
shPolygon.useProgram();      
// Index 3 is the blink direction, 4 the brightness and 5 the step per frame. Brightness climbs
// until it passes 1, then falls until it drops below 0, so it can overshoot by one step; scaling
// by lightVisibility keeps the dots dark from 06:00 to 18:00.
if(redDotPath1[4] > 1) redDotPath1[3] = 0;
if(redDotPath1[4] < 0) redDotPath1[3] = 1;
if(redDotPath1[3] == 1) redDotPath1[4] += redDotPath1[5];
if(redDotPath1[3] == 0) redDotPath1[4] -= redDotPath1[5];
shPolygon.SendFloat1ToShader(redDotPath1[4]*lightVisibility);
// The first two dots use the front-layer scroll; one size at index 0, aspect-corrected on both
// axes, keeps them square.
fractionX   = pixelX + redDotPath1[1];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -redDotPath1[0] * aspectX + fractionX;
quadY1 = redDotPath1[0] * aspectY + redDotPath1[2];
quadX2 = redDotPath1[0] * aspectX + fractionX;
quadY2 = -redDotPath1[0] * aspectY + redDotPath1[2];
pRedDot.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pRedDot.Draw(shPolygon);
 
// Reuses redDotPath1's blink and size but takes its position from redDotPos1.
shPolygon.SendFloat1ToShader(redDotPath1[4]*lightVisibility);
fractionX   = pixelX + redDotPos1[0];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -redDotPath1[0] * aspectX + fractionX;
quadY1 = redDotPath1[0] * aspectY + redDotPos1[1];
quadX2 = redDotPath1[0] * aspectX + fractionX;
quadY2 = -redDotPath1[0] * aspectY + redDotPos1[1];
pRedDot.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pRedDot.Draw(shPolygon);

//ночные огни
shNightLights.useProgram();
// Night lights scroll with the front layer at full texture height and fade with lightVisibility.
shNightLights.SendFloat1ToShader(lightVisibility);
fractionX   = pixelX;
fractionX -= (float) Math.rint(fractionX);						
sLeft = texLeft - fractionX;
sRight = texRight - fractionX;				
pNightLights.ShortTexturePlace(sLeft, cornerTex[1], sRight, cornerTex[3]);
pNightLights.Draw(shNightLights);

shPolygon.useProgram();  
// The second blink group scrolls with the middle layer through level2.
if(redDotPath2[4] > 1) redDotPath2[3] = 0;
if(redDotPath2[4] < 0) redDotPath2[3] = 1;
if(redDotPath2[3] == 1) redDotPath2[4] += redDotPath2[5];
if(redDotPath2[3] == 0) redDotPath2[4] -= redDotPath2[5];
shPolygon.SendFloat1ToShader(redDotPath2[4]*lightVisibility);
fractionX   = pixelX * level2 + redDotPath2[1];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -redDotPath2[0] * aspectX + fractionX;
quadY1 = redDotPath2[0] * aspectY + redDotPath2[2];
quadX2 = redDotPath2[0] * aspectX + fractionX;
quadY2 = -redDotPath2[0] * aspectY + redDotPath2[2];
pRedDot.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pRedDot.Draw(shPolygon);

shPolygon.SendFloat1ToShader(redDotPath2[4]*lightVisibility);
fractionX   = pixelX * level2 + redDotPos2[0];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -redDotPath2[0] * aspectX + fractionX;
quadY1 = redDotPath2[0] * aspectY + redDotPos2[1];
quadX2 = redDotPath2[0] * aspectX + fractionX;
quadY2 = -redDotPath2[0] * aspectY + redDotPos2[1];
pRedDot.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pRedDot.Draw(shPolygon);

shPolygon.SendFloat1ToShader(redDotPath2[4]*lightVisibility);
fractionX   = pixelX * level2 + redDotPos3[0];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -redDotPath2[0] * aspectX + fractionX;
quadY1 = redDotPath2[0] * aspectY + redDotPos3[1];
quadX2 = redDotPath2[0] * aspectX + fractionX;
quadY2 = -redDotPath2[0] * aspectY + redDotPos3[1];
pRedDot.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pRedDot.Draw(shPolygon);

// Takes redDotPath1's brightness, so it blinks with the first group while using redDotPath2's
// size.
shPolygon.SendFloat1ToShader(redDotPath1[4]*lightVisibility);
fractionX   = pixelX * level2 + redDotPos4[0];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -redDotPath2[0] * aspectX + fractionX;
quadY1 = redDotPath2[0] * aspectY + redDotPos4[1];
quadX2 = redDotPath2[0] * aspectX + fractionX;
quadY2 = -redDotPath2[0] * aspectY + redDotPos4[1];
pRedDot.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pRedDot.Draw(shPolygon);



// A steady light: no blink, only lightVisibility.
shPolygon.SendFloat1ToShader(lightVisibility);
fractionX   = pixelX * level2 + dotPath[1];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -dotPath[0] * aspectX + fractionX;
quadY1 = dotPath[0] * aspectY + dotPath[2];
quadX2 = dotPath[0] * aspectX + fractionX;
quadY2 = -dotPath[0] * aspectY + dotPath[2];
pRedDot.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);
pRedDot.Draw(shPolygon);

//лодка1
shBoat.useProgram();
shBoat.SendFloat1ToShader(0.5f/colorCoef7);
shBoat.SendFloat2ToShader(0.65f/colorCoef6);
shBoat.SendFloat3ToShader(colorCoef5);
boat1Path[0] += boat1Path[3];
fractionX   = pixelX + boat1Path[0];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -boat1Path[2] * aspectX * 1.5f + fractionX;
quadY1 = boat1Path[2] * aspectY * 0.5f + boat1Path[1];
quadX2 = boat1Path[2] * aspectX * 1.5f + fractionX;
quadY2 = -boat1Path[2] * aspectY * 0.5f + boat1Path[1];
pBoat1.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);		
pBoat1.Draw(shBoat);

//лодка 2
shBoat.SendFloat1ToShader(0.5f/colorCoef7);
shBoat.SendFloat2ToShader(0.65f/colorCoef6);
shBoat.SendFloat3ToShader(colorCoef5);
boat2Path[0] -= boat2Path[3];
fractionX   = pixelX + boat2Path[0];
fractionX -= (float) Math.rint(fractionX);
fractionX *= TexRatio2;
quadX1 = -boat2Path[2] * aspectX * 1.5f + fractionX;
quadY1 = boat2Path[2] * aspectY * 0.5f + boat2Path[1];
quadX2 = boat2Path[2] * aspectX * 1.5f + fractionX;
quadY2 = -boat2Path[2] * aspectY * 0.5f + boat2Path[1];
pBoat2.ShortPolygonPlace(quadX1, quadY1, quadX2, quadY2);		
pBoat2.Draw(shBoat);


    }//draw end

	/**
	 * Only ACTION_MOVE changes xMove, but oldX updates for every action, so a fresh ACTION_DOWN
	 * resets the reference and the first move does not jump. E.g. a 100-pixel drag with BSSpeed 50
	 * adds 0.0005·100·50·0.01 = 0.025.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		float dx = 0.0F;
		this.x = event.getX();

		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			dx = this.x - this.oldX;
			if (this.scaleX >= this.scaleY)
				TOUCH_SCALE = 0.0005f;
			if (this.scaleX < this.scaleY)
				TOUCH_SCALE = 0.00025f;
			this.xMove = (float) (this.xMove + this.TOUCH_SCALE * dx * WallpaperService.BSSpeed * 0.01);
		}
		oldX = this.x;
		return true;
	}

	/**
	 * A step of 0.25 gives (int)(4 + 1) = 5 screens; a step of 0 leaves nScreens as it was.
	 */
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		if (xOffsetStep > 0)
			this.nScreens = (int) (1.0F / xOffsetStep + 1.0F);
		this.xStandartMove = xOffset;
	}
	
	/**
	 * Opacity of the night lights and dots: 0.6 at night, 0 by day, ramping at dusk and dawn.
	 */
	float lightVisibility = 0.6f;
	/**
	 * Scroll factors for the middle and back layers; the back layer moves a third as far as the
	 * front.
	 */
	float level2 = 0.6666667f;
	float level3 = 0.33333334f;

	float textureShift = 0.11f;

//шейдера расчеты
	float timeFactor = 0;
	float MScolor = 0;
	/**
	 * The body sits at x 0, y 1.4 with half-size 0.6 at midnight and noon, and reaches y -0.3, x
	 * ±0.7 and half-size 0.933 at 06:00 and 18:00.
	 */
	float yDown = -0.3f;
	float yUp = 1.7f;
	float xLeft = -0.7f;
	float xRight = 0.7f;
	float sms = 0.6f;
	float moonSunBrightness = 1;

	
	
	float colorCoef1;
	float colorCoef2;
	float colorCoef3;
	float colorCoef4;
	float colorCoef5;
	float colorCoef6;
	float colorCoef7;
	
	float ripple = 0;

	float pixelX = 0;
		
	float MovingBackground = 0f;
	/**
	 * Only ever increased, so the drift per frame keeps growing for the renderer's lifetime.
	 */
	float MovingBackgroundSum = 0f;
	float FFV = 1.0f;
	
	/**
	 * 1 to 4 for the six-hour phases; 1 and 4 show the moon, 2 and 3 the sun.
	 */
	int DayTime = 1;
	float ColorCH = 0;
	float GlobalTimeSec = 0;

	/**
	 * Set in onSurfaceChanged and 0 before it, which would collapse every sprite quad to zero
	 * size.
	 */
	float aspectX;
	float aspectY;
	float skyWeight;
	float ClTimer;
	float ClView;
	float CloudsX = 0;

	/**
	 * Indices 2 and 3 are the top and bottom t-values, so stars sample t 0.5–1 and clouds 0.501–1
	 * of the atlas.
	 */
	float[] starsRect = { 0, 0, 0.5f, 1 };

	float[] lightPos1 = { -0.118f, 0.46f };
	float[] lightPos2 = { -0.151f, 0.46f };
	float[] lightPos3 = { 0.506f, 0.41f };
	float[] lightPos4 = { 0.566f, 0.41f };
	
	/**
	 * Size, x offset, y, blink direction, brightness and blink step.
	 */
	float[] redDotPath2 = { 0.030f, 0.155f, 0.4600f, 1f, 0f, 0.08F };
	
	/**
	 * Each pair is an x offset added to the scroll and a y position.
	 */
	float[] redDotPos2 = { 0.172f, 0.74f };
	float[] redDotPos3 = { 0.198f, 0.80f };
	float[] redDotPos4 = { -0.2437f, 0.795f };
	
	/**
	 * Size, x offset and y of the steady light.
	 */
	float[] dotPath = { 0.040f, 0.4267f, 0.830f }; 

	float[] cloudsRect = { 0, 0, 0.501f, 1 };

	/**
	 * x position, y, size and per-frame speed for each boat.
	 */
	float[] boat1Path = { 0.50f, -0.69f, 0.5f, 0.0005f, 0.5f };
	float[] boat2Path = { -0.70f, -0.77f, 0.5f, 0.001f, 0.5f };

	/**
	 * Only indices 8, 9 and 10 are read, as half-size, x and y, and onDrawFrame overwrites them
	 * before each use.
	 */
	float[] sunMoonPath = { cornerPos[0], cornerPos[1], cornerPos[2], cornerPos[3], cornerTex[0], cornerTex[1], cornerTex[2], cornerTex[3], 0.6f, 0, 0, 0 }; 

	float[] sunSize = { 0.05F};

	/**
	 * Then blink direction, brightness and blink step, as in redDotPath2.
	 */
	float[] redDotPath1 = { 0.05f, -0.250f, 0.38f, 1f, 0f, 0.1F };//scale, left, top, 
	float[] redDotPos1 = { -0.278f, 0.380f};
	float[] redDotPos0 = { -0.088f, 0.28f };

	/**
	 * Same layout as the boat paths; index 0 advances by index 3 every frame.
	 */
	float[] train2Path = { 0.50f, -0.33f, 0.5f, 0.001f, 0.5f };
	float[] train1Path = { -0.70f, -0.48f, 0.5f, 0.002f, 0.5f };

	/**
	 * Same layout, but y changes each frame as well, and both x and y wrap at ±1.3.
	 */
	float[] plane1Path = { 0.50f, -0.73f, 0.5f, 0.0001f, 0.5f };
	float[] plane2Path = { -0.70f, 0.68f, 0.5f, 0.00015f, 0.5f }; 

	float Limit1 = 1.5f;
	float Limit2 = 1.5f;
	float SpeedLimit = 0.010f;
	float SpeedLimitY1 = 0.010f, SpeedLimitY2 = 0.010f;
	
	float AccelLimit = 0.001f;
	float Accel = 0.0005f;
	float FliesDirection = 0f;
	

	boolean FirstRun = true;
	
	float z = 0;
}
