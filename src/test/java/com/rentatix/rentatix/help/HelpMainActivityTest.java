/*
 * Opens the help screens with the local content provider registered by hand. It checks that the
 * menu and its pages load from content URLs under the provider's authority. It then follows a menu
 * link into ScrollHelpActivity, whose title bar changes with the pager.
 */
package com.rentatix.rentatix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.deezapps.widget.HorizontalPager;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Sdk;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class HelpMainActivityTest {

    @Test
    public void menuPagesComeFromTheBundledResourcesAndOpenThePager() throws Exception {
        Sdk.preload();
        // the system makes the provider when the app starts, before any activity
        Robolectric.setupContentProvider(LocalFileContentProvider.class, "eu.jalrira.blicks.winkelhof.local");
        HelpMainActivity help = Robolectric.buildActivity(HelpMainActivity.class).setup().get();
        WebView menu = (WebView) help.findViewById(R.id.rentatix_content);
        // The prefix uses the same authority the provider was registered under, so every page URL
        // resolves through LocalFileContentProvider.
        String prefix = "content://eu.jalrira.blicks.winkelhof.local/help/";
        assertEquals(prefix + "main-menu.html", shadowOf(menu).getLastLoadedUrl());
        // left open: closing a provider's stream needs java.io opened to Robolectric
        InputStream page = help.getContentResolver().openInputStream(Uri.parse(prefix + "main-menu.html"));
        // The \\A delimiter makes Scanner return the whole stream as one token, and the bundled
        // menu must contain the link to the aura page.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<a href=\"aura\">What is an Aura?</a>"));
        // a link that names no help page only shows the menu again
        assertTrue(shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu, prefix + "shop"));
        // The unknown link is consumed and starts no activity.
        assertNull(shadowOf(help).getNextStartedActivity());
        shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu, prefix + "aura");
        Intent pages = shadowOf(help).getNextStartedActivity();
        // The aura link starts the pager screen with helpStartType set to helpTypeAura.
        assertEquals(ScrollHelpActivity.helpTypeAura, pages.getIntExtra("helpStartType", 0));
        ScrollHelpActivity scroll = Robolectric.buildActivity(ScrollHelpActivity.class, pages).setup().get();
        HorizontalPager pager = (HorizontalPager) scroll.findViewById(R.id.rentatix_pager);
        TextView title = (TextView) scroll.findViewById(R.id.rentatix_titleBarText);
        assertEquals("What is an Aura?", title.getText().toString());
        // Pager child 3 holds the first aura page.
        assertEquals(prefix + "aura-1.html", shadowOf((WebView) pager.getChildAt(3)).getLastLoadedUrl());
        pager.a(4);
        // After pager.a(4) the title bar must name the Super Aura topic instead.
        assertEquals("What is a Super Aura?", title.getText().toString());
    }
}
