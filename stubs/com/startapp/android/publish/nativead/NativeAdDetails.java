// Stand-in for the StartApp ads SDK's native ad, which can't be had here: a click opens its URL.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NativeAdDetails
{
	private final String clickUrl;

	public NativeAdDetails(String clickUrl)
	{
		this.clickUrl = clickUrl;
	}

	public void sendClick(Context context)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
