/*
 * Posted to the UI thread by doStop; GONE hides the view and frees its layout space.
 */
package com.rentatix.rentatix.application;

import android.view.View;

final class HideWebViewRunnable implements Runnable
{
	final WebViewController owner;

	HideWebViewRunnable(WebViewController ctrl)
	{
		owner = ctrl;
	}

	@Override
	public final void run()
	{
		owner.webView.setVisibility(View.GONE);
	}
}
