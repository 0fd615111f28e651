/*
 * Holds an app's JSON settings, loaded from bundled assets and optionally replaced by a remote
 * source. loadConfig wraps the caller's TerminatorListener in an inner listener. The asset source
 * reports back through that listener, which either passes onUseLocal straight on or swaps the
 * source field and lets the remote source report to the caller directly. Lookups and iteration
 * read the json of whichever source the field holds at call time.
 */
package com.alnovio;

import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.alnovio.source.AssetConfigSource;
import com.alnovio.source.ConfigSource;
import com.alnovio.source.RemoteConfig;

import java.util.Iterator;

import org.json.JSONException;

public class AlnoVio implements Iterable<String>
{
	/**
	 * Starts as the asset source; loadConfig may replace it, after which getString,
	 * getStringOrDefault and iterator all read the remote json.
	 */
	private ConfigSource source = null;
	private String lastError = null;
	private TerminatorListener listener = null;
	
	public interface TerminatorListener
	{
		public void onUseLocal();
		public void onLoadFailed();
	}
	
	public AlnoVio(AssetManager assets)
	{
		source = new AssetConfigSource(assets);
	}
	
	public void setListener(TerminatorListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Loads the bundled asset config first. If it declares alnoVioBuildType 1, the source is
	 * replaced by a RemoteConfig built from the decoded alnoVioConfigToken, loaded in the
	 * same sync or async mode.
	 */
	public void loadConfig(final boolean async)
	{
		source.setListener(new TerminatorListener()
		{
			@Override
			public void onUseLocal()
			{
				if (source.json != null)
				{
					try
					{
						if (source.json.has("alnoVioBuildType") && source.json.getInt("alnoVioBuildType") == 1)
						{
							Log.d("AlnoVio", "development, loading api data");
							
							// The new source gets the caller's listener, not this wrapper, so its
							// result skips the build-type check and cannot trigger another swap.
							source = new RemoteConfig(Uri.decode(source.json.getString("alnoVioConfigToken")));
	
							source.setListener(listener);
							if (async)
							{
								source.loadAsync();
							}
							else
							{
								source.loadSync();
							}
						}
						else
						{
							Log.d("AlnoVio", "production, using local data");
	
							if (listener != null)
							{
								listener.onUseLocal();
							}
						}
					}
					catch (JSONException ex)
					{
						// A build type that is not an int, or a missing token, ends up here and is
						// reported as a failed load.
						if (listener != null)
						{
							listener.onLoadFailed();
						}
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onLoadFailed();
					}
				}
			}
	
			@Override
			public void onLoadFailed()
			{
				if (listener != null)
				{
					listener.onLoadFailed();
				}
			}
		});
		

		// Loading starts only after the wrapper is installed, so the first result has somewhere to
		// go.
		if (async)
		{
			source.loadAsync();
		}
		else
		{
			source.loadSync();
		}
	}
	
	public void loadConfig()
	{
		loadConfig(false);
	}
	
	public String getString(String key)
	{
		String result = null;
		try
		{
			// When the key is absent, this returns null and keeps the exception message in
			// lastError.
			result = source.json.getString(key);
		}
		catch (JSONException e)
		{
			Log.w("AlnoVio", "key " + key + " not found!");
			lastError = e.getMessage();
		}
		
		return result;
	}
	
	public String getStringOrDefault(String key, String defaultValue)
	{
		String result = defaultValue;
		try
		{
			result = source.json.getString(key);
		}
		catch (JSONException e)
		{
			// missing key: keep the default value
		}
		
		return result;
	}
	
	@Override
	public Iterator<String> iterator()
	{
		return source.json.keys();
	}
}
