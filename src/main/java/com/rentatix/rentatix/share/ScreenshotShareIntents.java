package com.rentatix.rentatix.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rentatix.rentatix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * ScreenshotShareIntents: Convenience class for managing externally-defined shares.
 *
 */
public final class ScreenshotShareIntents {

    /**
     * Creates a twitter share intent for sharing screenshots.
     * @param url The URL to share.
     * @param context A context.
     * @return the intent
     */
    public static Intent createTwitterIntent(final String url, final Context context)
        throws UnsupportedEncodingException {

        // Get name of app for twitter text
        final PackageManager packageManager = context.getPackageManager();
        // Falls back to a fixed app name if this package's info cannot be found.
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getApplicationContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // The cast assumes getApplicationLabel returns a String.
        final String applicationName =
            (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo)
                    : "ExampleApp");

        final String body = String.format(
                context.getString(R.string.rentatix_twitterscreenshottext), applicationName);

        // Only the formatted text is encoded; the given URL is appended exactly as passed in.
        String shareUrl = "http://www.twitter.com/share/?text=";
        shareUrl += URLEncoder.encode(body, "UTF-8") + "!";
        shareUrl += "&url=";
        shareUrl += url;
        shareUrl += "&via=exampleapp";

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return intent;
    }
}
