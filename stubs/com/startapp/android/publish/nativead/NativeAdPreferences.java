// Stand-in for the StartApp ads SDK's native ad request options, which can't be had here.
package com.startapp.android.publish.nativead;

import com.startapp.android.publish.model.AdPreferences;

public class NativeAdPreferences extends AdPreferences
{
}
