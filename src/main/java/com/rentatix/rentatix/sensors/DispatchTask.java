/*
 * Runnable that ListenerRegistry.dispatch posts once per listener. When the Handler runs it, the
 * callback receives that one listener on the Handler's thread.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.interfaces.TargetCallback;

final class DispatchTask implements Runnable {
    final ListenerRegistry registry;
    final TargetCallback callback;
    final Object target;

    DispatchTask(ListenerRegistry registry, TargetCallback callback, Object target) {
        this.registry = registry;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final void run() {
        this.callback.accept(this.target);
    }
}
