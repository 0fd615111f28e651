// Stand-in for the StartApp ads SDK's ad request options, which can't be had here.
package com.startapp.android.publish.model;

public class AdPreferences
{
}
