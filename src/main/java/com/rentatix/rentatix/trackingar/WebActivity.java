package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.ui.FullscreenHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that shows a web page in an HTML5 WebView.
 */

public class WebActivity extends Activity {

    /**
     * HTML 5 enabled WebView.
     */
    private Html5WebView webView;

    /**
     * Http extra headers to be sent to the webview.
     */
    Map<String, String> extraHeaders;

    /**
     * log messages.
     */
    static final Logger log = new Logger("web");

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // setup WebView
        webView = new Html5WebView(this);
        // The client is a field set up when the instance is created, so it already exists here in
        // onCreate.
        webView.setWebViewClient(webViewClient);

        // setup extra headers
        extraHeaders = new HashMap<String, String>();
        String trackingId = getTrackingId();
        // An empty id means guest or no SHA-1, and then no tracking header is sent.
        if (!"".equals(trackingId)) {
            extraHeaders.put("X-RENTATIX-USER-TRACK-ID", trackingId);
        }
        
        // Turn on fullscreen mode
        FullscreenHelper.enableFullscreen(this);
        
        // show the WebView
        setContentView(webView.getWrapperLayout());
        

        // enable hardware acceleration
        final Window window = getWindow();
        // Hardware acceleration flags exist only from Honeycomb onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // load the URL, it should already have been validated
        final String url = getIntent().getStringExtra("webUrl");
        // http and https load inside the WebView with the extra headers; any other scheme goes to
        // an external app.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url, extraHeaders);
        } else {
            Intent intentToLaunch = null;
            // sms and smsto links are turned into an intent by SmsIntentBuilder instead of a plain
            // view intent.
            if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                intentToLaunch = SmsIntentBuilder.build(url);
            } else {
                intentToLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            try {
                startActivity(intentToLaunch);    
            } catch (ActivityNotFoundException ex) {
                // Dialog 3 shows an error and then finishes this activity, so it doesn't stay open
                // blank.
                showDialog(3);
            }
        }
    }

    /**
     * Destroy.
     */
    protected void onDestroy() {
        // tear down the web view
        webView.loadUrl("");
        super.onDestroy();
    }

    

    @Override
    protected Dialog onCreateDialog(final int dialogId) {
    	if (dialogId == 3) {
    		return new ErrorDialog(this, R.string.rentatix_cannotloadlinkerror, new WebActivityFinishRunnable(this));
    	} else {
    		// Any other id is taken as a string resource id for the error message.
    		return new ErrorDialog(this, dialogId);
    	}
    }

    /**
     * WebView client for controlling the display of resources.
     */
    private final WebViewClient webViewClient = new LinkWebViewClient(this);

    /**
     * Get the current user track ID
     *
     * @return - the current user track id or empty string
     */
    private static String getTrackingId() {
        String trackingId = "";
        // Guests get no tracking id.
        if (!DataManager.getInstance().getSession().isGuest()) {
            try {
                String SALT = "5S/&aP!R1(dhZ0-*";
                // The id is a salted SHA-1 of the user id, so the raw user id isn't sent in the
                // header.
                String userTrackingId =
                        SALT + DataManager.getInstance().getSession().getUserId();
                // getBytes with no charset uses the platform's default encoding.
                byte[] sha1hash = userTrackingId.getBytes();
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(sha1hash);
                byte[] sha1hash1 = md.digest();
                // SHA-1 gives 20 bytes, so the id is always 40 lowercase hex characters.
                trackingId = toHex(sha1hash1);
            } catch (NoSuchAlgorithmException e) {
                trackingId = "";
            }
        }
        return trackingId;
    }

    /**
     * Convert bytes to hex.
     *
     * @param buf - bytes to convert
     * @return - the string
     */
    private static String toHex(final byte[] buf) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // The & 0x0F masks the sign extension from the shift; for byte 0xAB, >>4 gives -6 and
            // masking gives 10, which is 'a'.
            int j = ((int) buf[i] >> 4) & 0x0F;
            strbuf.append(hexChars[j]);
            j = (int) buf[i] & 0x0F;
            strbuf.append(hexChars[j]);
        }
        return strbuf.toString();
    }
}
