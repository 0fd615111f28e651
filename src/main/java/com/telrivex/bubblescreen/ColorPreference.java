package com.telrivex.bubblescreen;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * Offers the named colours of its entries and stores the chosen one as an int under its key,
 * where Wallpaper reads it.
 */
public class ColorPreference extends ListPreference
{
	public ColorPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected boolean persistString(String value)
	{
		return persistInt(Integer.parseInt(value));
	}
	
	@Override
	protected String getPersistedString(String defaultReturnValue)
	{
		return String.valueOf(getPersistedInt(Color.BLUE));
	}
}
