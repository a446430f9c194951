/*
 * Cancel listener that runs the stored Runnable whenever the ErrorDialog is cancelled; ErrorDialog
 * registers it only for a non-null action, so run() needs no null check.
 */
package com.rentatix.rentatix;

import android.content.DialogInterface;

final class ErrorDialogCancelListener
        implements DialogInterface.OnCancelListener
{
    final ErrorDialog dialog;
    final Runnable action;

    ErrorDialogCancelListener(final ErrorDialog dialog, final Runnable action)
    {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface)
    {
        action.run();
    }
}
