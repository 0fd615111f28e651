// Stand-in for the StartApp ads SDK's splash settings, which can't be had here: the setters keep
// nothing, as the stand-in shows no splash.
package com.startapp.android.publish.splash;

public class SplashConfig
{
	public enum Theme
	{
		BLAZE
	}

	public enum Orientation
	{
		PORTRAIT
	}

	public SplashConfig setTheme(Theme theme)
	{
		return this;
	}

	public SplashConfig setLogo(int resource)
	{
		return this;
	}

	public SplashConfig setAppName(String appName)
	{
		return this;
	}

	public SplashConfig setOrientation(Orientation orientation)
	{
		return this;
	}
}
