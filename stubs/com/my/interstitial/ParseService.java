// Stand-in for the interstitial ads library's background service, which can't be had here: it
// does nothing.
package com.my.interstitial;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ParseService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
