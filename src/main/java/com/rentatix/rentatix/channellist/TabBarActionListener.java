/*
 * Handles a pending-sync action for ChannelsTabBar. Both outcomes close dialog 1 only while
 * progressDialog is showing. Success closes the tab bar. Failure shows dialog 2 and leaves the tab
 * bar open.
 */
package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.SyncPendingAction;

final class TabBarActionListener extends SyncPendingAction {

    final ChannelsTabBar tabBar;

    TabBarActionListener(ChannelsTabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void onFinished(DataManagerAction<Integer> action, Integer data) {
        // The showing check avoids dismissing a dialog that was never shown.
        if (tabBar.progressDialog != null && tabBar.progressDialog.isShowing()) {
            tabBar.dismissDialog(1);
        }

        tabBar.finish();
    }

    @Override
    public final void onFailed(DataManagerAction<Integer> action, LocalizedString error) {
        if (tabBar.progressDialog != null && tabBar.progressDialog.isShowing()) {
            tabBar.dismissDialog(1);
        }

        tabBar.showDialog(2);
    }
}
