/*
 * Turns each connectivity-change broadcast into a ConnectionListener type and passes it to the
 * shared DataManager's ConnectionNotifier. Before that, it resets an existing network service when
 * the active network is Wi-Fi. Broadcasts that arrive before any DataManager instance exists are
 * dropped.
 */
package com.rentatix.rentatix.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentatix.rentatix.interfaces.ConnectionListener;

/**
 * Responds to android.net.conn.CONNECTIVITY_CHANGE system broadcasts.
 */
public class ConnectionStatusReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent) 
  {
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) 
    {
      DataManager dataManger;
      
      // getInstance throws until onCreate or getOrCreate has stored an instance, so early
      // broadcasts end here.
      try {
        dataManger = DataManager.getInstance();
      } catch (Exception exc) {
        //can't do any more if we don't have a data manager
        return;
      }
      
      //handle connectivity notifications
      if (dataManger.hasNetworkService() && dataManger.isWifi()) {
        // hasNetworkService is checked first because getNetworkService would create the service
        // when none exists.
        dataManger.getNetworkService().reset();
      }
      
      // type stays null when connected but the network-info extra is missing or is neither mobile
      // nor Wi-Fi, and that null is still passed to the notifier.
      ConnectionListener.connectionType type = null;
      final boolean hasConnectivity = !intent.getBooleanExtra( ConnectivityManager.EXTRA_NO_CONNECTIVITY, false );
      if ( !hasConnectivity ) {
        type = ConnectionListener.connectionType.CONNECTION_DOWN;
      } else {
        NetworkInfo netinfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);            
        if ( netinfo != null ) {
          if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE)
            type = ConnectionListener.connectionType.CONNECTION_CELL;            
          else if (netinfo.getType() == ConnectivityManager.TYPE_WIFI)
            type = ConnectionListener.connectionType.CONNECTION_WIFI;            
        } 
      }
      
      ConnectionNotifier notifier = dataManger.getNotifier();
      notifier.notifyConnection(type);
    }
  }
}
