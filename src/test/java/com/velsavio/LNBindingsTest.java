/*
 * Robolectric tests of local-notification scheduling. LNBindings sets RTC wake-up alarms whose
 * pending broadcasts reach AlarmReceiver carrying an id, a title and a text, and AlarmReceiver
 * posts a notification under that id. Each test first sets up a new PayActivity, then reads alarms
 * and posted notifications through the shadow alarm and notification managers.
 */
package com.velsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elrevan.huansusaiche.migu.activity.PayActivity;
import com.velsavio.ontherun.OnTheRunActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotification;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LNBindingsTest
{
	/**
	 * Set anew by launch before every test.
	 */
	private Context activity;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(PayActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Intent alarmIntent(int index)
	{
		// The intent saved in the pending operation of the scheduled alarm at this index, in
		// scheduling order.
		return shadowOf(alarms.getScheduledAlarms().get(index).operation).getSavedIntent();
	}

	private int drawable(String name)
	{
		int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
		// Fails here when the drawable is missing, instead of letting the caller compare against
		// id 0.
		assertTrue(id != 0);
		return id;
	}

	@Test
	public void scheduleSetsAWakeupAlarmForTheReceiverWithCountingIds()
	{
		// Taken before scheduling. The trigger time, which is the delay in seconds times 1000
		// added to the time of the call, must lie between this value and the current time plus one
		// hour.
		long earliest = System.currentTimeMillis() + 3600 * 1000;

		LNBindings.scheduleLocalNotification("Fuel full", "Come back and race", 3600);
		LNBindings.scheduleLocalNotification("Daily prize", "Your prize is waiting", 3600);

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
		assertTrue(scheduled.get(0).getTriggerAtMs() >= earliest && scheduled.get(0).getTriggerAtMs() <= System.currentTimeMillis() + 3600 * 1000);
		assertEquals(AlarmReceiver.class.getName(), alarmIntent(0).getComponent().getClassName());
		// Ids count up with each scheduled notification: the first gets 0, the second 1.
		assertEquals(0, alarmIntent(0).getIntExtra("notification_id", -1));
		assertEquals(1, alarmIntent(1).getIntExtra("notification_id", -1));
		assertEquals("Daily prize", alarmIntent(1).getStringExtra("notification_title"));
		assertEquals("Your prize is waiting", alarmIntent(1).getStringExtra("notification_text"));
	}

	@Test
	public void firedAlarmPostsItsNotification() throws Exception
	{
		LNBindings.scheduleLocalNotification("Fuel full", "Come back and race", 60);

		// Firing the pending intent delivers the broadcast, and idling the looper lets
		// AlarmReceiver post the notification.
		alarms.getScheduledAlarms().get(0).operation.send();
		idleMainLooper();

		// The notification is posted under the scheduled id, which is 0 here.
		Notification posted = shadowOf(notifications).getNotification(0);
		ShadowNotification shown = shadowOf(posted);
		assertEquals("Fuel full", shown.getContentTitle());
		assertEquals("Come back and race", shown.getContentText());
		assertEquals(drawable("notifications_icon"), posted.getSmallIcon().getResId());
		assertNotNull(posted.getLargeIcon());
		// Tapping the notification dismisses it and opens OnTheRunActivity.
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(OnTheRunActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmWithoutExtrasPostsNothing()
	{
		// The receiver must ignore an intent that carries none of the extras.
		new AlarmReceiver().onReceive(activity, new Intent());

		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void cancelAllCancelsTheAlarmsAndIdsRestartWithNewExtras()
	{
		LNBindings.scheduleLocalNotification("Fuel full", "Come back and race", 60);
		LNBindings.scheduleLocalNotification("Daily prize", "Your prize is waiting", 60);

		LNBindings.cancelAllLocalNotifications();
		// Cancelling removes every scheduled alarm and restarts the id count, so the next schedule
		// gets id 0 with its own extras.
		assertEquals(0, alarms.getScheduledAlarms().size());

		LNBindings.scheduleLocalNotification("New season", "Season two has started", 60);
		assertEquals(0, alarmIntent(0).getIntExtra("notification_id", -1));
		assertEquals("New season", alarmIntent(0).getStringExtra("notification_title"));
	}

	@Test
	public void notifyImmediatelyPostsTheTestNotification()
	{
		LNBindings.NotifyImmediately();

		// The immediate test notification uses the fixed id 1234 and its own small icon.
		Notification posted = shadowOf(notifications).getNotification(1234);
		assertEquals("Hot Rod Notification", shadowOf(posted).getContentTitle());
		assertEquals("This is a Hot Rod test notification", shadowOf(posted).getContentText());
		assertEquals(drawable("app_icon_test_notification"), posted.getSmallIcon().getResId());
		assertEquals(OnTheRunActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
