/*
 * Schedules local notifications as alarms that fire AlarmReceiver, and cancels them again.
 * onCreate must run first, since it sets the context and the list that the other methods read.
 * Each scheduled alarm gets the next list index as both its notification id and its PendingIntent
 * request code. The highest count reached is kept in the "LNBindings" preferences, so alarms from
 * an earlier process can still be cancelled. NotifyImmediately posts a fixed test notification
 * straight away.
 */
package com.velsavio;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velsavio.ontherun.OnTheRunActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class LNBindings
{
	/**
	 * Holds the PendingIntents scheduled since the last onCreate, in id order; its size is the
	 * next id.
	 */
	private static List<PendingIntent> mNotifications = null;
    
	static void NotifyImmediately()
	{
		Context context = mContext;
    	if(context == null)
    	{
    		Log.d("NotifyImmediately", "mContext is null");
    	}
    	else
    	{
    		Log.d("NotifyImmediately", "mContext is not null");
    	}
    			
		
        Log.d("NotifyImmediately", "NotifyImmediately 1");
    	int smallIconResourceId = context.getResources().getIdentifier("app_icon_test_notification", "drawable", context.getPackageName());
        Log.d("NotifyImmediately", "NotifyImmediately 2");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        Log.d("NotifyImmediately", "NotifyImmediately 2.1");
		builder.setSmallIcon(smallIconResourceId);
        Log.d("NotifyImmediately", "NotifyImmediately 2.2");
		builder.setContentTitle("Hot Rod Notification");
        Log.d("NotifyImmediately", "NotifyImmediately 2.3");
		builder.setContentText("This is a Hot Rod test notification");
		
        Log.d("NotifyImmediately", "NotifyImmediately 3");
		Intent intent = new Intent(context, OnTheRunActivity.class);
        Log.d("NotifyImmediately", "NotifyImmediately 4");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Log.d("NotifyImmediately", "NotifyImmediately 6");
		builder.setContentIntent(contentIntent);
        Log.d("NotifyImmediately", "NotifyImmediately 7");
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        
        Log.d("NotifyImmediately", "NotifyImmediately 8");
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
        Log.d("NotifyImmediately", "NotifyImmediately 9");
		// The fixed id 1234 makes each call replace the previous test notification instead of
		// stacking a new one.
		manager.notify(1234, builder.build());
        Log.d("NotifyImmediately", "NotifyImmediately 10");
	}
	
	
	private static Context mContext = null;
	
	/**
	 * Cancels every alarm scheduled, also those of an earlier process, whose ids are counted in the
	 * preferences, and empties the list. Notifications already shown stay visible.
	 */
	public static void cancelAllLocalNotifications()
	{
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		
		for(PendingIntent notification : mNotifications)
		{
			alarmManager.cancel(notification);
		}
		
		SharedPreferences preferences = mContext.getSharedPreferences("LNBindings", Context.MODE_PRIVATE);
		for(int id = mNotifications.size(), scheduled = preferences.getInt("scheduled", 0); id < scheduled; id++)
		{
			// A fresh intent without extras still matches the scheduled one, because PendingIntent
			// matching compares the request code and intent target but not extras; e.g. with 2 in
			// the list and 5 stored, ids 2, 3 and 4 are cancelled here.
			alarmManager.cancel(PendingIntent.getBroadcast(mContext, id, new Intent(mContext, AlarmReceiver.class),
					PendingIntent.FLAG_UPDATE_CURRENT));
		}
		preferences.edit().putInt("scheduled", 0).apply();
		
		mNotifications.clear();
	}
	
	public static void onCreate(Context context)
	{  
		Log.d("LNBindings.onCreate", "LNBindings.onCreate");
		
		mContext = context;
		// Starts a new empty list. PendingIntents kept before a repeated onCreate are no longer in
		// it; cancelAllLocalNotifications reaches them by the count in the preferences.
		mNotifications = new ArrayList<PendingIntent>();
	}
	
	public static void scheduleLocalNotification(String message, String text, int seconds)
	{
		// Ids start again at 0 after each onCreate, so after a restart a new alarm can reuse an
		// old request code; FLAG_UPDATE_CURRENT and set then replace the older alarm still pending
		// under it.
		int notificationId = mNotifications.size();
		
		AlarmManager alarmManager = (AlarmManager )mContext.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(mContext, AlarmReceiver.class);
		alarmIntent.putExtra("notification_id", notificationId);
		alarmIntent.putExtra("notification_title", message);
		alarmIntent.putExtra("notification_text", text);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notificationId, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// The alarm time is now plus the given seconds, e.g. 60 fires one minute later; RTC_WAKEUP
		// wakes the device for it.
		cal.add(Calendar.SECOND, seconds);

		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		
		mNotifications.add(pendingIntent);
		SharedPreferences preferences = mContext.getSharedPreferences("LNBindings", Context.MODE_PRIVATE);
		// Stores the larger of the old count and the list size, so a smaller list after a restart
		// never lowers it: a stored 5 with 1 in the list stays 5.
		preferences.edit().putInt("scheduled", Math.max(preferences.getInt("scheduled", 0), mNotifications.size())).apply();
	}
}
