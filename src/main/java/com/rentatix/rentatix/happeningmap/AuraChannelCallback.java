/*
 * Completes one aura after its channel has been fetched. The fetched channel's data is copied into
 * the held aura first, and only then is the aura added to the overlay, so the overlay receives the
 * updated aura.
 */
package com.rentatix.rentatix.happeningmap;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;

final class AuraChannelCallback implements DataManagerCallback {
    final AuraItemOverlay overlay;
    final Aura aura;

    AuraChannelCallback(AuraItemOverlay overlay, Aura aura) {
        this.overlay = overlay;
        this.aura = aura;
    }

    @Override
    public final void onFinished(final DataManagerAction action, Object result) {
        final Channel channel = (Channel)result;
        aura.updateFromChannel(channel);
        overlay.addAura(aura);
    }

    /**
     * When the channel fetch fails, the aura is never added to the overlay.
     */
    @Override
    public final void onFailed(DataManagerAction action, LocalizedString error) {
    }
}
