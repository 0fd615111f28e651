// Stand-in for the StartApp ads SDK's splash listener, which can't be had here.
package com.startapp.android.publish.splash;

public interface SplashHideListener
{
	public void splashHidden();
}
