/*
 * Keeps a list of listeners and fans a callback out to each of them asynchronously on a given
 * Handler. Adding, removing and dispatching share one lock, so the list cannot change while
 * dispatch walks it. Each listener gets its own posted DispatchTask, and those callbacks run
 * later, after the lock has been released.
 */
package com.rentatix.rentatix.sensors;

import android.os.Handler;

import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.TargetCallback;

import java.util.ArrayList;

public final class ListenerRegistry<Target> {
    private final ArrayList<Target> listeners;

    private final Object lock;

    private final Handler handler;

    private static final Logger notifyLog = new Logger("notify");

    public ListenerRegistry(Handler handler) {
        this.listeners = new ArrayList();
        this.lock = new Object();
        this.handler = handler;
    }

    public final void addListener(Target target) {
        synchronized (this.lock) {
            // Null is ignored rather than stored. Duplicates are allowed, so a listener added
            // twice is called twice per dispatch.
            if (target != null) {
                this.listeners.add(target);
            }
        }
    }

    public final boolean removeListener(Target target) {
        synchronized (this.lock) {
            if (target == null) {
                return false;
            } else {
                // Removes only the first matching entry and returns whether one was found.
                return this.listeners.remove(target);
            }
        }
    }

    public final void dispatch(TargetCallback<Target> target) {
        synchronized (this.lock) {
            for (Target t : this.listeners) {
                this.handler.post(new DispatchTask(this, target, t));
            }
        }
    }

    public final int size() {
        return this.listeners.size();
    }
}
