/*
 * Shows an HtmlDialog built from a content string on the Unity activity's UI thread and mirrors
 * that activity's system UI flags onto it, the same way AlertDialogBindings does. Every dialog
 * shares one DialogListener whose callbacks do nothing, so dialog results are not passed on.
 */
package com.velsavio;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.velsavio.nativeJNI.HtmlDialog;
import com.unity3d.player.UnityPlayer;

public class HtmlDialogBindings
{
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void CopySystemUIVisibility(final HtmlDialog dialog)
	{
		// From KitKat the dialog takes the activity's flags and restores them on each visibility
		// change, as in AlertDialogBindings.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			dialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());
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

	public static void showHtmlDialog(final String htmlContent)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				HtmlDialog htmldialog = new HtmlDialog(UnityPlayer.currentActivity, htmlContent , 0, DialogListener.getInstance());
				htmldialog.show();
				CopySystemUIVisibility(htmldialog);
			}
		});		
	}

	public static class DialogListener implements HtmlDialog.HtmlDialogListener 
	{
		/**
		 * Created on the first getInstance call and then shared by every dialog.
		 */
		static DialogListener instance = null;

		public static DialogListener getInstance()
		{
			if(instance == null)
				instance = new DialogListener();

			return instance;
		}

		public void onCancel() 
		{
			
		}
		
		public void onComplete() {}

		public void onError() {}
	}

}
