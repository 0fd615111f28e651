package com.telrivex.bubblescreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws the bubbles for both MainActivity and the Wallpaper. While pendingSpawn is set, each frame
 * adds a bubble at (spawnX, spawnY); bubbles rise and grow until they leave the top.
 */
public class BubbleRenderer
{
	private static final long FRAME_DELAY = 40;
	private static final float START_RADIUS = 8, GROWTH = 0.4f, RISE = 5;
	private static BubbleRenderer instance = null;
	
	public boolean pendingSpawn = false;
	public float spawnX, spawnY;
	public LightingColorFilter colorFilter = new LightingColorFilter(Color.BLUE, 1);
	// White rings, tinted by colorFilter.
	public Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	// Each bubble is {x, y, radius}.
	final ArrayList<float[]> bubbles = new ArrayList<float[]>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SurfaceHolder surfaceHolder;
	private final Runnable nextFrame = new Runnable()
	{
		@Override
		public void run()
		{
			drawFrame(surfaceHolder);
		}
	};
	
	private BubbleRenderer()
	{
		filterPaint.setStyle(Paint.Style.STROKE);
		filterPaint.setStrokeWidth(3);
		filterPaint.setColor(Color.WHITE);
		filterPaint.setColorFilter(colorFilter);
	}
	
	public static synchronized BubbleRenderer getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new BubbleRenderer();
		}
		return instance;
	}
	
	public void drawFrame(SurfaceHolder holder)
	{
		surfaceHolder = holder;
		handler.removeCallbacks(nextFrame);
		
		Iterator<float[]> iterator = bubbles.iterator();
		while (iterator.hasNext())
		{
			float[] bubble = iterator.next();
			bubble[1] -= RISE;
			bubble[2] += GROWTH;
			if (bubble[1] + bubble[2] < 0)
			{
				iterator.remove();
			}
		}
		if (pendingSpawn)
		{
			bubbles.add(new float[] {spawnX, spawnY, START_RADIUS});
		}
		
		// Without a surface yet the canvas is null: the bubbles move on, undrawn.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null)
		{
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			for (float[] bubble : bubbles)
			{
				canvas.drawCircle(bubble[0], bubble[1], bubble[2], filterPaint);
			}
			holder.unlockCanvasAndPost(canvas);
		}
		
		if (pendingSpawn || !bubbles.isEmpty())
		{
			handler.postDelayed(nextFrame, FRAME_DELAY);
		}
	}
	
	public void stopSpawning()
	{
		pendingSpawn = false;
	}
}
