/*
 * Checks that connectivity broadcasts reach the notifier's listeners in order. A broadcast flagged
 * with no connectivity arrives as CONNECTION_DOWN, and one carrying a connected wifi network
 * arrives as CONNECTION_WIFI.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.interfaces.ConnectionListener.connectionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ConnectionStatusReceiverTest {

    @Test
    public void connectivityBroadcastsReachTheListeners() throws Exception {
        Sdk.preload();
        List<connectionType> heard = new ArrayList<connectionType>();
        // heard::add records every type in the order the listeners are told.
        DataManager.getInstance().getNotifier().addListener(heard::add);
        Intent down = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        RuntimeEnvironment.getApplication().sendBroadcast(down);
        // The network info describes an available wifi network in the CONNECTED state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // Broadcasts are delivered through the main looper, which await idles until both have
        // arrived.
        Sdk.await(() -> heard.size() == 2);
        assertEquals(Arrays.asList(connectionType.CONNECTION_DOWN, connectionType.CONNECTION_WIFI), heard);
    }
}
