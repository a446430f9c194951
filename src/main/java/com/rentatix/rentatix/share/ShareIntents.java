package com.rentatix.rentatix.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.SharedUrlBuilder;
import com.rentatix.rentatix.application.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * ShareIntents: Convenience class for managing externally-defined shares.
 *
 */
public final class ShareIntents {

    /**
     * Creates an SMS share intent.
     * @param auraId The aura Id to share.
     * @param context A context.
     * @return the intent
     */
    public static Intent createSmsIntent(final String auraId, final Context context) {
        // Every share builds the subscribe URL from the configured scheme and share host.
        final SharedUrlBuilder urlBuilder =
            new SharedUrlBuilder(AppConfig.scheme, AppConfig.shareHost);
        final String url = urlBuilder.subscribeUrl(auraId).toString();
        final String twitterauratext = context.getString(R.string.rentatix_twitterauratext);
        // The SMS body is the share text, one space, then the URL.
        final String sharetext = twitterauratext + " " + url;

        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("sms_body", sharetext);
        // Asks the messaging app to close once the message is sent.
        intent.putExtra("exit_on_sent", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return intent;
    }

    /**
     * Creates an email share intent.
     * @param auraId The aura Id to share.
     * @param context A context.
     * @return the intent
     */
    public static Intent createEmailIntent(final String auraId, final Context context) {
        final SharedUrlBuilder urlBuilder =
            new SharedUrlBuilder(AppConfig.scheme, AppConfig.shareHost);
        final String url = urlBuilder.subscribeUrl(auraId).toString();
        // The body format string fills its placeholder with the subscribe URL.
        final String body =
            String.format(context.getString(R.string.rentatix_sendanywherebodytext1), url);

        final Intent intent = new Intent("android.intent.action.SEND");
        // Intent type for plain-text mail clients.
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.SUBJECT",
                context.getString(R.string.rentatix_sendanywhereemailsubject));
        intent.putExtra("android.intent.extra.TEXT", body);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return intent;
    }

    /**
     * Creates a twitter share intent.
     * @param auraId The aura Id to share.
     * @param context A context.
     * @return the intent
     */
    public static Intent createTwitterIntent(final String auraId, final Context context)
        throws UnsupportedEncodingException {
        final SharedUrlBuilder urlBuilder =
            new SharedUrlBuilder(AppConfig.scheme, AppConfig.shareHost);
        final String url = urlBuilder.subscribeUrl(auraId).toString();
        final String twitterauratext = context.getString(R.string.rentatix_twitterauratext);
        final String body = twitterauratext;

        // Only the text part is URL-encoded; the share URL and the "!" are appended as they are.
        String shareUrl = "http://www.twitter.com/share/?text=";
        // UTF-8 is always supported, so this encode call does not throw in practice, but the
        // signature still declares the exception.
        shareUrl += URLEncoder.encode(body, "UTF-8") + "!";
        shareUrl += "&url=";
        shareUrl += url;
        shareUrl += "&via=exampleapp";

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return intent;
    }

    /**
     * Creates a facebook share intent.
     * @param auraId The aura Id to share.
     * @return the intent
     */
    public static Intent createFacebookIntent(final String auraId) {
        final SharedUrlBuilder urlBuilder =
            new SharedUrlBuilder(AppConfig.scheme, AppConfig.shareHost);
        final String url = urlBuilder.subscribeUrl(auraId).toString();

        // The subscribe URL is appended without encoding.
        String shareUrl = "http://www.facebook.com/sharer.php?u=";
        shareUrl += url;

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        return intent;
    }
}
