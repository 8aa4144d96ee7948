/*
 * Turns an alarm broadcast into a status-bar notification. LNBindings schedules alarms aimed at
 * this receiver with an id, title and text in the extras, and onReceive hands the intent to
 * TriggerNotification, which builds and posts the notification.
 */
package com.velsavio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velsavio.ontherun.OnTheRunActivity;

public class AlarmReceiver extends BroadcastReceiver
{
 
	private void TriggerNotification(Context context, Intent alarmIntent)
	{
		Bundle extras = alarmIntent.getExtras();

		//Get Notification Ids
		int notification_id = extras.getInt("notification_id");
		
		//Get Notification Texts
		String notification_title = extras.getString("notification_title");
		String notification_text = extras.getString("notification_text");
		
		// getIdentifier looks the drawables up by name at run time and returns 0 when a name is
		// absent.
		int smallIconResourceId = context.getResources().getIdentifier("notifications_icon", "drawable", context.getPackageName());
		int largeIconResourceId = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),largeIconResourceId);
		

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(smallIconResourceId);
		builder.setLargeIcon(largeIcon);
		builder.setContentTitle(notification_title);
		builder.setContentText(notification_text);
		// Auto-cancel removes the notification once the user taps it, and the tap opens
		// OnTheRunActivity through the content intent.
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		
		Intent intent = new Intent(context, OnTheRunActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		builder.setContentIntent(contentIntent);
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);         
		manager.notify(notification_id, builder.build());
	}
	

    @Override
	public void onReceive(Context context, Intent intent)
    {
    	// Any exception, such as one from a null extras bundle, is only printed, so a failing
    	// alarm leaves no notification instead of crashing the receiver.
    	try
    	{
    		Log.d("Alarm Receiver", "onReceive");  
			TriggerNotification(context, intent);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
}
