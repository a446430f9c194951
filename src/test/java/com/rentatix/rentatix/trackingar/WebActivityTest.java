/*
 * Checks that WebActivity loads the url from its webUrl extra with a per-user tracking header, and
 * that an smsto: link followed inside the page is handed to another activity rather than loaded.
 */
package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WebActivityTest {

    @Test
    public void pageOfALinkOpensWithTheUserTrackIdAndHandsSmsLinksOn() throws Exception {
        Sdk.preload();
        Sdk.run(new RegisterAction("lezer", SdkUser.PASSWORD, null));
        String url = "http://winkel.example/actie";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("webUrl", url)).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.rentatix_webview_main_content)).getChildAt(0);
        // The expected header is the SHA-1 of a fixed prefix plus the user id, written as 40
        // lowercase hex digits. %040x restores the leading zeros that BigInteger drops: a digest
        // starting with byte 0x0a still prints as 0a.
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(("5S/&aP!R1(dhZ0-*" + DataManager.getInstance().getSession().getUserId()).getBytes());
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals(String.format("%040x", new BigInteger(1, sha)), shadowOf(view).getLastAdditionalHttpHeaders().get("X-RENTATIX-USER-TRACK-ID"));
        // Calling the WebViewClient directly acts as a link followed in the page; the started
        // activity carries the same smsto: data.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "smsto:0612345678");
        assertEquals("smsto:0612345678", shadowOf(web).getNextStartedActivity().getDataString());
    }
}
