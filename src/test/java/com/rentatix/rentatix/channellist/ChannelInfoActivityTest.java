/*
 * Drives ChannelInfoActivity through the channel tab bar. An owner made through SdkUser seeds
 * channels and auras on the server, Sdk.preload starts the SDK, and the screen is reached by
 * tapping a row in a ChannelsListActivity tab with the open helper. The first test follows a
 * foreign channel (auras listed, subscribe, share, map intent) and then an own channel (privacy
 * toggle, delete). The second test hands the map intent to a real HappeningMap, deletes an aura
 * there and feeds the map's result back. Most steps finish asynchronously, so each check waits
 * with Sdk.await before asserting.
 */
package com.rentatix.rentatix.channellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import com.google.android.maps.MapView;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.Screens;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.actions.AddChannelAction;
import com.rentatix.rentatix.actions.ChannelSearchAction;
import com.rentatix.rentatix.actions.FetchChannelsByFlagsAction;
import com.rentatix.rentatix.actions.FetchNearbyAurasAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.happeningmap.HappeningMap;
import com.rentatix.rentatix.repository.ChannelManager.ChannelFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ChannelInfoActivityTest {

    @Test
    public void aurasSubscribeShareMapThenPrivacyAndDeleteOfAnOwnChannel() throws Exception {
        SdkUser owner = new SdkUser("carla", true);
        String quay = owner.channel("Quay Trail");
        owner.aura(quay, "Crane", 52.37, 4.89);
        owner.aura(quay, "Bridge", 52.38, 4.90);
        Sdk.preload();
        Sdk.run(new RegisterAction("dora", SdkUser.PASSWORD, null));
        Channel den = Sdk.run(new AddChannelAction(null, "Dora Den", "", null));
        // Waiting here means the recommended set already includes quay before the tab bar is built
        // and loads its lists.
        Sdk.await(() -> Sdk.run(new FetchChannelsByFlagsAction(ChannelFlags.RECOMMENDED, null)).stream()
                .anyMatch(c -> c.getChannelId().equals(quay)));
        ActivityController<ChannelsTabBar> shown = Robolectric.buildActivity(ChannelsTabBar.class).setup();
        ChannelsTabBar bar = shown.get();

        // open taps quay's row and builds the ChannelInfoActivity from the intent the list
        // started.
        ChannelInfoActivity info = open(Screens.tab(bar, "recommended"), quay);
        // auras stays null until the channel's auras have arrived.
        Sdk.await(() -> info.auras != null);
        assertEquals(2, info.auras.size());
        // The header checkbox subscribes; the effect is read directly from the repository's
        // subscribed ids.
        info.headerLayout.findViewById(R.id.rentatix_list_checkbox).performClick();
        assertTrue(DataManager.getInstance().getRepository().getSubscribedIds().contains(quay));
        // an opened aura row offers to share the channel
        info.getListView().performItemClick(null, 1, 0);
        info.getListAdapter().getView(0, null, info.getListView()).findViewById(R.id.rentatix_share_aura_button).performClick();
        // Robolectric's showDialog(id) skips the onPrepareDialog(id, dialog, args) that Android calls
        info.onPrepareDialog(1, shadowOf(info).getDialogById(1), null);
        // Dialog 1 is the share dialog, and its e-mail button starts an ACTION_SEND intent.
        shadowOf(info).getDialogById(1).findViewById(R.id.rentatix_shareEmailButton).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(info).getNextStartedActivity().getAction());
        info.findViewById(R.id.rentatix_map_button).performClick();
        // The map button starts HappeningMap with the channel's two auras as a parcelable list
        // extra named auras.
        Intent map = shadowOf(info).getNextStartedActivity();
        assertEquals(HappeningMap.class.getName(), map.getComponent().getClassName());
        assertEquals(2, map.getParcelableArrayListExtra("auras").size());

        // back on the tab bar, which takes taps again
        shown.pause().resume();
        // My Channels lists the channel dora made, so this screen belongs to its owner and offers
        // the privacy and delete controls.
        ChannelInfoActivity mine = open(Screens.tab(bar, "My Channels"), den.getChannelId());
        CompoundButton privacy = (CompoundButton) mine.headerLayout.findViewById(R.id.rentatix_privacy_button);
        privacy.performClick();
        // The change is awaited on the channel model, and afterwards the button must read
        // unchecked for a private channel.
        Sdk.await(() -> mine.channel.getPrivacy() == ChannelPrivacy.PRIVATE);
        assertFalse(privacy.isChecked());
        mine.headerLayout.findViewById(R.id.rentatix_delete_button).performClick();
        // Delete asks first through dialog 2; confirming removes the channel and closes the
        // screen, after which a search by its name finds nothing.
        shadowOf(mine).getDialogById(2).findViewById(R.id.rentatix_okButton).performClick();
        Sdk.await(mine::isFinishing);
        assertTrue(Sdk.run(new ChannelSearchAction("Dora Den", null)).isEmpty());
    }

    @Test
    public void theMapOfAChannelFitsItsAurasAndReportsADeletionBack() throws Exception {
        SdkUser me = new SdkUser("olga", true);
        String walk = me.channel("Walk olga");
        me.aura(walk, "One", 52.370002, 4.89);
        me.aura(walk, "Two", 52.370002, 4.89);
        String three = me.aura(walk, "Three", 52.370005, 4.89);
        me.keepOnPhone();
        SdkUser.phoneAt(52.37, 4.89);
        Sdk.preload();
        // With the auras kept on the phone and the phone placed at their spot, the nearby fetch is
        // awaited until all three come back before any screen opens.
        Sdk.await(() -> Sdk.run(new FetchNearbyAurasAction(null, 0, null)).size() == 3);
        ChannelInfoActivity info = open(Screens.tab(Robolectric.buildActivity(ChannelsTabBar.class).setup().get(), "My Channels"), walk);
        Sdk.await(() -> info.auras != null);
        info.findViewById(R.id.rentatix_map_button).performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        // The started intent goes straight into a HappeningMap, so the map sees the same auras
        // extra.
        HappeningMap map = Robolectric.buildActivity(HappeningMap.class, opened).setup().get();
        // centred on the mean of 52370002, 52370002 and 52370005
        assertEquals(52370003, ((MapView) map.findViewById(R.id.rentatix_mapviewt)).getMapCenter().getLatitudeE6());

        // Index 2 is Three, the aura the closing assertion checks is gone; the trash button then
        // asks for confirmation in dialog 5.
        map.showMoreAura(2);
        map.findViewById(R.id.rentatix_trash_button).performClick();
        shadowOf(map).getDialogById(5).findViewById(R.id.rentatix_okButton).performClick();
        // The confirmation dialog closes only once the delete has finished.
        Sdk.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        map.onBackPressed();
        // The map's result code and intent are handed to the channel screen by hand, and the
        // screen must then drop the deleted aura from its list.
        shadowOf(info).receiveResult(opened, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(2, info.auras.size());
        assertTrue(info.auras.stream().noneMatch(a -> a.getAuraId().equals(three)));

        // without a channel the screen stays empty
        assertFalse(Robolectric.buildActivity(ChannelInfoActivity.class).setup().get().isFinishing());
    }

    /** Taps the channel's row in the list and starts the channel screen it asks for. */
    static ChannelInfoActivity open(ChannelsListActivity list, String channelId) throws Exception {
        // Waits until the list has its channels, since the row search below reads them.
        Sdk.await(() -> list.channels != null);
        for (int i = 0; i < list.channels.size(); i++) {
            if (list.channels.get(i).getChannelId().equals(channelId)) {
                // List positions run one ahead of the channel index, so channel i is tapped at i +
                // 1.
                list.getListView().performItemClick(null, i + 1, 0);
                return Robolectric.buildActivity(ChannelInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            }
        }
        // A channel missing from the tab fails the test, with its id as the message.
        throw new AssertionError(channelId);
    }
}
