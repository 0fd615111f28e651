package com.alnovio.source;

import com.alnovio.AlnoVio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON config read from somewhere. A load parses the source's text into json and reports
 * onUseLocal; an I/O or JSON error leaves json null and reports onLoadFailed.
 */
public abstract class ConfigSource
{
	public JSONObject json = null;
	private AlnoVio.TerminatorListener listener = null;
	
	public void setListener(AlnoVio.TerminatorListener listener)
	{
		this.listener = listener;
	}
	
	protected abstract InputStream open() throws IOException;
	
	public void loadSync()
	{
		try
		{
			InputStream in = open();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try
			{
				byte[] buffer = new byte[4096];
				for (int count; (count = in.read(buffer)) != -1; )
				{
					text.write(buffer, 0, count);
				}
			}
			finally
			{
				in.close();
			}
			json = new JSONObject(text.toString("UTF-8"));
		}
		catch (IOException | JSONException e)
		{
			json = null;
			if (listener != null)
			{
				listener.onLoadFailed();
			}
			return;
		}
		
		if (listener != null)
		{
			listener.onUseLocal();
		}
	}
	
	/**
	 * The same load as loadSync, on a thread of its own; the listener is called on that thread.
	 */
	public void loadAsync()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				loadSync();
			}
		}).start();
	}
}
