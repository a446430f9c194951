/*
 * Exercises HappeningMap against auras seeded on the server. open places the phone, one foreign
 * aura and one own aura nearby, starts the SDK, and waits until the own aura is drawn. The tests
 * then move the map with drag, tap items through the overlay, use the aura panel's buttons and
 * their numbered dialogs, and look up overlay items by aura id with index. The last test checks
 * that destroying the map before its first nearby fetch reports throws nothing.
 */
package com.rentatix.rentatix.happeningmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.actions.ChannelSearchAction;
import com.rentatix.rentatix.actions.FetchNearbyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class HappeningMapTest {

    /**
     * Ids set by open: the other user's channel, that channel's Lamp aura, and the own Bench aura.
     */
    private String dock, lamp, bench;

    @Test
    public void showsAurasFetchesTheDraggedAreaNamesTheChannelAndFindsAnAddress() throws Exception {
        HappeningMap map = open("hanna", "ivo");
        // The own aura is drawn with a marker from the start.
        assertNotNull(map.overlay.getItem(index(map, bench)).getMarker(0));
        // a drag far enough fetches the new area, where another user's aura is
        drag(map, new GeoPoint(52371000, 4891000));
        // Lamp joins the overlay only once the fetch for the dragged area has returned.
        Sdk.await(() -> index(map, lamp) >= 0);
        map.overlay.onTap(index(map, lamp));
        // The balloon for a tapped item is added as the map view's last child.
        HappeningBalloonView balloon = (HappeningBalloonView) map.mapView.getChildAt(map.mapView.getChildCount() - 1);
        assertEquals("Lamp", ((TextView) balloon.findViewById(R.id.rentatix_happening_item_title)).getText().toString());
        // The snippet shows the aura's channel name, Dock followed by the owner's name.
        assertEquals("Dock ivo", balloon.getSnippetView().getText().toString());

        // Robolectric gives the activity's own Geocoder no results, so the pick from its list is made here
        Address harbour = new Address(Locale.US);
        harbour.setLatitude(52.4);
        harbour.setLongitude(4.9);
        new AddressSelectListener(map, Arrays.asList(harbour)).onClick(null, 0);
        // 52.4 degrees becomes 52400000 in E6 units, and picking an address zooms the map to level
        // 16.
        assertEquals(52400000, map.mapView.getMapCenter().getLatitudeE6());
        assertEquals(16, map.mapView.getZoomLevel());
    }

    @Test
    public void auraActionsSubscribeShareDirectRateAndDelete() throws Exception {
        HappeningMap map = open("jan", "kim");
        drag(map, new GeoPoint(52371000, 4891000));
        Sdk.await(() -> index(map, lamp) >= 0);
        View more = map.findViewById(R.id.rentatix_more_happening_view);

        // another user's aura first offers to subscribe to its channel
        map.showMoreAura(index(map, lamp));
        more.findViewById(R.id.rentatix_subs_aura_button).performClick();
        Sdk.await(() -> DataManager.getInstance().getRepository().getSubscribedIds().contains(dock));
        assertTrue(map.haveSubscribed);
        map.showMoreAura(index(map, lamp));
        more.findViewById(R.id.rentatix_ft_button).performClick();
        // Dialog 3 is the share dialog, and its e-mail button starts ACTION_SEND.
        shadowOf(map).getDialogById(3).findViewById(R.id.rentatix_shareEmailButton).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(map).getNextStartedActivity().getAction());
        more.findViewById(R.id.rentatix_direction_button).performClick();
        // Directions go out with daddr set to Lamp's position written with six decimals.
        assertEquals("52.371000,4.891000", shadowOf(map).getNextStartedActivity().getData().getQueryParameter("daddr"));
        more.findViewById(R.id.rentatix_rating_button).performClick();
        // Dialog 4 rates the aura; four stars must then show up as the channel's rating when the
        // channel is searched by name.
        Dialog rate = shadowOf(map).getDialogById(4);
        ((RatingBar) rate.findViewById(R.id.rentatix_ratingBar)).setRating(4);
        rate.findViewById(R.id.rentatix_rateButton).performClick();
        Sdk.await(() -> Sdk.run(new ChannelSearchAction("Dock kim", null)).get(0).getRating() == 4);

        // the own aura is deleted after a confirmation
        map.showMoreAura(index(map, bench));
        more.findViewById(R.id.rentatix_trash_button).performClick();
        shadowOf(map).getDialogById(5).findViewById(R.id.rentatix_okButton).performClick();
        Sdk.await(() -> index(map, bench) < 0);
        // Bench has left the overlay and is the only entry in deletedAuras.
        assertEquals(Arrays.asList(bench), map.deletedAuras);
    }

    @Test
    public void leavingBeforeTheNearbyFetchReportsIsQuiet() throws Exception {
        Sdk.preload();
        // opened without a layout pass, which would run the main looper, so the fetch it starts
        // cannot report before the map is left
        ActivityController<HappeningMap> shown = Robolectric.buildActivity(HappeningMap.class).create().start().resume();
        // Tearing down right after resume leaves the fetch pending; the test passes as long as its
        // late report throws nothing.
        shown.pause().stop().destroy();
        // a later fetch reports after the map's, so the map's report has come by then
        Sdk.run(new FetchNearbyAurasAction(null, 0, null));
    }

    private HappeningMap open(String me, String other) throws Exception {
        // The phone's position is set before preload, so the SDK starts with it.
        SdkUser.phoneAt(52.37, 4.89);
        SdkUser owner = new SdkUser(other, true);
        dock = owner.channel("Dock " + other);
        // Lamp is five times as far from the phone as Bench is, and the tests reach its area by
        // dragging toward it.
        lamp = owner.aura(dock, "Lamp", 52.3710, 4.8910);
        SdkUser self = new SdkUser(me, true);
        bench = self.aura(self.channel("Spots " + me), "Bench", 52.3702, 4.8902);
        self.keepOnPhone();
        Sdk.preload();
        // Waits for the nearby fetch to return something before the map is built.
        Sdk.await(() -> !Sdk.run(new FetchNearbyAurasAction(null, 0, null)).isEmpty());
        HappeningMap map = Robolectric.buildActivity(HappeningMap.class).setup().get();
        Sdk.await(() -> index(map, bench) >= 0);
        return map;
    }

    /**
     * Linear search by aura id that returns -1 when the aura is absent; the tests use it both to
     * wait for an aura to appear and to see it gone.
     */
    private static int index(HappeningMap map, String auraId) {
        for (int i = 0; i < map.overlay.size(); i++) {
            if (map.overlay.getItem(i).getAura().getAuraId().equals(auraId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Feeds the map view a down event, a 50-pixel move and an up event, all stamped with the same
     * time, with animateTo in between so the gesture ends with the map centred on to.
     */
    private static void drag(HappeningMap map, GeoPoint to) {
        long t = SystemClock.uptimeMillis();
        map.mapView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.mapView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 60, 0));
        map.mapController.animateTo(to);
        map.mapView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 60, 0));
    }
}
