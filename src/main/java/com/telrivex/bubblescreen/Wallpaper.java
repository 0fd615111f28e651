/*
 * Live wallpaper service whose engines draw bubbles through the renderer from
 * BubbleRenderer.getInstance, as MainActivity does. Each time an engine becomes visible, it
 * reloads the colour filter and the vibration and sound settings from the default preferences.
 * Touches then spawn bubbles at the finger, with optional looping sound and vibration. Lifting the
 * finger stops spawning and clears the surface.
 */
package com.telrivex.bubblescreen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Wallpaper extends WallpaperService
{
	/**
	 * These service-level fields are written by each engine's onCreate, so all engines of this
	 * service share one renderer and one app reference.
	 */
	private BubbleRenderer renderer;
	private MyApplication app;

	@Override
	public Engine onCreateEngine()
	{
		renderer = BubbleRenderer.getInstance(getApplicationContext());
		return new BubbleEngine();
	}

	private class BubbleEngine extends Wallpaper.Engine
	{
		private SurfaceHolder surfaceHolder = null;
		private Vibrator vibrator;
		private boolean vibrationEnabled, soundEnabled;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			// Takes the holder from getSurfaceHolder() rather than from the parameter, and keeps
			// it for drawing in onTouchEvent.
			this.surfaceHolder = getSurfaceHolder();
			app = (MyApplication)Wallpaper.this.getApplication();

			this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
			vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			renderer = BubbleRenderer.getInstance(getApplicationContext());
		}
		
		@Override
		public void onVisibilityChanged(boolean visible)
		{
			// Read the Wallpaper preferences when this is brought to the
			// front:
			if (visible)
			{
				// LightingColorFilter multiplies each channel by the colour and adds 1 to blue. With
				// the default Color.BLUE, a white pixel becomes red 0, green 0, blue 255.
				renderer.colorFilter = new LightingColorFilter(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("color", Color.BLUE), 1);
				// The filter is stored on the renderer and set on its filterPaint each time the
				// wallpaper becomes visible, so a colour picked in settings takes effect on
				// return.
				renderer.filterPaint.setColorFilter(renderer.colorFilter);
				vibrationEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("vibration", true);
				soundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("sound", true);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent motionEvent)
		{
			super.onTouchEvent(motionEvent);

			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					renderer.pendingSpawn = true;
					renderer.spawnX = motionEvent.getX();
					renderer.spawnY = motionEvent.getY();

					renderer.drawFrame(this.surfaceHolder);
					
					// Unlike MainActivity, a press breaks before the move case, and vibration
					// starts before sound.
					if (vibrationEnabled)
					{
						long[] vibrationStartStop = {5,15};
						int vibrationRepeat = 0;
						vibrator.vibrate(vibrationStartStop, vibrationRepeat);
					}

					if (soundEnabled)
					{
						app.playSound();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					renderer.spawnX = motionEvent.getX();
					renderer.spawnY = motionEvent.getY();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					renderer.stopSpawning();
					Canvas canvas = this.surfaceHolder.lockCanvas();
					// CLEAR mode sets every pixel to transparent, so the posted frame drops
					// whatever earlier frames drew.
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					this.surfaceHolder.unlockCanvasAndPost(canvas);
					vibrator.cancel();
					app.pauseSound();
					break;
			}
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
		}
	}
}
