/*
 * Checks that a shared channel link opens the splash and leads on to the tracker. After a preload,
 * the link is taken from a channel's share SMS, and both the link and its rentatix-scheme form
 * must resolve to SetupActivity. The splash is then built with the link as its data, and its intro
 * video is ended by hand. The main looper runs until the splash finishes, and the test expects
 * TrackingActivity next, a pending toast and the channel subscribed.
 */
package com.rentatix.rentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.VideoView;

import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.share.ShareIntents;
import com.rentatix.rentatix.trackingar.TrackingActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SetupActivityTest {

    /** The launch intent as the intent factory builds it once the key check has passed. */
    static Intent launchIntent() {
        // Each call builds a new intent with new LaunchOptions, so setting data on one intent
        // leaves every other intent unchanged.
        return new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class)
                .putExtra("com.rentatix.rentatix.launchOptions", Sdk.launchOptions());
    }

    @Test
    public void splashSubscribesToTheSharedChannelAndOpensTheTracker() throws Exception {
        Sdk.preload();
        String channelId = new SdkUser("marktmeester", true).channel("Markt");
        // a shared link, and its rentatix form, open the splash
        String sms = ShareIntents.createSmsIntent(channelId, RuntimeEnvironment.getApplication()).getStringExtra("sms_body");
        // The link is the last space-separated word of the SMS body; with no space, lastIndexOf
        // gives -1 and the whole body is parsed.
        Uri link = Uri.parse(sms.substring(sms.lastIndexOf(' ') + 1));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(SetupActivity.class.getName(), pm.resolveActivity(new Intent(Intent.ACTION_VIEW, link), 0).activityInfo.name);
        assertEquals(SetupActivity.class.getName(), pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rentatix:/" + link.getPath())), 0).activityInfo.name);
        SetupActivity splash = Robolectric.buildActivity(SetupActivity.class, launchIntent().setData(link))
                .setup().windowFocusChanged(true).get();
        VideoView video = (VideoView) splash.findViewById(R.id.rentatix_videoView);
        // Robolectric does not play video, so the completion listener is called directly with a
        // null player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Sdk.await(() -> {
            // Each poll advances the main looper by one second, so any delayed posts from the
            // splash get to run before finishing is checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return splash.isFinishing();
        });
        // getNextStartedActivity removes the intent it returns, so the started screen can only be
        // read once.
        assertEquals(TrackingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the link subscribed: the toast says the aura is on its way
        assertEquals(splash.getString(R.string.rentatix_receivedSharedAnywherePending), ShadowToast.getTextOfLatestToast());
        // Sdk.run throws an AssertionError on the action's error callback, so a failed fetch fails
        // here rather than returning false.
        assertTrue(Sdk.run(new FetchChannelAction(channelId)).isSubscribed());
    }
}
