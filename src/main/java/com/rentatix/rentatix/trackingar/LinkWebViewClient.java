package com.rentatix.rentatix.trackingar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

/**
 * A client used for open links (particularly embedded links) in an rentatix web view.
 */
final class LinkWebViewClient extends WebViewClient {

    final WebActivity activity;

    /**
     * Construct a {@code LinkWebViewClient} that allows the links in the HTML
     * embedded in an aura's webview to be launched.
     * @param activity The associated web activity.
     */
    LinkWebViewClient(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Web links stay inside the web view and carry the activity's extra headers.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            final Logger log = WebActivity.log;
            final String message = "loading url: " + url;
            view.loadUrl(url, activity.extraHeaders);
            return true;
        }

        final Intent intent;
        // SMS links need their own intent builder; any other scheme becomes a plain view intent.
        if (url.startsWith("sms:") || url.startsWith("smsto:")) {
            intent = SmsIntentBuilder.build(url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no apps can handle the intent, show a dialog.
            final Logger log = WebActivity.log;
            final String message = "Cannot load: " + url;
            activity.showDialog(R.string.rentatix_cannotloadlinkerror);
        }
        
        // Every URL is handled here, so the web view never loads non-web schemes on its own.
        return true;
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // Any SSL error cancels the load instead of proceeding.
        handler.cancel();
    }

}
