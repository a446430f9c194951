/*
 * Bridges renderer calls to a TranslatedWebView bound by setWebView. Every method does nothing
 * until a non-null view is set. Visibility changes are posted through the activity's
 * runOnUiThread, because the view may only be changed on the UI thread.
 */
package com.rentatix.rentatix.application;

import android.app.Activity;

import com.rentatix.rentatix.ui.TranslatedWebView;

public final class WebViewController
{
	TranslatedWebView webView = null;

	Logger log = new Logger("WebViewEventHandler");
	Activity activity;

	/**
	 * Binds the view and activity together; doStart and doStop rely on activity being set whenever
	 * webView is.
	 */
	public final void setWebView(TranslatedWebView view,
								 Activity act)
	{
		webView = view;
		activity = act;
	}

	public final void loadUrl(String url)
	{
		if (webView != null)
		{
			log.verbose("calling loadUrl: {}", url);
			webView.loadUrl(url);
		}
	}

	public final void setAnchorValues(float x,
									  float y,
									  float width,
									  float height)
	{
		if (webView != null)
		{
			webView.setOffsetAndScale(x, y, width, height);
		}
	}

	public final void setTransformMatrixAndAlpha(float[] matrix,
												 double alpha)
	{
		if (webView != null)
		{
			webView.setTransform(matrix, alpha);
		}
	}

	public final void doStart()
	{
		if (webView != null)
		{
			activity.runOnUiThread(new ShowWebViewRunnable(this));
		}
	}

	public final void doStop()
	{
		if (webView != null)
		{
			activity.runOnUiThread(new HideWebViewRunnable(this));
		}
	}

	/**
	 * Returns true only when a view is bound, and first makes sure TranslatedWebView's static
	 * initialisation has run.
	 */
	public final boolean isReady()
	{
		boolean retval = false;

		if (webView != null)
		{
			TranslatedWebView.ensureInitialized();
			retval = true;
		}

		return retval;
	}
}
