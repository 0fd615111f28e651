/*
 * Drives MainActivity under Robolectric: startup services and ads, touch feeding BubbleRenderer
 * with sound and vibration, the options menu, the exit dialog and the ad screens.
 * StartAppNativeAd.available and StartAppAd.offerwallAvailable are static, so tests set them to
 * give ads fill and removeAds resets them. getInstance hands out one shared renderer, so bubbles
 * can carry over between tests; the checks look only at the newest bubble. played and
 * assertBubbleAt are shared with WallpaperTest.
 */
package com.telrivex.bubblescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.my.interstitial.ParseAdsActivity;
import com.my.interstitial.ParseService;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Runs after every test, so ad fill set by one test does not reach the next.
	 */
	@After
	public void removeAds()
	{
		StartAppNativeAd.available.clear();
		StartAppAd.offerwallAvailable = false;
	}
	
	@Test
	public void startStartsParseServiceAndOpensParseAdsOnlyWithCache()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(ParseService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Startup initializes the analytics SDK, which shows up as a FlurryAgent log line.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("init YOUR_FLURRY_API_KEY")));
		
		// commit writes synchronously, so the second launch already sees cacheExists and starts
		// ParseAdsActivity.
		activity.getSharedPreferences("gogonea", Context.MODE_PRIVATE).edit().putBoolean("cacheExists", true).commit();
		activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(ParseAdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void touchSpawnsBubblesAtTheFingerWithSoundAndVibrationUntilRelease()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View container = activity.findViewById(R.id.container);
		BubbleRenderer renderer = BubbleRenderer.getInstance(activity);
		MyApplication app = (MyApplication)activity.getApplication();
		ShadowVibrator vibrator = shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE));
		
		container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 300, 0));
		// ACTION_DOWN spawns at once, so the newest bubble sits exactly under the finger.
		assertBubbleAt(renderer, 40, 300);
		assertTrue(vibrator.isVibrating());
		// The vibration pattern is 5 then 15 ms. The sound plays at full volume on both channels
		// with loop -1, which SoundPool treats as endless looping.
		assertEquals(5, vibrator.getPattern()[0]);
		assertEquals(15, vibrator.getPattern()[1]);
		assertEquals(List.of(new ShadowSoundPool.Playback(app.soundId, 1, 1, 1, -1, 1)), played(app));
		
		container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		// 50 ms covers one 40 ms frame delay. That frame moves the older bubbles first and then
		// spawns at the moved point, so the newest bubble is at (100, 200).
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertBubbleAt(renderer, 100, 200);
		
		container.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
		assertFalse(renderer.pendingSpawn);
		assertFalse(vibrator.isVibrating());
		// Nothing spawns after release, so the next frame only lifts the newest bubble by RISE:
		// 200 - 5 = 195, which is less than 200.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue(renderer.bubbles.get(renderer.bubbles.size() - 1)[1] < 200);
	}
	
	@Test
	public void touchIsSilentAndStillWithSoundAndVibrationOff()
	{
		// Stored before launch so that the activity reads sound and vibration as off.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sound", false).putBoolean("vibration", false).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MyApplication app = (MyApplication)activity.getApplication();
		
		activity.findViewById(R.id.container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 300, 0));
		assertFalse(shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(played(app).isEmpty());
	}
	
	@Test
	public void menuOpensSettingsAndWallpaperAndExits()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).getNextStartedService();
		
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(AppPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		
		shadowOf(activity).clickMenuItem(R.id.action_wallpaper);
		Intent wallpaper = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
		// The intent names Wallpaper as the live wallpaper to preview.
		assertEquals(new ComponentName(activity, Wallpaper.class), wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		
		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void exitDialogRatesSharesOpensSettingsAndExits()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		
		dialog.findViewById(R.id.popup_rate).performClick();
		assertEquals("market://details?id=com.telrivex.bubblescreen", shadowOf(activity).getNextStartedActivity().getDataString());
		
		dialog.findViewById(R.id.popup_settings).performClick();
		assertEquals(AppPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		
		dialog.findViewById(R.id.popup_moreapps).performClick();
		// No native ad is available, so more apps starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		
		dialog.findViewById(R.id.popup_share).performClick();
		Uri share = shadowOf(activity).getNextStartedActivity().getData();
		assertEquals(activity.getString(R.string.share_facebook_url), share.buildUpon().clearQuery().build().toString());
		assertEquals(activity.getString(R.string.playstore_url) + "?id=com.telrivex.bubblescreen", share.getQueryParameter("u"));
		assertEquals("Bubble Screen", share.getQueryParameter("t"));
		
		// Pausing the activity dismisses the dialog, yet its views stay reachable, so the exit
		// button can still be clicked.
		controller.pause();
		assertFalse(dialog.isShowing());
		
		dialog.findViewById(R.id.popup_exit).performClick();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void moreAppsClicksALoadedNativeAd()
	{
		// One available native ad gives the loader fill; more apps then sends a click that opens
		// its URL and logs the click event.
		StartAppNativeAd.available.add(new NativeAdDetails("https://ads.invalid/app"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.onBackPressed();
		
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_moreapps).performClick();
		assertEquals("https://ads.invalid/app", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("logEvent native clicked")));
	}
	
	@Test
	public void offerwallIsShownOnlyOnceLoaded()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The offerwall load reports synchronously. With no fill nothing is shown; once
		// offerwallAvailable is set, exactly one showAd line is logged.
		activity.showOfferwall();
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
		
		StartAppAd.offerwallAvailable = true;
		activity.showOfferwall();
		assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
	}
	
	// ShadowSoundPool keeps plays of sounds loaded from a file descriptor only in this field.
	static List<?> played(MyApplication app)
	{
		return ReflectionHelpers.getField(shadowOf(app.soundPool), "playedSounds");
	}
	
	/**
	 * Compares the newest bubble's x and y exactly. drawFrame appends a spawned bubble after
	 * moving the others, so the bubble still holds the spawn point unchanged. The radius is not
	 * checked.
	 */
	static void assertBubbleAt(BubbleRenderer renderer, float x, float y)
	{
		float[] bubble = renderer.bubbles.get(renderer.bubbles.size() - 1);
		assertEquals(x, bubble[0], 0);
		assertEquals(y, bubble[1], 0);
	}
}
