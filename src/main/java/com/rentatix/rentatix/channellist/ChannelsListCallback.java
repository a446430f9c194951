/*
 * Applies the result of a channel-list load to ChannelsListActivity. A result is applied only if
 * its action is still the activity's current loadTask. On success it sorts the list when a
 * comparator is set, binds the adapter and fills in the empty-list text. Both paths clear
 * loadTask, hide the progress bar and call onAfterLoad.
 */
package com.rentatix.rentatix.channellist;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;

import java.util.Collections;
import java.util.List;

final class ChannelsListCallback implements DataManagerCallback {

    final ChannelsListActivity activity;

    ChannelsListCallback(ChannelsListActivity activity) {
   		this.activity = activity;
   	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onFinished(final DataManagerAction action, Object data) {
		List<Channel> channelList = (List<Channel>) data;
		// Results from a replaced or cancelled load are ignored, since their action no longer
		// matches loadTask.
		if(action == activity.loadTask)
		{
			activity.channels = channelList;
            // With no comparator, channels keep the order the server returned.
            if(activity.getComparator() != null) {
                Collections.sort(activity.channels, activity.getComparator());
            }
			activity.setListAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
	        // Clearing loadTask after applying the result means a later callback from this same
	        // action is ignored.
	        activity.loadTask = null;
	        activity.progressBar.setVisibility(View.GONE);
	        activity.onAfterLoad();
	        ((TextView)activity.findViewById(android.R.id.empty)).setText(activity.getListEmptyTextId());
		}
	}

	@Override
	public final void onFailed(final DataManagerAction action, LocalizedString error) {
		// A stale failure is ignored as well, so it cannot show a network error for a load that
		// was replaced.
		if(action == activity.loadTask) {
	        activity.progressBar.setVisibility(View.GONE);
	        activity.loadTask = null;
	        activity.onAfterLoad();
	        activity.showDialog(R.string.rentatix_networkError);
		}
	}
}
