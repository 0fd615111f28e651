// Stand-in for the StartApp ads SDK's ad type, which can't be had here.
package com.startapp.android.publish;

public class Ad
{
}
