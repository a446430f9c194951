/*
 * Fills a label with a fetched channel's name. If the fetch fails or returns no channel, the label
 * shows the text Unknown instead, so either callback leaves the label with fresh text.
 */
package com.rentatix.rentatix.happeningmap;

import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;

final class ChannelNameCallback implements DataManagerCallback {
    final AuraItemOverlay overlay;
    final TextView label;

    ChannelNameCallback(AuraItemOverlay overlay, TextView label) {
        this.overlay = overlay;
        this.label = label;
    }

    @Override
    public final void onFinished(final DataManagerAction action, Object result) {
        final Channel channel = (Channel)result;
        // A successful fetch may still deliver null, and that case is shown the same way as a
        // failure.
        if (channel != null) {
            label.setText(channel.getChannelName());
        } else {
            label.setText("Unknown" /* TODO: NLS */);
        }
    }

    @Override
    public final void onFailed(DataManagerAction action, LocalizedString error) {
        label.setText("Unknown" /* TODO: NLS */);
    }
}
