/*
 * Walks a guest and then a signed-in user through ChannelsTabBar's tabs in one long test. The
 * guest is sent to sign in when subscribing, and the sign-in result restarts the tab bar. The
 * signed-in user then subscribes, unsubscribes with a confirmation, searches, and sees a sync
 * update a row. Leaving the tab bar finally pushes the subscription to the server, which is
 * checked by reading the user's groups back through SdkUser. The box helper finds a channel's
 * checkbox through the list's adapter, so every toggle goes through the same view a tap would.
 */
package com.rentatix.rentatix.channellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.LoginActivity;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.Screens;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.SettingsActivity;
import com.rentatix.rentatix.actions.ChannelGroupsAction;
import com.rentatix.rentatix.actions.FetchChannelsByFlagsAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.repository.ChannelManager.ChannelFlags;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ChannelsTabBarTest {

    @Test
    public void browseSearchSubscribeAndUnsubscribe() throws Exception {
        SdkUser owner = new SdkUser("anna", true);
        String harbour = owner.channel("Harbour Walk");
        String mill = owner.channel("Old Mill");
        // rated, so it is among the 20 recommended whatever channels other tests left
        owner.call("/channels/rate", "channelId", harbour, "rating", "5");
        Sdk.preload();
        // Waiting for at least two recommended channels means the server's list is ready before
        // the tab bar first loads it.
        Sdk.await(() -> Sdk.run(new FetchChannelsByFlagsAction(ChannelFlags.RECOMMENDED, null)).size() >= 2);

        // a guest is asked to sign in, and the signed-in user gets a fresh tab bar
        ChannelsTabBar bar = Robolectric.buildActivity(ChannelsTabBar.class).setup().get();
        // For a guest the My Channels tab holds a RegisterActivity, whose register button starts a
        // screen for result with request code 20.
        RegisterActivity guest = Screens.tab(bar, "My Channels");
        guest.findViewById(R.id.rentatix_register_button).performClick();
        assertEquals(20, shadowOf(guest).getNextStartedActivityForResult().requestCode);
        ChannelsListActivity list = Screens.tab(bar, "recommended");
        CompoundButton box = box(list, harbour);
        // A guest's tap leaves the box unchecked and opens the list's dialog; confirming it starts
        // LoginActivity for a result.
        box.performClick();
        assertFalse(box.isChecked());
        list.dialog.findViewById(R.id.rentatix_okButton).performClick();
        Intent login = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Sign-in is done through RegisterAction rather than the screen; RESULT_OK is then fed
        // back to the list, which starts a new tab bar and finishes itself.
        Sdk.run(new RegisterAction("bert", SdkUser.PASSWORD, null));
        shadowOf(list).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(ChannelsTabBar.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        bar = Robolectric.buildActivity(ChannelsTabBar.class).setup().get();
        // Once signed in, the My Channels tab hosts MyChannelsListView and Settings shows the
        // user's name.
        assertEquals(MyChannelsListView.class.getName(), Screens.content(bar, "My Channels").getComponent().getClassName());
        SettingsActivity settings = Screens.tab(bar, "Settings");
        assertEquals("bert", ((TextView) settings.findViewById(R.id.rentatix_lblUser)).getText().toString());
        list = Screens.tab(bar, "recommended");
        // For a signed-in user a plain tap subscribes without any dialog.
        box(list, harbour).performClick();
        // unchecking asks first; confirmed, the subscription is dropped again
        box = box(list, harbour);
        box.performClick();
        list.dialog.findViewById(R.id.rentatix_okButton).performClick();
        assertTrue(DataManager.getInstance().getRepository().getSubscribedIds().isEmpty());
        // Subscribes again, so harbour is the one subscription sent when the tab bar is left.
        box(list, harbour).performClick();

        SearchActivity search = Screens.tab(bar, "search");
        // The lower-case query must still find Old Mill, so the search does not depend on case.
        search.searchInput.setText("old mill");
        search.findViewById(R.id.rentatix_searchBtn).performClick();
        Sdk.await(() -> search.channels != null);
        assertEquals("Old Mill", search.channels.get(0).getChannelName());
        // a sync redraws the row of a channel that changed
        owner.aura(mill, "Molen", null, null);
        Sdk.run(new ChannelGroupsAction(null, null));
        Sdk.await(() -> ((TextView) search.getListView().getChildAt(1).findViewById(R.id.rentatix_aura_count)).getText().toString().equals("1 Aura"));
        search.findViewById(R.id.rentatix_searchCancelBtn).performClick();
        // Cancel empties the query field.
        assertEquals("", search.searchInput.getText().toString());

        // leaving sends the subscription
        bar.onBackPressed();
        Sdk.await(bar::isFinishing);
        // bert's groups are read fresh from the server, and subscribed must hold only harbour's
        // id.
        List<?> subscribed = (List<?>) new SdkUser("bert", false).call("/channels/getAllGroups").get("subscribed");
        assertEquals(1, subscribed.size());
        assertEquals(harbour, subscribed.get(0));
    }

    /**
     * Finds channelId's row and returns the checkbox from a view the adapter binds anew for that
     * row; if no such row exists, the test fails with the id as the message.
     */
    private static CompoundButton box(ChannelsListActivity list, String channelId) throws Exception {
        Sdk.await(() -> list.channels != null);
        for (int i = 0; i < list.channels.size(); i++) {
            Channel c = list.channels.get(i);
            if (c.getChannelId().equals(channelId)) {
                return (CompoundButton) list.adapter.getView(i, null, list.getListView()).findViewById(R.id.rentatix_list_checkbox);
            }
        }
        throw new AssertionError(channelId);
    }
}
