package com.alnovio.source;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The config served as the body of an HTTP GET of url.
 */
public class RemoteConfig extends ConfigSource
{
	private final String url;
	
	public RemoteConfig(String url)
	{
		this.url = url;
	}
	
	@Override
	protected InputStream open() throws IOException
	{
		return new URL(url).openStream();
	}
}
