/*
 * Settings screen that shows the preference list from the settings XML over a custom layout,
 * starts the StartApp SDK with fixed ids and shows its slider. The "rate" preference opens the
 * store listing for this package. The "share" preference opens a share URL that carries the store
 * link and a title. On back, a "more apps" panel slides away while moreAppsVisible is set;
 * otherwise back behaves normally.
 */
package com.telrivex.bubblescreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import org.json.JSONObject;

public class AppPreferences extends PreferenceActivity
{
	private MyApplication app;
	private boolean moreAppsVisible;
	JSONObject settings = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (MyApplication)getApplication();
		moreAppsVisible = false;

		//inflate only the preferences
		addPreferencesFromResource(R.xml.settings);
		setContentView(R.layout.settings_layout);
		LinearLayout moreApps_l = (LinearLayout)findViewById(R.id.moreapps_wrapper);
		// The panel starts hidden; onBackPressed animates it away only while moreAppsVisible is
		// true.
		moreApps_l.setVisibility(View.GONE);
		
		// Unlike BaseActivity, these ids are literals rather than values from the AlnoVio config.
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");
		StartAppAd.showSlider(this); 
		
		Preference rate = findPreference("rate");
		rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Context context = getApplicationContext();
				String packageName = context.getPackageName();
				try
				{
					// The market: scheme needs a store app to handle it; when none does,
					// startActivity throws and the web URL from resources is used with the same id
					// query.
					intent.setData(Uri.parse("market://details?id=" + packageName));
					startActivity(intent);
				} catch (ActivityNotFoundException anfe)
				{
					intent.setData(Uri.parse(getString(R.string.playstore_url) + "?id=" + packageName));
					startActivity(intent);
				}

				// Returning false leaves the click unhandled, so the default preference handling
				// still runs.
				return false;
			}
		});
		
		Preference share = findPreference("share");
		share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Context context = getApplicationContext();
				String packageName = context.getPackageName();
				// Both parts are percent-encoded so the link's ? and = and the title's spaces stay
				// inside their own parameters.
				String paramString = "u=" + Uri.encode(getString(R.string.playstore_url) + "?id=" + packageName) + "&t=" + Uri.encode("app title whatever");
				intent.setData(Uri.parse(getString(R.string.share_facebook_url) + "?" + paramString));
				startActivity(intent);

				return false;
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		if (moreAppsVisible)
		{
			Animation translateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moreapps_bottomdown);
			LinearLayout moreApps_l = (LinearLayout)findViewById(R.id.moreapps_wrapper);
			moreApps_l.startAnimation(translateAnimation);
			// The panel is set to GONE only when the slide-down ends, so it stays visible while
			// the animation runs.
			translateAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation)
				{
					LinearLayout moreApps_l = (LinearLayout)findViewById(R.id.moreapps_wrapper);
					moreApps_l.setVisibility(View.GONE);
				}
			});
			moreAppsVisible = false;
			setTitle("Setings");
		}
		else
		{
			super.onBackPressed();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
