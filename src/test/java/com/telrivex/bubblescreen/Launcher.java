/*
 * Runs as a JUnit test rather than as an app entry point. print recurses depth first from the
 * decor view, writing each view's toString to standard output, one line per view, indented one tab
 * per level below the decor view.
 */
package com.telrivex.bubblescreen;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host here: starts MainActivity through the manifest's application and prints its
 * view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void start()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		print(activity.getWindow().getDecorView(), "");
	}
	
	private static void print(View view, String indent)
	{
		System.out.println(indent + view);
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				print(group.getChildAt(i), indent + "\t");
			}
		}
	}
}
