// Stand-in for the StartApp ads SDK's interstitial and offerwall ad, which can't be had here. It
// has no fill: loadAd fails unless a test switches offerwallAvailable on. Slider and splash show
// nothing; the splash reports itself hidden at once.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;

public class StartAppAd extends Ad
{
	public enum AdMode
	{
		OFFERWALL
	}

	public static boolean offerwallAvailable = false;

	public StartAppAd(Context context)
	{
	}

	public static void showSlider(Activity activity)
	{
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config, AdPreferences preferences, SplashHideListener listener)
	{
		listener.splashHidden();
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onBackPressed()
	{
	}

	public void loadAd(AdMode mode, AdEventListener listener)
	{
		if (mode == AdMode.OFFERWALL && offerwallAvailable)
		{
			listener.onReceiveAd(this);
		}
		else
		{
			listener.onFailedToReceiveAd(this);
		}
	}

	public void showAd()
	{
		Log.i("StartAppAd", "showAd offerwall");
	}
}
