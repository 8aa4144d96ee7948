/*
 * Keeps one queued billing answer in static fields, hands it to the callback on the UI thread,
 * then falls back to the cancelled answer; exit shows a two-button dialog wired to the exit
 * callback.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for the carrier billing SDK: no billing service is reached. Every payment answers
 * unpaid (cancelled), unless a test's own call to answerNextBilling sets the next answer.
 */
public class GameInterface
{
	public interface IPayCallback
	{
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface ILoginCallback
	{
		void onResult(int resultCode, String message, Object obj);
	}

	public interface GameExitCallback
	{
		void onConfirmExit();

		void onCancelExit();
	}

	/** A code outside 1 to 3: the payment was cancelled. */
	static final int BILLING_CANCELLED = 0;
	static final String CANCELLED_DETAIL = "cancelled";

	private static int nextResultCode = BILLING_CANCELLED;
	private static Object nextDetail = CANCELLED_DETAIL;

	/** For tests only: the next doBilling answers with this code and detail, then unpaid again. */
	public static void answerNextBilling(int resultCode, Object detail)
	{
		nextResultCode = resultCode;
		nextDetail = detail;
	}

	/** Nothing to sign in to. */
	public static void initializeApp(Activity activity, String gameName, ILoginCallback callback)
	{
		Log.d("GameInterface", "initializeApp");
	}

	public static void doBilling(Activity activity, int billingType, final String billingIndex, String cpParam, final IPayCallback callback)
	{
		final int resultCode = nextResultCode;
		final Object detail = nextDetail;
		answerNextBilling(BILLING_CANCELLED, CANCELLED_DETAIL);
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				callback.onResult(resultCode, billingIndex, detail);
			}
		});
	}

	/** Asks whether to leave the game, with a confirm and a cancel button. */
	public static void exit(Context context, final GameExitCallback callback)
	{
		new AlertDialog.Builder(context)
			.setMessage("Exit the game?")
			.setPositiveButton("Exit", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					callback.onConfirmExit();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					callback.onCancelExit();
				}
			})
			.show();
	}
}
