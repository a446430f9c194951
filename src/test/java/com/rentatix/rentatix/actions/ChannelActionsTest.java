/*
 * Covers channel actions against the service: creation, search and listener events, a parcel round
 * trip, group sync, batched fetching by id, and pending subscriptions. Two helpers are shared.
 * othersChannel leaves the session as a guest who does not own the returned channel, and find
 * looks an id up in one flag list.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.ChannelListener;
import com.rentatix.rentatix.repository.ChannelManager.ChannelFlags;
import com.rentatix.rentatix.repository.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ChannelActionsTest {

    /** A public channel with an image made by another account; the session is a new guest then. */
    static Channel othersChannel() throws Exception {
        Sdk.preload();
        Channel c = Sdk.run(new AddChannelAction(ContentActionsTest.image(), "Haven" + System.nanoTime(), "boats", null));
        SessionManager s = DataManager.getInstance().getSession();
        s.logout();
        Sdk.await(s::isGuest);
        Sdk.preload();
        return c;
    }

    static Channel find(ChannelFlags kind, String id) throws Exception {
        // Scans one list linearly and returns null when the id is absent.
        for (Channel c : Sdk.run(new FetchChannelsByFlagsAction(kind, null))) {
            if (c.getChannelId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void channelIsCreatedFoundAndAnnounced() throws Exception {
        Sdk.preload();
        // nanoTime makes the name unique, so the listener ignores channels from other tests.
        String name = "Markt" + System.nanoTime();
        List<String> heard = new ArrayList<String>();
        // Registered before the action, so no event for the new channel is missed.
        DataManager.getInstance().getRepository().addChannelListener(new ChannelListener() {
            public void onChannelAdded(Channel c) {
                hear("added", c);
            }

            public void onChannelRemoved(Channel c) {
                hear("removed", c);
            }

            public void onChannelChanged(Channel c) {
                hear("changed", c);
            }

            void hear(String what, Channel c) {
                if (name.equals(c.getChannelName())) {
                    heard.add(what);
                }
            }
        });
        Channel c = Sdk.run(new AddChannelAction(ContentActionsTest.image(), name, "weekly", null));
        String id = c.getChannelId();
        assertEquals(name, find(ChannelFlags.MY, id).getChannelName());
        assertEquals(id, Sdk.run(new ChannelSearchAction(name, null)).get(0).getChannelId());
        Sdk.await(() -> !heard.isEmpty());
        // The first event heard for the new channel is a change, not an add.
        assertEquals("changed", heard.get(0));
    }

    @Test
    public void channelWithAnEmptyIconKeepsItsRatingThroughAParcel() throws Exception {
        SdkUser owner = new SdkUser("pia", true);
        String name = "Bare" + System.nanoTime();
        // A zero-length byte array goes out as an empty file part.
        Map<String, Object> added = owner.call("/channels/add", "caption", name, "description", "", "image", new byte[0]);
        String id = (String) added.get("_id");
        owner.call("/channels/rate", "channelId", id, "rating", "4");
        // private, so the channel lists other tests read stay as they were
        owner.call("/channels/changePrivacy", "channelId", id, "channelRev", added.get("_rev"), "privacy", "private");
        // Stores the owner's credentials and then preloads, so the SDK runs as the owner and the
        // private channel shows up in search.
        owner.keepOnPhone();
        Sdk.preload();
        // the search sends its icon as ""; parcelled as a screen hands it on, it keeps its rating
        Parcel p = Parcel.obtain();
        Sdk.run(new ChannelSearchAction(name, null)).get(0).writeToParcel(p, 0);
        // Rewinds to 0 before reading, since otherwise the read would start past the written data.
        p.setDataPosition(0);
        // A delta of 0 means the rating must come back exactly.
        assertEquals(4f, Channel.CREATOR.createFromParcel(p).getRating(), 0);
    }

    @Test
    public void groupSyncStoresOthersChannelsWithTheirImages() throws Exception {
        String id = othersChannel().getChannelId();
        // the setup started the sync: the groups, then their channels with images in pages
        Sdk.await(() -> find(ChannelFlags.RECENT, id) != null && find(ChannelFlags.RECENT, id).getIconImageData() != null);
    }

    @Test
    public void sharedChannelIsFetchedAndSubscribed() throws Exception {
        String id = othersChannel().getChannelId();
        Channel c = Sdk.run(new ChannelFetchAction(id));
        assertEquals(id, c.getChannelId());
        // The group sync after the fetch shows that the fetch subscribed the guest.
        Sdk.run(new ChannelGroupsAction(null, null));
        assertTrue(find(ChannelFlags.SUBSCRIBED, id) != null);
        // channels are fetched by id five at a time; the ids not yet sent come back
        List<String> rest = Sdk.run(new FetchChannelsByIdAction(new ArrayList<String>(Arrays.asList(id, id, id, id, id, "more")), null));
        assertEquals(Arrays.asList("more"), rest);
    }

    @Test
    public void subscriptionsArePendingUntilSynced() throws Exception {
        String id = othersChannel().getChannelId();
        Channel c = Sdk.run(new FetchChannelAction(id));
        Repository repo = DataManager.getInstance().getRepository();
        // Adding locally marks the channel as subscribed at once, before anything is sent.
        repo.addChannel(c);
        assertTrue(find(ChannelFlags.SUBSCRIBED, id) != null);
        // The sync pushes exactly one pending change.
        assertEquals(1, (int) Sdk.run(new SyncPendingAction()));
        Sdk.run(new ChannelGroupsAction(null, null));
        assertTrue(find(ChannelFlags.SUBSCRIBED, id) != null);

        // Removal also takes effect locally at once and leaves one change to push. After the group
        // sync, the service agrees.
        repo.removeChannelObject(c);
        assertTrue(find(ChannelFlags.SUBSCRIBED, id) == null);
        assertEquals(1, (int) Sdk.run(new SyncPendingAction()));
        Sdk.run(new ChannelGroupsAction(null, null));
        assertFalse(find(ChannelFlags.SUBSCRIBED, id) != null);
    }
}
