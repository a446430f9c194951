package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.RemoveAnywhereAction;

/**
 * Result handler for the delete operation.
 */
final class DeleteActionCallback extends RemoveAnywhereAction {
    final TrackingActivity activity;

    /**
     * Construct a {@code DeleteActionCallback}.
     * @param activity The tracking activity.
     * @param oldAura Old aura to be deleted.
     */
    DeleteActionCallback(final TrackingActivity activity, final Aura oldAura) {
        super(oldAura);
        this.activity = activity;
    }

    @Override
    public void onFinished(final DataManagerAction<String> action, final String value) {
        // Dialog 1005 is removed rather than dismissed, so it is created again on next use; both
        // outcomes do this first.
        activity.removeDialog(1005);
        activity.refreshControls();
    }

    @Override
    public void onFailed(final DataManagerAction<String> action, final LocalizedString error) {
        activity.removeDialog(1005);
        // When deletion fails the controls are left unrefreshed and only the error dialog appears.
        activity.showDialog(R.string.rentatix_delete_error);
    }
}
