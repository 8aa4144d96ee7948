/*
 * Static helpers that reach the running Unity activity through UnityPlayer.currentActivity to set
 * immersive mode, read the app's version name, and query, pause, resume or quit the Unity player.
 */
package com.velsavio;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class GameActivity extends UnityPlayerNativeActivity
{
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void SetImmersiveModeFlag()
	{
		// Hides the status and navigation bars in sticky immersive mode; the layout flags keep
		// content laid out full screen when the bars reappear. Its callers here invoke it only
		// from KitKat onward.
		UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(
				  View.SYSTEM_UI_FLAG_FULLSCREEN
				  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}
	
	public static String getVersionName() throws PackageManager.NameNotFoundException 
	{	
		return  UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionName;
	}
	
	public static boolean unityHasFocus()
	{
		// The casts require the current activity to be a GameActivity; focus is reported only when
		// the player view holds both view focus and window focus.
		return ((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.hasFocus() && ((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.hasWindowFocus();
	}
	
	public static void unityPause()
	{
		((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.pause();
	}
	
	public static void unityQuit()
	{
		((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.quit();
	}
	
	public static void unityResume()
	{
		((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.resume();
	}
	
}
