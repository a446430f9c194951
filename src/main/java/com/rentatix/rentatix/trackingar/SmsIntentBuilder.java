/*
 * Builds an ACTION_SENDTO intent from an sms: or smsto: link. The number becomes the data and any
 * body query value becomes the sms_body extra.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Intent;
import android.net.Uri;

/**
 * Turns an sms: or smsto: link, e.g. "sms:0612345678?body=Hi", into an intent that opens the
 * messaging app on that number with the body filled in.
 */
final class SmsIntentBuilder {

    private SmsIntentBuilder() {
    }

    static Intent build(final String url) {
        final Uri link = Uri.parse("smsto://" + url.substring(url.indexOf(':') + 1).replaceFirst("^//", ""));
        // A link with no number yields plain "smsto:".
        final String number = link.getAuthority() == null ? "" : link.getAuthority();
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // getQueryParameter returns the value decoded, and returns null when there is no body key,
        // in which case no extra is added.
        final String body = link.getQueryParameter("body");
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        return intent;
    }
}
