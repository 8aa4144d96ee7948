/*
 * Base activity that exposes static hooks for Unity code. Each hook finds the live instance by
 * casting UnityPlayer.currentActivity, so the current activity must be an OnTheRunActivity or the
 * cast throws. onCreate applies the Holo theme and immersive mode, then hands the activity to
 * LNBindings. onResume reapplies immersive mode on KitKat and later. unitySetIngame writes
 * isInGame, and unityBackPressed reads interOnTop.
 */
package com.velsavio.ontherun;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.velsavio.GameActivity;
import com.velsavio.HtmlDialogBindings;
import com.velsavio.LNBindings;
import com.unity3d.player.UnityPlayer;

public class OnTheRunActivity extends GameActivity {
	
	protected static final String FLURRY_AD_SPACE = "ONTHERUN_clientsiderewards";
	protected boolean isInGame 		= false;
	protected boolean hasShownInter = false;
	protected boolean interOnTop 	= false;
	
	
    public static void showHtmlDialog(String htmlContent)
    {	
    	HtmlDialogBindings.showHtmlDialog(htmlContent);
    }
   
    /**
     * This always returns false, so callers see no Flurry ad as available.
     */
    public static boolean IsFlurryAdAvailable()
    {
    	return false;
    }
    
    /**
     * All three ids are returned as empty strings.
     */
    String GetFlurryAppId() 	{ return ""; } 
    String GetChartboostAppId() { return ""; } 
    String GetChartboostAppSignature() { return ""; } 
  
    // Returns false while an interstitial is on top, so the back press is not passed on.
    public static boolean unityBackPressed()
    {
    	OnTheRunActivity super_activity = (OnTheRunActivity) UnityPlayer.currentActivity;
        boolean dialog_showing = super_activity.interOnTop;            
    	
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
			@Override
			public void run() 
			{ 
			} 
		});

		// For example, when interOnTop is false this returns true and the back press goes on; when
		// it is true this returns false.
		return !dialog_showing;
    }
    

	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void ImmersiveMode_OnCreate() 
	{
		// Immersive mode is only applied from KitKat onwards.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			SetImmersiveModeFlag();
	
			// Listener that is notified when the system bars change.
			View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() 
			{
				@Override
				public void onSystemUiVisibilityChange(int visibility) 
				{ }
			});
		}
    }
	
	
	void getAdvertisingIdThread()
	{
	}
	
	public static String getAndroidId()
	{
		OnTheRunActivity super_activity = (OnTheRunActivity) UnityPlayer.currentActivity;
		// Reads the device's Settings.Secure.ANDROID_ID through the application context's content
		// resolver, not through the activity itself.
		return Settings.Secure.getString(super_activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	this.setTheme(android.R.style.Theme_Holo);
    	
    	ImmersiveMode_OnCreate();
    	getAdvertisingIdThread();
    	
    	// LNBindings receives the activity only after the theme and immersive setup above have
    	// run.
    	LNBindings.onCreate(this);
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public void onPause() { super.onPause(); }
    
    @Override
    public void onResume() 
    { 
    	super.onResume(); 
 
    	// The same KitKat check as ImmersiveMode_OnCreate guards this call on every resume.
    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			SetImmersiveModeFlag();
    }
    
    @Override
    protected void onStart() 
    { 
    	super.onStart(); 
    }

    @Override
    protected void onStop() 
    {
    	super.onStop(); 
    }
   

    
    public static void unitySetIngame(boolean inGame)
    {
    	OnTheRunActivity super_activity = (OnTheRunActivity) UnityPlayer.currentActivity;
    	// The flag is stored on whichever instance UnityPlayer currently holds.
    	super_activity.isInGame = inGame;
    }
    
    public static void unityShowInterstitial()
    {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});
    }
    
}
