/*
 * Drives TrackingActivity under Robolectric against running servers. Before each test, a fresh
 * customer registers, a trader creates a channel holding a stall aura and the customer's own aura
 * nearby, the customer subscribes to it, and the activity opens once its tray holds both. Helpers
 * send events along the native tracker's path (event, track, cta) and prebuild the activity's
 * dialogs so showDialog finds them (frameworkDialogs). Other helpers click through the share and
 * screenshot flows and return the first Intent the activity starts. Server-side effects show up
 * later, so tests poll for them with Sdk.await or Sdk.sync.
 */
package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.CTA.ActionLoadURL;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.UpdateSubscriptionsAction;
import com.rentatix.rentatix.addaura.SharedUrlBuilder;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationResigned;
import com.rentatix.rentatix.augmentationevents.AugmentationStarted;
import com.rentatix.rentatix.scoring.Scoreboard;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackerevents.WorldFound;
import com.rentatix.rentatix.ui.AugmentationRenderer;
import com.rentatix.rentatix.ui.GLContainer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TrackingActivityTest {

    /**
     * Static, so names stay unique for every test in one JVM (klant1 and kramer1, then klant2 and
     * kramer2), since the servers keep earlier registrations.
     */
    static int users;
    TrackingActivity activity;
    HappeningGallery gallery;
    /**
     * Ids from the server calls in openTracker; stall and own are compared with getAuraId later.
     */
    String klant, channel, stall, own;

    /** A customer, signed up on this phone, stands at 52.1/5.1 near a trader's stall and his own happening. */
    @Before
    public void openTracker() throws Exception {
        // Set before the activity opens, so the tray measures distances from here. Own, at
        // 52.1002, is 0.0002° further north (about 22 m) and the stall, at 52.1005, about 56 m
        // away, so own sorts first.
        SdkUser.phoneAt(52.1, 5.1);
        Sdk.preload();
        // Pre-increment makes the first customer klant1, and the trader made just after takes the
        // same counter value.
        klant = "klant" + ++users;
        Sdk.run(new RegisterAction(klant, SdkUser.PASSWORD, null));
        SdkUser kramer = new SdkUser("kramer" + users, true);
        channel = kramer.channel("Markt");
        stall = kramer.aura(channel, "Kraam", 52.1005, 5.1);
        own = new SdkUser(klant, false).aura(channel, "Eigen", 52.1002, 5.1);
        Sdk.run(new UpdateSubscriptionsAction(Collections.singleton(channel), null));
        activity = Robolectric.buildActivity(TrackingActivity.class).setup().get();
        gallery = (HappeningGallery) activity.findViewById(R.id.rentatix_content);
        // Blocks until both auras are in the tray, so every test starts with exactly two
        // happenings.
        Sdk.sync(() -> gallery.localHappenings.size() == 2);
    }

    /**
     * Makes the dialogs as the framework's showDialog does, through onCreateDialog and onPrepareDialog
     * with a Bundle, which this activity implements; Robolectric's showDialog asks onCreateDialog(int) only.
     */
    @SuppressWarnings("unchecked")
    void frameworkDialogs(int... ids) throws Exception {
        // dialogForId is a private map in ShadowActivity; putting each dialog there under its id
        // lets showDialog(id) find one already built and prepared by this activity's own code.
        Field f = ShadowActivity.class.getDeclaredField("dialogForId");
        f.setAccessible(true);
        for (int id : ids) {
            // A null Bundle matches what the framework's showDialog(int) passes on.
            Dialog d = activity.onCreateDialog(id, null);
            activity.onPrepareDialog(id, d, null);
            ((Map<Integer, Dialog>) f.get(shadowOf(activity))).put(id, d);
        }
    }

    /** Sends an augmentation event as the native tracker does. */
    void event(AugmentationEvent event) {
        // Sdk.idle() runs the work the handler queued, so callers can assert right after.
        DataManager.getInstance().getNetworkService().getEventHandler().onAugmentationEvent(event);
        Sdk.idle();
    }

    /**
     * Fires a call-to-action on the stall with the given url and returns the Intent the activity
     * started, or null if none. The private url field is set by reflection because the action is
     * built from the aura id only.
     */
    Intent cta(String url) throws Exception {
        ActionLoadURL click = new ActionLoadURL(stall);
        Field f = ActionLoadURL.class.getDeclaredField("url");
        f.setAccessible(true);
        f.set(click, url);
        event(click);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The start is handled asynchronously, so this waits until aura2 holds link's id and the rest
     * of the test acts on that aura.
     */
    void track(String link) throws Exception {
        event(new AugmentationResigned(link));
        activity.isStarted = false;
        event(new AugmentationStarted(link));
        Sdk.await(() -> activity.aura2 != null && activity.aura2.getAuraId().equals(link));
    }

    @Test
    public void cameraViewTracksAnAuraFollowsItsLinksAndKeepsTheScore() throws Exception {
        // the camera previews at the size the tracker was built for, and the view keeps its shape
        assertEquals(640, DataManager.getInstance().getNetworkService().getCount());
        View gl = activity.findViewById(R.id.rentatix_GLSurface);
        // 640/480 ≈ 1.333; the 0.01 delta leaves room for the view's whole-pixel size.
        assertEquals(640.0 / 480, (double) gl.getWidth() / gl.getHeight(), 0.01);
        track(stall);
        // On the trader's stall, rating is offered and delete is hidden; the customer's own aura
        // offers delete (see deletesOwnAuraOnceConfirmed).
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rentatix_rate_aura_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rentatix_delete_aura).getVisibility());
        // An sms: url becomes ACTION_SENDTO with an smsto: uri, and its ?body= part moves into the
        // sms_body extra.
        Intent sms = cta("sms:0612345678?body=Hoi");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0612345678", sms.getDataString());
        assertEquals("Hoi", sms.getStringExtra("sms_body"));
        // An http url travels in the webUrl extra, not as data; a market url passes through
        // unchanged as the intent's data.
        assertEquals("http://winkel.example/actie", cta("http://winkel.example/actie").getStringExtra("webUrl"));
        assertEquals("market://details?id=nl.winkel", cta("market://details?id=nl.winkel").getDataString());
        // a share link subscribes, then tells it has subscribed already, naming the channel
        String plein = new SdkUser("kramer" + users, false).channel("Plein");
        String link = new SharedUrlBuilder(AppConfig.scheme, "share.sample.example").subscribeUrl(plein).toString();
        // Plein is a second channel of the same trader that is not yet subscribed, so the first
        // tap reports the subscription pending and the second reports it already done.
        for (int message : new int[] { R.string.rentatix_sharedChannelPending, R.string.rentatix_sharedChannelAlreadySubscribed }) {
            cta(link);
            String toast = String.format(activity.getString(message), "Plein");
            Sdk.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // The network service is cast to Tracker to feed game messages directly; after Sdk.idle()
        // the board reads Player 3 and Computer 1.
        Tracker game = (Tracker) DataManager.getInstance().getNetworkService();
        game.processStartGameMessage(Scoreboard.FIRST_PLAYER);
        game.processUpdateScoreMessage(1, 3, 1);
        Sdk.idle();
        assertEquals("Player:  3      Computer:  1",
                ((TextView) activity.findViewById(R.id.rentatix_score_board)).getText().toString());
    }

    @Test
    public void trayListsTheHappeningsNearestFirstAndOpensOne() throws Exception {
        // Nearest first: own (about 22 m) is index 0 and the stall (about 56 m) index 1; the
        // caption is the title plus the distance in metres.
        assertEquals(own, gallery.localHappenings.get(0).getAuraId());
        View first = gallery.adapter.getView(0, null, gallery);
        assertEquals("Eigen - 22m", ((TextView) first.findViewById(R.id.rentatix_caption)).getText().toString());
        // Position 1 is the stall, so its title fills the opened detail panel.
        gallery.onItemSelected(gallery, first, 1, 1);
        assertEquals(View.VISIBLE, activity.moreAuraView.getVisibility());
        assertEquals("Kraam", ((TextView) activity.findViewById(R.id.rentatix_happening_item_title)).getText().toString());
    }

    @Test
    public void fullTrayDropsTheFarthestHappeningAndTakesItBackLater() {
        // The tray holds at most 50. Two happenings plus 49 placed on the phone's spot make 51, so
        // the farthest one, the stall, is dropped.
        Aura kraam = gallery.localHappenings.get(1);
        for (int i = 0; i < 49; i++) {
            gallery.openGalleryFor(new Aura("n" + i, "1", "w", "Stand", null, 52.1, 5.1, channel, null, null, false, true));
        }
        assertEquals(50, gallery.localHappenings.size());
        assertFalse(gallery.localHappenings.contains(kraam));
        // Removing one frees a slot; the stall, opened again, lands last because it is still the
        // farthest of the 50.
        gallery.onAuraRemoved(gallery.localHappenings.get(0));
        gallery.openGalleryFor(kraam);
        assertEquals(kraam, gallery.localHappenings.get(49));
    }

    @Test
    public void detailPanelOfATrayHappeningGivesDirections() {
        // A null view still opens the stall's panel. The direction button then starts a maps view
        // to the stall's coordinates (six decimals, with the comma url-encoded) and closes the
        // panel.
        gallery.onItemSelected(gallery, null, 1, 1);
        activity.findViewById(R.id.rentatix_direction_button).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=52.100500%2C5.100000", maps.getDataString());
        assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
        assertEquals(View.GONE, activity.moreAuraView.getVisibility());
    }

    /** Shares the tracked aura through one button of the share dialog. */
    Intent share(int button) throws Exception {
        activity.shareButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // A one-element array lets the polling lambda hand out the intent it found.
        Intent[] started = new Intent[1];
        Sdk.idle();
        Sdk.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The share button must be enabled again once the intent has gone out.
        assertTrue(activity.shareButton.isEnabled());
        return started[0];
    }

    @Test
    public void sharesAnAuraBySmsEmailTwitterAndFacebook() throws Exception {
        // The device reports telephony before sharing, since the SMS button is used at the end.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        track(stall);
        frameworkDialogs(0, 20);
        // Shares of the stall carry the subscribe link of the trader's channel, built with the
        // configured share host.
        String link = new SharedUrlBuilder(AppConfig.scheme, AppConfig.shareHost).subscribeUrl(channel).toString();
        assertEquals(String.format(activity.getString(R.string.rentatix_sendanywherebodytext1), link),
                share(R.id.rentatix_shareEmailButton).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share(R.id.rentatix_shareTwitterButton).getDataString().endsWith("&url=" + link + "&via=exampleapp"));
        assertEquals("http://www.facebook.com/sharer.php?u=" + link, share(R.id.rentatix_sharefacebookButton).getDataString());
        // his own anywhere aura first gets a channel of its own from the server
        String anywhere = new SdkUser(klant, false).aura(null, "Overal", null, null);
        Sdk.sync(() -> DataManager.getInstance().getNetworkService().hasAugmentation(anywhere));
        track(anywhere);
        // The SMS text is the aura text plus a link on the share host, but not the market
        // channel's link, because the anywhere aura now has a channel of its own.
        String sms = share(R.id.rentatix_shareSmsButton).getStringExtra("sms_body");
        assertTrue(sms.startsWith(activity.getString(R.string.rentatix_twitterauratext) + " http://" + AppConfig.shareHost + "/"));
        assertFalse(sms.endsWith(link));
    }

    @Test
    public void deletesOwnAuraOnceConfirmed() throws Exception {
        // Own aura: delete is offered, and dialog 1005 is prebuilt so the confirmation shows the
        // aura's title.
        track(own);
        frameworkDialogs(1005);
        activity.findViewById(R.id.rentatix_delete_aura).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete \"Eigen\"?", ((TextView) confirm.findViewById(R.id.rentatix_errorMessage)).getText().toString());
        confirm.findViewById(R.id.rentatix_okButton).performClick();
        // The tray drops to the stall at once. The server removal is polled by asking, as the
        // trader, for the channel's auras until one is left.
        assertEquals(1, gallery.localHappenings.size());
        Sdk.await(() -> !activity.deleteConfirmShown && ((List<?>) new SdkUser("kramer" + users, false)
                .call("/aura/byChannel", "channelId", channel).get("results")).size() == 1);
    }

    @Test
    public void ratesTheChannelOfTheTrackedAura() throws Exception {
        track(stall);
        frameworkDialogs(0, 40);
        activity.findViewById(R.id.rentatix_rate_aura_button).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rentatix_ratingBar)).setRating(4);
        // The rating of 4 becomes the channel's rating, and the server returns it as the number
        // 4.0 in the channel's entry.
        rate.findViewById(R.id.rentatix_rateButton).performClick();
        Sdk.await(() -> ((Map<?, ?>) ((Map<?, ?>) new SdkUser(klant, false).call("/channels/getAll", "channelId", channel)
                .get("channels")).get(channel)).get("rating").equals(4.0));
    }

    /**
     * Takes a screenshot and returns the Intent it starts once the button is enabled again, or
     * null when an ErrorDialog shows instead.
     */
    Intent screenshot() throws Exception {
        activity.screenshotButton.performClick();
        Intent[] started = new Intent[1];
        Sdk.await(() -> activity.screenshotButton.isEnabled() && (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                || ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        return started[0];
    }

    @Test
    public void screenshotIsShownSharedOnTwitterAndSaved() throws Exception {
        track(stall);
        frameworkDialogs(0);
        // The renderer is private to GLContainer; it is given a 320×240 surface by hand before any
        // capture.
        Field renderer = GLContainer.class.getDeclaredField("renderer");
        renderer.setAccessible(true);
        ((AugmentationRenderer) renderer.get(activity.findViewById(R.id.rentatix_GLSurface))).onSurfaceChanged(null, 320, 240);
        // no world found yet: there is no trigger event to attach a screenshot to
        assertNull(screenshot());
        // trackerEventHandler is private to MainActivity, which this activity extends. Sending
        // WorldFound through it creates the trigger event the next screenshot attaches to.
        Field events = MainActivity.class.getDeclaredField("trackerEventHandler");
        events.setAccessible(true);
        ((TrackerEventHandler) events.get(activity)).onTrackerEvent(new WorldFound());
        Intent shown = screenshot();
        // The returned Intent opens ScreenshotActivity, whose image view must hold a drawable.
        ScreenshotActivity shot = Robolectric.buildActivity(ScreenshotActivity.class, shown).setup().get();
        assertNotNull(((ImageView) shot.findViewById(R.id.rentatix_screenshotBitmap)).getDrawable());
        shot.findViewById(R.id.rentatix_shareScreenshotTwitterButton).performClick();
        Intent[] tweet = new Intent[1];
        Sdk.await(() -> (tweet[0] = shadowOf(shot).getNextStartedActivity()) != null);
        // The tweet links to the uploaded screenshot, an s followed by digits and .jpg.
        assertTrue(tweet[0].getDataString().matches(".*&url=https://phone.service.example/screenshots/s\\d+\\.jpg&via=exampleapp"));
        // A second ScreenshotActivity saves the image: it finishes and leaves exactly one file in
        // the public Pictures folder.
        ScreenshotActivity save = Robolectric.buildActivity(ScreenshotActivity.class, shown).setup().get();
        save.findViewById(R.id.rentatix_saveScreenshotButton).performClick();
        assertTrue(save.isFinishing());
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }
}
