/*
 * Turns a received broadcast's "referrer" extra into a Flurry install_with_referrer event.
 */
package com.telrivex.bubblescreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class InstallsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Bundle.getString yields null for an absent key, and that null is then logged as the
		// referrer value.
		String referrer = extras.getString("referrer");
		// report the install referrer to Flurry
		Map<String, String> flurry_params = new HashMap<String, String>();
		flurry_params.put("referrer", referrer);
		FlurryAgent.logEvent("install_with_referrer", flurry_params);
	}

}
