/*
 * Robolectric tests of the alert and HTML dialog bindings, each run on a freshly set-up
 * PayActivity. Each alert is taken as the latest shadow dialog and clicked, and the main looper is
 * then idled so the dismissal work runs. What the bindings report to the game is read back in
 * order from log lines tagged "Unity".
 */
package com.velsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elrevan.huansusaiche.migu.activity.PayActivity;
import com.velsavio.nativeJNI.HtmlDialog;
import com.velsavio.ontherun.OnTheRunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogBindingsTest
{
	private static List<String> unityMessages()
	{
		// All "Unity" log messages of this test, oldest first.
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
	}

	private static AlertDialog clickLatestAlert(int button)
	{
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Lets the listeners and dismissal posted by the click run before the caller asserts.
		idleMainLooper();
		return dialog;
	}

	@Test
	public void singleButtonAlertClosesOnClickAndRestoresImmersiveMode()
	{
		View decorView = Robolectric.buildActivity(PayActivity.class).setup().get().getWindow().getDecorView();
		int immersive = decorView.getSystemUiVisibility();

		AlertDialogBindings.OpenSingleButtonAlertDialogMessage("Garage", "New car unlocked", "OK");
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Garage", shown.getTitle());
		assertEquals("New car unlocked", shown.getMessage());
		// Clearing the flags while the alert is open makes the final check prove that the click
		// put immersive mode back.
		decorView.setSystemUiVisibility(0);

		AlertDialog dialog = clickLatestAlert(AlertDialog.BUTTON_POSITIVE);

		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertFalse(dialog.isShowing());
		assertEquals(immersive, decorView.getSystemUiVisibility());
	}

	@Test
	public void openReportsTheClickedLabelThenTheDismissal()
	{
		Robolectric.buildActivity(PayActivity.class).setup();

		// With two extra labels, the first is expected on the negative button and the second on
		// the neutral one, so clicking neutral must report "Quit".
		AlertDialogBindings.open("Race", "Retry?", "OK", new String[] { "Retry", "Quit" }, 2, 0);
		AlertDialog dialog = clickLatestAlert(AlertDialog.BUTTON_NEUTRAL);

		assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals(List.of("__dispatcher.dispatch(alertButtonClicked|Quit)", "__dispatcher.dispatch(alertPopupDismissed)"), unityMessages());
	}

	@Test
	public void sendMessageFalseSuppressesExactlyOneClick()
	{
		Robolectric.buildActivity(PayActivity.class).setup();
		AlertDialogBindings.sendMessage = false;

		AlertDialogBindings.open("Race", "Retry?", "OK", new String[0], 0, 0);
		// The first click sends only the dismissal and turns sendMessage back on, so the second
		// click sends both the click and the dismissal.
		clickLatestAlert(AlertDialog.BUTTON_POSITIVE);
		assertTrue(AlertDialogBindings.sendMessage);
		AlertDialogBindings.open("Race", "Retry?", "OK", new String[0], 0, 0);
		clickLatestAlert(AlertDialog.BUTTON_POSITIVE);

		assertEquals(List.of("__dispatcher.dispatch(alertPopupDismissed)", "__dispatcher.dispatch(alertButtonClicked|OK)",
				"__dispatcher.dispatch(alertPopupDismissed)"), unityMessages());
	}

	@Test
	public void htmlDialogShowsTheHtmlWithImmersiveFlagsAndHearsCancel()
	{
		PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
		final boolean[] cancelled = { false };
		// Replaces the static listener so the test can see the cancel. It is set back to null at
		// the end so that later tests do not inherit it.
		HtmlDialogBindings.DialogListener.instance = new HtmlDialogBindings.DialogListener()
		{
			@Override
			public void onCancel()
			{
				cancelled[0] = true;
			}
		};

		OnTheRunActivity.showHtmlDialog("<p>Best lap: 1:02.4</p>");
		HtmlDialog dialog = (HtmlDialog) ShadowDialog.getLatestDialog();
		// HtmlDialog made its WebView the content view, so the WebView is the content frame's
		// first child.
		WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

		assertTrue(dialog.isShowing());
		assertEquals("<p>Best lap: 1:02.4</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
		// The dialog window must carry the same system UI flags as the activity.
		assertEquals(activity.getWindow().getDecorView().getSystemUiVisibility(), dialog.getWindow().getDecorView().getSystemUiVisibility());

		dialog.cancel();
		// The cancel is posted, so the looper must run before onCancel reaches the listener
		// instance.
		idleMainLooper();
		assertTrue(cancelled[0]);
		HtmlDialogBindings.DialogListener.instance = null;
	}
}
