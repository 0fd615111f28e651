/*
 * Drives the AppPreferences screen under Robolectric through its preference list: the rows and
 * defaults on first launch, the colour list's dialog, and the intents that the rate and share rows
 * start. click finds a row by preference key and clicks it, and Robolectric's shadows record the
 * started activities for the assertions.
 */
package com.telrivex.bubblescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest
{
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.telrivex.bubblescreen";
	
	@Test
	public void opensWithTheSettingsOnAndTheMoreAppsPanelGoneAndBackLeaves()
	{
		AppPreferences settings = Robolectric.setupActivity(AppPreferences.class);
		// With nothing stored yet, both checkboxes read checked, so checked is their default.
		assertEquals(5, settings.getListView().getCount());
		assertTrue(((CheckBoxPreference)settings.findPreference("vibration")).isChecked());
		assertTrue(((CheckBoxPreference)settings.findPreference("sound")).isChecked());
		assertEquals(View.GONE, settings.findViewById(R.id.moreapps_wrapper).getVisibility());
		
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
	
	@Test
	public void chosenColourIsStoredAsAnInt()
	{
		AppPreferences settings = Robolectric.setupActivity(AppPreferences.class);
		click(settings, "color");
		// The list dismisses its dialog through a post to the dialog's window, attached on idle.
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 of the colour list; ColorPreference parses the chosen entry value into the int
		// that is read back below.
		shadowOf((AlertDialog)ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFFF0000, PreferenceManager.getDefaultSharedPreferences(settings).getInt("color", 0));
	}
	
	@Test
	public void rateOpensTheStoreAppOrElseTheWebStore()
	{
		AppPreferences settings = Robolectric.setupActivity(AppPreferences.class);
		click(settings, "rate");
		// Robolectric does not check by default whether anything handles an intent, so the market
		// URI is recorded as started.
		assertEquals("market://details?id=com.telrivex.bubblescreen", shadowOf(settings).getNextStartedActivity().getDataString());
		
		// Only the web store URL resolves, and checkActivities(true) makes starting an unresolved
		// intent throw ActivityNotFoundException. The market intent therefore fails, and the web
		// URL is expected to be started in its place.
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)), new ResolveInfo());
		shadowOf(settings.getApplication()).checkActivities(true);
		click(settings, "rate");
		assertEquals(STORE_URL, shadowOf(settings).getNextStartedActivity().getDataString());
	}
	
	@Test
	public void shareOpensFacebookWithTheStoreUrl()
	{
		AppPreferences settings = Robolectric.setupActivity(AppPreferences.class);
		click(settings, "share");
		Uri share = shadowOf(settings).getNextStartedActivity().getData();
		// clearQuery leaves only the sharer endpoint for comparison; the store URL travels in the
		// u parameter.
		assertEquals("https://www.facebook.com/sharer/sharer.php", share.buildUpon().clearQuery().build().toString());
		assertEquals(STORE_URL, share.getQueryParameter("u"));
	}
	
	/**
	 * Clicks every row whose preference key matches; an unknown key clicks nothing. The row's view
	 * is not needed, so null is passed.
	 */
	private static void click(AppPreferences settings, String key)
	{
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++)
		{
			if (key.equals(((Preference)list.getItemAtPosition(i)).getKey()))
			{
				list.performItemClick(null, i, i);
			}
		}
	}
}
