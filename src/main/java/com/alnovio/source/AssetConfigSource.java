/*
 * Supplies ConfigSource's load with its input: each open call opens the asset config.json through
 * the AssetManager given at construction.
 */
package com.alnovio.source;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The config bundled as the asset config.json.
 */
public class AssetConfigSource extends ConfigSource
{
	private final AssetManager assets;
	
	public AssetConfigSource(AssetManager assets)
	{
		this.assets = assets;
	}
	
	@Override
	protected InputStream open() throws IOException
	{
		return assets.open("config.json");
	}
}
