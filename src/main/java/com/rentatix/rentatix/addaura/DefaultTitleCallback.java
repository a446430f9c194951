/*
 * Picks the first unused default aura title from the fetched aura list and writes it into the
 * title field of the naming view. The base of the title is a standard string for super guests and
 * the user name otherwise, followed by a number counting up from one.
 */
package com.rentatix.rentatix.addaura;

import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

/**
 * Callback from an action to fetch all aurae and determine what the next default aura name
 * should be in the series of unnamed auras.
 */
final class DefaultTitleCallback implements DataManagerCallback {

  private final AddNameAndChannelView view;

  DefaultTitleCallback(AddNameAndChannelView view) {
    this.view = view;
  }

  @Override
  public final void onFinished(DataManagerAction action, Object result) {
    @SuppressWarnings("unchecked")
    List<Aura> auras = (List<Aura>) result;

    SessionManager session = DataManager.getInstance().getSession();
    String username = session.getUserName();
    SelectionState selectionState = SelectionState.getInstance();

    // For anywhere auras only numbers one to twenty are tried; if all twenty titles are taken, the
    // title field is left unchanged.
    final int MAX_AURAS = 20;
    int limit = Integer.MAX_VALUE;
    if (selectionState.isAnywhere()) {
      limit = MAX_AURAS;
    }

    for (int i = 1; i <= limit; i++) {
      String title;

      if (session.isSuperGuest()) {
        title = view.getResources().getString(R.string.rentatix_standardAnywehereTitle);
      } else {
        title = username;
      }

      // For example, with base "u" and existing auras "u 1" and "u 2", numbers one and two are
      // skipped and "u 3" is set.
      title = title + " " + i;

      boolean titleUsed = false;
      // Names are compared exactly with equals, so names that differ only in case or spacing count
      // as unused.
      for (Aura aura : auras) {
        if (aura.getAuraName().equals(title)) {
          titleUsed = true;
          break;
        }
      }

      if (!titleUsed) {
        TextView titleView = (TextView) view.findViewById(R.id.rentatix_newAuraTitle);
        titleView.setText(title);

        break;
      }
    }
  }

  @Override
  public final void onFailed(DataManagerAction action, LocalizedString error) {
    // Nothing to do on failure
  }
}
