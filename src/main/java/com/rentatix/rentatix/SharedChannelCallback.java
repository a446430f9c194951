/*
 * Handles the result of fetching a channel that was shared to the app. On both success and failure
 * it first releases the initialisation activity's launchGate, then reports to the user. Success
 * shows a long Toast whose text depends on whether the channel has a location and on the inherited
 * wasSubscribed flag; failure shows the shared-item failure dialog.
 */
package com.rentatix.rentatix;

import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentatix.rentatix.actions.ChannelFetchAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;

final class SharedChannelCallback
        extends ChannelFetchAction
{
    final RentatixInitialisationActivity activity;
    final Uri uri;

    SharedChannelCallback(final RentatixInitialisationActivity activity, final String channelId, final Uri uri)
    {
        super(channelId);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onFinished(final DataManagerAction<Channel> action, final Channel object)
    {
        final Channel channel = (Channel)object;
        activity.launchGate.release();
        final String message;
        // A channel with a location gets a message formatted with its name; a channel without one
        // gets a fixed string.
        if(channel.getLocation() != null)
        {
            message = String.format(
                    activity.getString(
                            wasSubscribed ?
                                    R.string.rentatix_sharedChannelAlreadySubscribed :
                                    R.string.rentatix_sharedChannelPending
                    ),
                    channel.getChannelName()
            );
        }
        else
        {
            message = activity.getString(
                    wasSubscribed ?
                            R.string.rentatix_sharedAuraAlreadySubscribed :
                            R.string.rentatix_receivedSharedAnywherePending
            );
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onFailed(final DataManagerAction<Channel> action, final LocalizedString error)
    {
        activity.launchGate.release();
        final String text = "receivedSharedAnywhereFailure: JobAbandoned" + uri.getQuery();
        try
        {
            activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
        }
        catch(final WindowManager.BadTokenException e)
        {
            activity.launchGate.release();
        }
    }
}
