// Stand-in for the interstitial ads library's ad screen, which can't be had here: a plain Activity.
package com.my.interstitial;

import android.app.Activity;

public class ParseAdsActivity extends Activity
{
}
