/*
 * Base for activities: stores the application in app and starts StartApp with the sa_dev_id and
 * sa_app_id config values, or built-in defaults, then shows its slider.
 */
package com.telrivex.bubblescreen;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class BaseActivity extends Activity {

	protected MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();

		StartAppSDK.init(this, app.getAlnoVio().getStringOrDefault("sa_dev_id", "YOUR_STARTAPP_DEV_ID"), app.getAlnoVio().getStringOrDefault("sa_app_id", "YOUR_STARTAPP_APP_ID"));
		StartAppAd.showSlider(this);
	}

}
