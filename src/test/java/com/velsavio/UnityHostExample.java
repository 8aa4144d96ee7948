/*
 * Steps through every plug-in entry point on one PayActivity in a fixed order: player and device
 * queries, alerts, the HTML dialog, local notifications, a payment and the exit dialog. It makes
 * no assertions, so a change in behaviour shows only in the printed output.
 */
package com.velsavio;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elrevan.huansusaiche.migu.activity.PayActivity;
import com.velsavio.ontherun.OnTheRunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android launches PayActivity, then this plays the game's scripts, calling the
 * plug-in once for each feature and printing what comes back. Messages to the game are the log
 * lines tagged "Unity". Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	private static void print(String what, Object value)
	{
		// Each result is one line, ">> what: value", using the value's toString.
		System.out.println(">> " + what + ": " + value);
	}

	private static void printAlert()
	{
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		print("alert", shown.getTitle() + " / " + shown.getMessage());
	}

	@Test
	public void play() throws Exception
	{
		// Echoes every log line to standard output, including messages to the game and calls made
		// on the player.
		ShadowLog.stream = System.out;
		// Window focus is given so that the focus query prints true.
		PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().windowFocusChanged(true).get();
		print("immersive flags", Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));

		print("version name", GameActivity.getVersionName());
		// The secure setting is written first so that getAndroidId has a value to read.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e9c01a7b3d846");
		print("Android id", OnTheRunActivity.getAndroidId());
		print("player has focus", GameActivity.unityHasFocus());
		GameActivity.unityPause();
		GameActivity.unityResume();
		OnTheRunActivity.unitySetIngame(true);
		print("back press passes on", OnTheRunActivity.unityBackPressed());

		AlertDialogBindings.OpenSingleButtonAlertDialogMessage("Garage", "New car unlocked", "OK");
		printAlert();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialogBindings.open("Race", "Retry the race?", "OK", new String[] { "Retry", "Quit" }, 2, 0);
		printAlert();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the dismissal work queued by both alert clicks.
		idleMainLooper();

		OnTheRunActivity.showHtmlDialog("<h1>News</h1><p>Season two has started</p>");
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		print("HTML dialog", shadowOf((WebView) content.getChildAt(0)).getLastLoadDataWithBaseURL().data);
		// The cancel is posted and runs at the next looper idle below.
		ShadowDialog.getLatestDialog().cancel();

		LNBindings.scheduleLocalNotification("Fuel full", "Come back and race", 3600);
		// Schedules two alarms, one hour and two hours out. Only the first is fired, which posts
		// its notification, and then all are cancelled, so the count after the cancel should be 0.
		LNBindings.scheduleLocalNotification("Daily prize", "Your prize is waiting", 7200);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		print("alarms scheduled", alarms.getScheduledAlarms().size());
		alarms.getScheduledAlarms().get(0).operation.send();
		idleMainLooper();
		LNBindings.cancelAllLocalNotifications();
		print("alarms left after cancel", alarms.getScheduledAlarms().size());
		LNBindings.NotifyImmediately();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// Prints every notification posted so far.
		for (Notification posted : notifications.getAllNotifications())
		{
			print("notification", shadowOf(posted).getContentTitle() + " / " + shadowOf(posted).getContentText());
		}

		// No billing answer is queued, so this prints the cancel toast.
		PayActivity.MyPay("001");
		print("pay toast", ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		print("exit dialog", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the exit is confirmed, the activity should report finishing.
		idleMainLooper();
		print("activity finishing", activity.isFinishing());
	}
}
