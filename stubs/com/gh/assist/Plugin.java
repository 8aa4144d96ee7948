/*
 * Logs one line under "Plugin".
 */
package com.gh.assist;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the assist plugin, an outside SDK whose work is not known here: init does
 * nothing but log that it was called.
 */
public class Plugin
{
	public static void init(Activity activity)
	{
		Log.d("Plugin", "init: stand-in, does nothing");
	}
}
