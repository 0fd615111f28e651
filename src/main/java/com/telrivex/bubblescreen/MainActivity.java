/*
 * Main screen of the bubble app. On creation it starts ParseService if that service is not running
 * and opens ParseAdsActivity when a cache flag is set. It also shows a StartApp splash, starts
 * Flurry and preloads a native ad for the "more apps" button. Touches on the container drive the
 * renderer from BubbleRenderer.getInstance, with looping sound and vibration as set in preferences
 * read on each resume. Back opens an exit dialog whose buttons exit, rate, open settings, follow
 * the native ad or share.
 */
package com.telrivex.bubblescreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.my.interstitial.ParseAdsActivity;
import com.my.interstitial.ParseService;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnTouchListener
{
	/**
	 * These statics outlive any one instance; onCreate resets both flags and points activeActivity
	 * at the newest instance.
	 */
	public static boolean isTouchActive = false;
	public static boolean isResumed = false;
	public static Activity activeActivity;
	SurfaceHolder surfaceHolder;
	private BubbleRenderer renderer;
	private Vibrator vibrator;
	private boolean vibrationEnabled, soundEnabled;
	/**
	 * This activity's resume, pause and exit calls are forwarded to this object.
	 */
	private StartAppAd startAppAd = new StartAppAd(this); 
	AlertDialog exitDialog;
	
	/**
	 * MORE APPS
	 */
	JSONObject settings = null;
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
	/**
	 * Stays null until a native ad arrives and goes back to null on any failure; the more-apps
	 * button does nothing while it is null.
	 */
	private NativeAdDetails nativeAdDetails = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run first: BaseActivity.onCreate sets app, which the lines below use.
		super.onCreate(savedInstanceState);
		// Skips startService when a running service of that class is found, so its start command
		// is not delivered again.
		if (!isServiceRunning(ParseService.class)) {
			startService(new Intent(getApplicationContext(),
					ParseService.class));
		}

		setContentView(R.layout.activity_main);
		
		app.mainActivity = this;
		
		SharedPreferences sharedPrefs = getSharedPreferences("gogonea",
				MODE_PRIVATE);
		
		// The cacheExists flag in the gogonea preferences opens ParseAdsActivity over this screen
		// at launch.
		if (sharedPrefs.getBoolean("cacheExists", false))
		{
			startActivity(new Intent(this, ParseAdsActivity.class));
		}
		
		// add startapp splash
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
						.setTheme(SplashConfig.Theme.BLAZE)
						.setLogo(R.drawable.ic_launcher)
						.setAppName(app.getAlnoVio().getString("app_title"))
						.setOrientation(SplashConfig.Orientation.PORTRAIT),
				new AdPreferences(), new SplashHideListener() {
					@Override
					public void splashHidden() {
					}
				});
		
		
		findViewById(R.id.container).setOnTouchListener(this);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		renderer = BubbleRenderer.getInstance(getApplicationContext());

		activeActivity = this;
		isResumed = false;
		isTouchActive = false;
		
		// Initialize the Flurry SDK.
		FlurryAgent.init(this, app.getAlnoVio().getStringOrDefault("flurry_key", "YOUR_FLURRY_API_KEY"));
		
		/**
		 * MORE APPS
		 */
		nativeAd.loadAd(new NativeAdPreferences(), new AdEventListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				try
				{
					ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
					// A missing or empty list clears the ad; otherwise nextInt(size) picks an
					// index below size, for example 0, 1 or 2 for three ads.
					if (ads == null || ads.size() < 1) {
						nativeAdDetails = null;
					}
					else
					{
						// take a random ad
						nativeAdDetails = ads.get(new Random().nextInt(ads.size()));
					}
				}
				catch (Exception ex)
				{
					nativeAdDetails = null;
				}
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
				nativeAdDetails = null;
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Read on every resume, so changes made in AppPreferences apply on return; both default to
		// on.
		vibrationEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("vibration", true);
		soundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("sound", true);
		startAppAd.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_settings:
				startActivity(new Intent(this, AppPreferences.class));
				break;
			case R.id.action_wallpaper:
				Intent intent = new Intent();
				// From Jelly Bean on, the intent opens the set-wallpaper screen for this app's
				// Wallpaper service; older systems get the general live-wallpaper chooser.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, Wallpaper.class));
				}
				else
				{
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				}
				startActivity(intent);
				break;
			case R.id.action_exit:
				// The back event goes to StartApp before the activity finishes, as with the
				// dialog's exit button.
				startAppAd.onBackPressed();
				finish();
				break;
			default:
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// The holder is fetched and made transparent on every touch event, before any drawing.
		surfaceHolder = ((SurfaceView)findViewById(R.id.surfaceView)).getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A press marks a spawn as pending at the finger position and draws one frame at
				// once.
				renderer.pendingSpawn = true;

				renderer.spawnX = event.getX();
				renderer.spawnY = event.getY();

				renderer.drawFrame(surfaceHolder);
				
				if (soundEnabled)
				{
					app.playSound();
				}
				if (vibrationEnabled)
				{
					// Pattern {5,15} waits 5 ms and then vibrates 15 ms; repeat index 0 loops the
					// pattern from the start until vibrator.cancel() runs on release.
					long[] vibrationStartStop = {5,15};
					int vibrationRepeat = 0;
					vibrator.vibrate(vibrationStartStop, vibrationRepeat);
				}
			// ACTION_DOWN has no break and falls through here, so it sets the same coordinates a
			// second time before breaking.
			case MotionEvent.ACTION_MOVE:
				renderer.spawnX = event.getX();
				renderer.spawnY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release or cancel stops spawning and ends the looped vibration and sound that
				// the press started.
				renderer.stopSpawning();
				vibrator.cancel();
				app.pauseSound();
				break;
		}

		// Returning true consumes the down event, which keeps the move and up events coming to
		// this listener.
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// Id 10 is the exit dialog built in onCreateDialog.
		showDialog(10);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Closes the exit dialog whenever the activity leaves the foreground.
		if (exitDialog != null && exitDialog.isShowing())
		{
			exitDialog.dismiss();
		}
		startAppAd.onPause();
	}
	
	@Override 
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch (id) {
		case 10:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = this.getLayoutInflater();
			View v = inflater.inflate(R.layout.exit_popup, null);
			v.findViewById(R.id.exit_popview).setBackgroundColor(Color.BLACK);
			builder.setView(v);
			exitDialog = builder.create();
			// show() comes before the findViewById calls because the dialog's content is only
			// installed once the dialog is created; lookups before that find nothing.
			exitDialog.show();
			exitDialog.findViewById(R.id.popup_exit).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					startAppAd.onBackPressed();
					finish();
				}
			});
			exitDialog.findViewById(R.id.popup_rate).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Context context = getApplicationContext();
					String packageName = context.getPackageName();
					try
					{
						intent.setData(Uri.parse("market://details?id=" + packageName));
						startActivity(intent);
					} catch (ActivityNotFoundException anfe)
					{
						intent.setData(Uri.parse(getString(R.string.playstore_url) + "?id=" + packageName));
						startActivity(intent);
					}
				}
			});
			exitDialog.findViewById(R.id.popup_settings).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), AppPreferences.class);
					startActivity(intent);
				}
			});
			exitDialog.findViewById(R.id.popup_moreapps).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					// With no loaded ad, the tap does nothing.
					if (nativeAdDetails != null)
					{
						nativeAdDetails.sendClick(getApplicationContext());
						FlurryAgent.logEvent("native clicked");
					}
				}
			});
			exitDialog.findViewById(R.id.popup_share).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The share title is the config's app_title, unlike the fixed text in
					// AppPreferences; getString returns null when that key is missing.
					String paramString = "u=" + Uri.encode(getString(R.string.playstore_url) + "?id=" + getApplicationContext().getPackageName()) + "&t=" + Uri.encode(app.getAlnoVio().getString("app_title"));
					intent.setData(Uri.parse(getString(R.string.share_facebook_url) + "?" + paramString));
					startActivity(intent);
				}
			});
			
			break;

		default:
			break;
		}
		// The dialog has already been shown above; the base implementation's result is what gets
		// returned.
		return super.onCreateDialog(id);	
	}
	
	public void showOfferwall()
	{
		// The variable is final so the listener can call showAd on this same instance once the
		// offerwall loads; a failed load is ignored.
		final StartAppAd offerwallAd = new StartAppAd(this);
		offerwallAd.loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
		    @Override
		    public void onReceiveAd(Ad ad) {
		    	offerwallAd.showAd();
		    }
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}
		});
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Flurry Agent start Session
		FlurryAgent.onStartSession(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Flurry stop session
		FlurryAgent.onEndSession(this);
	}
	
	private boolean isServiceRunning(Class<?> serviceClass)
	{
		ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for as many running services as the system will list; matching is
		// done on fully qualified class names.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (serviceClass.getName().equals(service.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

}
