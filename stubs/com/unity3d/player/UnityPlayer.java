/*
 * Records the current activity on construction and turns engine calls into debug log lines.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity player: the engine is the host program and is not part of this
 * project. It is a plain focusable view, and what the plug-in sends to the game or asks of the
 * player is only logged under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** Logs the message as gameObject.method(message). */
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.d("Unity", gameObject + "." + method + "(" + message + ")");
	}

	public void pause()
	{
		Log.d("Unity", "UnityPlayer.pause()");
	}

	public void resume()
	{
		Log.d("Unity", "UnityPlayer.resume()");
	}

	public void quit()
	{
		Log.d("Unity", "UnityPlayer.quit()");
	}
}
