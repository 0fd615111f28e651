// Stand-in for the StartApp ads SDK's load listener, which can't be had here.
package com.startapp.android.publish;

public interface AdEventListener
{
	public void onReceiveAd(Ad ad);
	public void onFailedToReceiveAd(Ad ad);
}
