// Stand-in for the StartApp ads SDK's native ad loader, which can't be had here. It has no fill:
// loadAd fails while the static list available, which only a test fills, is empty.
package com.startapp.android.publish.nativead;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad
{
	public static final ArrayList<NativeAdDetails> available = new ArrayList<NativeAdDetails>();

	public StartAppNativeAd(Context context)
	{
	}

	public void loadAd(NativeAdPreferences preferences, AdEventListener listener)
	{
		if (available.isEmpty())
		{
			listener.onFailedToReceiveAd(this);
		}
		else
		{
			listener.onReceiveAd(this);
		}
	}

	public ArrayList<NativeAdDetails> getNativeAds()
	{
		return new ArrayList<NativeAdDetails>(available);
	}
}
