/*
 * Callback for one list entry's share-link request: on success the returned link and the stored
 * entry go to the list's openAuraByType; on failure the list dismisses dialog 0 and shows the
 * network-error dialog.
 */
package com.rentatix.rentatix.anywhereslist;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.ShareAnywhereAction;
import com.rentatix.rentatix.actions.DataManagerAction;

final class ListLoadCallback2 extends ShareAnywhereAction
{
    final AnywheresEntry entry;
    final MyAnywheresList listView;
    
    /**
     * playUrl goes to the superclass, and listView and entry are kept for whichever callback runs.
     */
    ListLoadCallback2(MyAnywheresList listView, String playUrl, AnywheresEntry entry)
    {
        super(playUrl);
        this.listView = listView;
        this.entry = entry;
    }
    
    @Override
    public final void onFinished(DataManagerAction<String> action,
            String result)
    {
        String activityLink = (String) result;
        listView.openAuraByType(activityLink, entry);
    }
    
    @Override
    public final void onFailed(DataManagerAction<String> action,
            LocalizedString reason)
    {
        listView.dismissDialog(0);
        listView.showDialog(R.string.rentatix_networkError);
    }
}
