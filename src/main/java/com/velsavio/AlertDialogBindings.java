/*
 * Shows native alert dialogs over the Unity activity and reports their outcome back to the player.
 * Both open methods build the dialog on the UI thread through runOnUiThread, then copy the
 * activity's system UI flags onto the dialog window so it keeps the immersive look. open records
 * its dialog in mAlertDialog so that onButtonClick can read the clicked button's label and send it
 * to the "__dispatcher" object; sendMessage lets one click pass without that message.
 */
package com.velsavio;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class AlertDialogBindings
{
	
	/**
	 * When false, the next button click sends no message and sets this back to true, so it mutes a
	 * single click only.
	 */
	public static boolean sendMessage = true;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static void CopySystemUIVisibility(final AlertDialog dialog)
	{
		// Only from KitKat, where the immersive flags exist; older versions keep the dialog's
		// default bars.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			dialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());
			// The listener puts the activity's flags back whenever the dialog's visibility
			// changes, such as when a swipe reveals the system bars.
			dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() 
			{
			    @Override
			    public void onSystemUiVisibilityChange(int visibility) 
			    {
			        dialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());
			    }
			});
		}
	}
	
	public static void OpenSingleButtonAlertDialogMessage(String title, String msg, String button)
	{
		final String _title = title;
		final String _msg = msg;
		final String _button = button;
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener()
		    	{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}    		
		    	};
		    	
		    	DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener()
		    	{

					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// Dismissing this dialog sends nothing to Unity; it only re-applies
						// immersive mode to the activity.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							GameActivity.SetImmersiveModeFlag();
						}
					}
		    		
		    	};
			
				AlertDialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity).create();
		    	alertDialog.setTitle(_title);
		    	alertDialog.setMessage(_msg);
		    	alertDialog.setOnDismissListener(onDismiss);
		    	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, _button, onClick);
		    	alertDialog.show();
		    	CopySystemUIVisibility(alertDialog);
			}
		});
	}
	
	/**
	 * Set by open and cleared after each button click; it holds only the most recently opened
	 * dialog.
	 */
	protected static AlertDialog mAlertDialog = null;
	
	protected static void onButtonClick(int buttonId, int pauseGame)
	{
		if(sendMessage == true)
		{
			// The message is "alertButtonClicked|" plus the label, e.g. "alertButtonClicked|OK"
			// for a button labelled OK.
			String dialogString = "alertButtonClicked|"+mAlertDialog.getButton(buttonId).getText();
			UnityPlayer.UnitySendMessage("__dispatcher", "dispatch",  dialogString);
		}
		else
		{
			sendMessage = true;
		}
		mAlertDialog = null;
	}
	
	public static void open(String title, String message, String button, String[] buttonlabels, int buttonLabelsCount, int pauseGame)
	{
		
		final String _title = title;
		final String _message = message;
		final String _button = button;
		final String[] _buttonlabels = buttonlabels;
		final int _buttonLabelsCount = buttonLabelsCount;
		
		final int _pauseGame = pauseGame;
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// Define listeners
				final android.content.DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						onButtonClick(which, _pauseGame);
					}    		
				};
		    	
		    	DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener()
		    	{

					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// Sent on every dismissal of this dialog, including the one that follows a
						// button click, so it arrives after the click message.
						String dialogDismissedString = "alertPopupDismissed";
						UnityPlayer.UnitySendMessage("__dispatcher", "dispatch",  dialogDismissedString);
					}
		    		
		    	};
				
				// Init dialog
				AlertDialog dialog = new AlertDialog.Builder(UnityPlayer.currentActivity).create();
				mAlertDialog = dialog;
				dialog.setTitle(_title);
				dialog.setMessage(_message);	
				dialog.setOnDismissListener(onDismiss);
				
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, _button, onClick);
				for(int i = 0; i < _buttonLabelsCount; i++)
				{
				   // Extra labels count down from the positive button id: with positive at -1,
				   // label 0 goes to -2, the negative button, and label 1 goes to -3, the neutral
				   // one.
				   dialog.setButton(AlertDialog.BUTTON_POSITIVE-(i+1), _buttonlabels[i], onClick);
				}
				
				// Open dialog
				dialog.show();
				CopySystemUIVisibility(dialog);
			}
		});
	}
}
