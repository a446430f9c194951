/*
 * Tests the anywhere-aura tab bar for a user with two auras made here. On the "myAny" tab an
 * opened row shares an aura by mail and deletes another after a confirm. On the "supAny" tab the
 * super list starts empty with its empty-view text, then after the user follows a channel it lists
 * that channel's aura. Adapter positions are found by aura id through position, since the list
 * order isn't fixed.
 */
package com.rentatix.rentatix.anywhereslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.Screens;
import com.rentatix.rentatix.SdkUser;
import com.rentatix.rentatix.actions.ChannelSearchAction;
import com.rentatix.rentatix.actions.FetchMyAurasAction;
import com.rentatix.rentatix.application.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AnywheresTabBarTest {

    @Test
    public void myAurasAreSharedAndDeletedAndSuperAurasListed() throws Exception {
        SdkUser me = new SdkUser("mats", true);
        String poster = me.aura(null, "Poster", null, null);
        String sticker = me.aura(null, "Sticker", null, null);
        me.keepOnPhone();
        Sdk.preload();
        // The wait is for three auras, one more than the two made above.
        Sdk.await(() -> Sdk.run(new FetchMyAurasAction(true, null)).size() == 3);
        AnywheresTabBar bar = Robolectric.buildActivity(AnywheresTabBar.class).setup().get();
        MyAnywheresList mine = Screens.tab(bar, "myAny");
        Sdk.await(() -> mine.getListAdapter() != null);
        AuraArrayAdapter auras = (AuraArrayAdapter) mine.getListAdapter();

        // an opened row shares the aura by mail, through a link the service makes for it
        mine.getListView().performItemClick(null, 1 + position(auras, poster), 0);
        auras.getView(position(auras, poster), null, mine.getListView()).findViewById(R.id.rentatix_share_aura_button).performClick();
        // The share dialog is looked up by id 5, so the screen must keep showing it under that id.
        shadowOf(mine).getDialogById(5).findViewById(R.id.rentatix_shareEmailButton).performClick();
        Sdk.await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent mail = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The only check on the link is that the text holds "://".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("://"));

        mine.getListView().performItemClick(null, 1 + position(auras, sticker), 0);
        auras.getView(position(auras, sticker), null, mine.getListView()).findViewById(R.id.rentatix_delete_aura_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_okButton).performClick();
        // The aura leaves the adapter asynchronously after the OK, so the wait runs until position
        // returns -1.
        Sdk.await(() -> position(auras, sticker) < 0);

        SuperListView supers = Screens.tab(bar, "supAny");
        Sdk.await(() -> supers.getListAdapter() != null);
        assertEquals(0, supers.getListAdapter().getCount());
        assertEquals("No Super Auras available.", ((TextView) supers.findViewById(android.R.id.empty)).getText().toString());
        // a super channel the user follows brings its anywhere auras into the list
        me.call("/channels/subscriptions", "addId", Sdk.run(new ChannelSearchAction("City Guide", null)).get(0).getChannelId());
        // The subscription is made on the service, so location syncs are asked for until the list
        // shows the one aura.
        Sdk.sync(() -> supers.getListAdapter().getCount() == 1);
        assertEquals("Town hall", ((Aura) supers.getListAdapter().getItem(0)).getAuraName());
    }

    /**
     * position scans the adapter in order and skips null items. It returns the first index whose
     * aura id matches, or -1 when none does.
     */
    private static int position(AuraArrayAdapter auras, String auraId) {
        for (int i = 0; i < auras.getCount(); i++) {
            Aura aura = auras.getItem(i);
            if (aura != null && aura.getAuraId().equals(auraId)) {
                return i;
            }
        }
        return -1;
    }
}
