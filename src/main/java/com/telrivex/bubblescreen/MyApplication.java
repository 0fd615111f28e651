/*
 * Application object that loads the bubble sound into a one-stream SoundPool, enables Parse's
 * local datastore and creates the AlnoVio config on first request. It also offers play and pause
 * calls that both MainActivity and the wallpaper engine use.
 */
package com.telrivex.bubblescreen;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.alnovio.AlnoVio;

import com.parse.Parse;

import java.io.IOException;

public class MyApplication extends Application
{
	private static MyApplication instance = null;
	public SoundPool soundPool;
	public int soundId;
	public int streamId;
	private AlnoVio alnoVio = null;
	public boolean vibrationEnabled = false, soundEnabled = false;
	
	public MainActivity mainActivity;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		/**
		 * SOUND
		 */
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		
		AssetFileDescriptor descriptor;
		try
		{
			// openFd needs the asset stored uncompressed; on IOException the trace is printed and
			// soundId stays 0.
			descriptor = getAssets().openFd("soap_bubbles.mp3");
			soundId = soundPool.load(descriptor, 1);
			descriptor.close();
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		

		/*
		 * PARSE.COM
		 */
		Parse.enableLocalDatastore(getApplicationContext());
	}
	
	/**
	 * UNLOAD THE SOUND POOL
	 */
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		soundPool.release();
	}
	
	public static MyApplication getInstance() {
		return instance;
	}
	
	public AlnoVio getAlnoVio()
	{
		// On the first call the config is built and loaded synchronously with no listener; later
		// calls reuse that instance.
		if (alnoVio == null)
		{
			alnoVio = new AlnoVio(getAssets());
			alnoVio.loadConfig();
		}
		return alnoVio;
	}
	
	/**
	 * SOUND METHODS
	 * to access them from both activity and engine
	 */
	public void playSound()
	{
		// A loop value of -1 repeats the sound until pauseSound pauses the stream id kept here.
		streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
	}
	
	public void pauseSound()
	{
		soundPool.pause(streamId);
	}
}
