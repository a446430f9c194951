package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.application.DataManager;

/**
 * The add-aura flow's view of the user, and its reset when a capture is cancelled.
 */
public final class AddAuraManager {

    private static final AddAuraManager INSTANCE = new AddAuraManager();

    private AddAuraManager() {
    }

    public static AddAuraManager getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered() {
        return DataManager.getInstance().getSession().isRegistered();
    }

    /** Drops what the cancelled flow has selected so far. */
    public static void reset() {
        SelectionState.reset();
    }
}
