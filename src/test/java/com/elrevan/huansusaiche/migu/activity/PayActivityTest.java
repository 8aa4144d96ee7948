/*
 * Robolectric tests that start PayActivity through the manifest launcher and check its set-up, its
 * payment answers and its back-key exit dialog. Messages to the game are read back from log lines
 * tagged "Unity". A payment result is queued with answerNextBilling right before each call,
 * because a queued answer covers only the next payment.
 */
package com.elrevan.huansusaiche.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest
{
	/**
	 * Returns the most recent "Unity" log message, or null when nothing has been sent yet.
	 */
	private static String lastUnityMessage()
	{
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void androidLaunchesPayActivityWithThePlayerAndThePlugins()
	{
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest must name PayActivity as the launcher, so the same intent starts it below.
		assertEquals(PayActivity.class.getName(), launcher.getComponent().getClassName());

		PayActivity activity = Robolectric.buildActivity(PayActivity.class, launcher).setup().get();

		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
				activity.getWindow().getDecorView().getSystemUiVisibility());
		// A log under each tag shows that start-up reached the notification bindings, billing
		// initializeApp and Plugin.init.
		assertFalse(ShadowLog.getLogsForTag("LNBindings.onCreate").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("GameInterface").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("Plugin").isEmpty());
	}

	@Test
	public void payAnswersUnpaidWithTheCancelToast()
	{
		Robolectric.buildActivity(PayActivity.class).setup();

		// No answer was queued, so billing reports the cancelled code 0. That must reach the game
		// as callback argument 0, together with the cancel toast.
		PayActivity.MyPay("001");

		assertEquals("Services.MyPayForUnityCallBack(0)", lastUnityMessage());
		assertEquals("取消购买！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payCallbackTellsPaidFromTimeout()
	{
		Robolectric.buildActivity(PayActivity.class).setup();

		GameInterface.answerNextBilling(1, "0");
		PayActivity.MyPay("001");
		assertEquals("Services.MyPayForUnityCallBack(1)", lastUnityMessage());

		// Code 1 was reported as paid above; code 2 with detail "10" must come back unpaid with
		// the timeout toast.
		GameInterface.answerNextBilling(2, "10");
		PayActivity.MyPay("001");
		assertEquals("Services.MyPayForUnityCallBack(0)", lastUnityMessage());
		assertEquals("短信计费超时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAsksBeforeExitAndOnlyConfirmFinishes()
	{
		PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs work that the click posted to the main thread before the result is checked.
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		// Cancelling the exit sends nothing to the game and only logs under "gameexit++".
		assertNull(lastUnityMessage());
		assertFalse(ShadowLog.getLogsForTag("gameexit++").isEmpty());

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// Confirming the exit finishes the activity and tells the game through
		// AndroidQuitGameCallBack.
		assertTrue(activity.isFinishing());
		assertEquals("Services.AndroidQuitGameCallBack()", lastUnityMessage());
	}
}
