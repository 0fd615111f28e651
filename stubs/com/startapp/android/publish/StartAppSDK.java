// Stand-in for the StartApp ads SDK's entry point, which can't be had here: init does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK
{
	public static void init(Context context, String devId, String appId)
	{
	}
}
