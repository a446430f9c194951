/*
 * Relays the removal of one aura to a listener: the stored aura is handed to onAuraRemoved of
 * whatever target it is given, and that target must be an AuraListener or the cast fails.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.rentatix.rentatix.interfaces.TargetCallback;

final class AuraCallback implements TargetCallback {

    final AuraRepository manager;
    final Aura aura;

    AuraCallback(AuraRepository manager, Aura aura) {
        this.manager = manager;
        this.aura = aura;
    }
    
    @Override
    public final void accept(Object target) {
        ((AuraListener) target).onAuraRemoved(aura);
    }

}
