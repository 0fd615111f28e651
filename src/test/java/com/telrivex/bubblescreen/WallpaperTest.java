/*
 * Runs the Wallpaper engine with native graphics and a shadow of the internal BaseSurfaceHolder,
 * so every lockCanvas draws into the single 100 by 100 bitmap held in BitmapSurfaceHolder.surface.
 * The test sets that bitmap and the stored colour, then creates the engine and makes it visible.
 * It then reads pixels to check that a tinted ring appears on touch and is gone after release.
 */
package com.telrivex.bubblescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperTest.BitmapSurfaceHolder.class)
public class WallpaperTest
{
	/**
	 * The host's surface, which the system gives a wallpaper engine: here a Bitmap.
	 */
	@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
	public static class BitmapSurfaceHolder
	{
		/**
		 * Static because Robolectric creates the shadow itself; it must be set before the engine
		 * first draws.
		 */
		static Bitmap surface;
		
		@Implementation
		protected void setType(int type)
		{
		}
		
		@Implementation
		protected Canvas lockCanvas()
		{
			// Each lock wraps the same bitmap, so what a frame draws stays there for getPixel;
			// drawFrame clears it at the start of each frame.
			return new Canvas(surface);
		}
		
		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas)
		{
		}
	}
	
	@Test
	public void touchDrawsTintedBubblesWithSoundAndVibrationAndReleaseClears()
	{
		BitmapSurfaceHolder.surface = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
		// Stored before onCreateEngine; the assertion below finds it as the filter's multiply
		// colour.
		PreferenceManager.getDefaultSharedPreferences(wallpaper).edit().putInt("color", 0xFFFF0000).commit();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		BubbleRenderer renderer = BubbleRenderer.getInstance(wallpaper);
		assertEquals(0xFFFF0000, renderer.colorFilter.getColorMultiply());
		
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 60, 0));
		MainActivityTest.assertBubbleAt(renderer, 30, 60);
		// The white ring, radius 8, multiplied by red, with 1 added to its blue.
		assertEquals(0xFFFF0001, BitmapSurfaceHolder.surface.getPixel(38, 60));
		MyApplication app = (MyApplication)wallpaper.getApplication();
		assertEquals(List.of(new ShadowSoundPool.Playback(app.soundId, 1, 1, 1, -1, 1)), MainActivityTest.played(app));
		assertTrue(shadowOf((Vibrator)wallpaper.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 30, 60, 0));
		assertFalse(renderer.pendingSpawn);
		assertEquals(0, BitmapSurfaceHolder.surface.getPixel(38, 60));
		assertFalse(shadowOf((Vibrator)wallpaper.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
