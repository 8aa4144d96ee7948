/*
 * Wraps a themed Dialog around one WebView that renders an HTML string in place. Page completion,
 * load errors and user cancellation go to the single listener given at construction.
 */
package com.velsavio.nativeJNI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog whose content is a WebView showing the given HTML. The listener hears when the
 * dialog is cancelled, when the page has loaded and when loading fails.
 */
public class HtmlDialog extends Dialog
{
	public interface HtmlDialogListener
	{
		void onCancel();

		void onComplete();

		void onError();
	}

	public HtmlDialog(Context context, String htmlContent, int theme, final HtmlDialogListener listener)
	{
		super(context, theme);

		WebView webView = new WebView(getContext());
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				listener.onComplete();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				listener.onError();
			}
		});
		// A null base URL with inline UTF-8 text/html makes the markup itself the page, so
		// relative links in it have no base to resolve against.
		webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		setContentView(webView);

		// Only a cancel reaches the listener, whether by the back key, a touch outside or
		// cancel(); a plain dismiss() does not.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				listener.onCancel();
			}
		});
	}
}
