// Stand-in for the Flurry analytics SDK, which can't be had here: each call writes one Log line
// under the tag FlurryAgent with its arguments.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent
{
	public static void init(Context context, String apiKey)
	{
		Log.i("FlurryAgent", "init " + apiKey);
	}

	public static void onStartSession(Context context)
	{
		Log.i("FlurryAgent", "onStartSession " + context);
	}

	public static void onEndSession(Context context)
	{
		Log.i("FlurryAgent", "onEndSession " + context);
	}

	public static void logEvent(String eventId)
	{
		Log.i("FlurryAgent", "logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		Log.i("FlurryAgent", "logEvent " + eventId + " " + parameters);
	}
}
