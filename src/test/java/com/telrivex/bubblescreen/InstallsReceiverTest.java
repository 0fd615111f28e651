/*
 * Broadcasts an install-referrer intent to the application, then runs the main looper so the
 * receiver gets it. The test passes only if a FlurryAgent log line records install_with_referrer
 * with the referrer in its parameter map.
 */
package com.telrivex.bubblescreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallsReceiverTest
{
	@Test
	public void installReferrerIsLoggedToFlurry()
	{
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		shadowOf(app.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("logEvent install_with_referrer {referrer=utm_source=test}")));
	}
}
