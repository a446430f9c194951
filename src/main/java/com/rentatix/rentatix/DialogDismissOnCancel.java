/*
 * Click listener that the CustomAlertDialog constructor attaches to the Cancel button; it
 * dismisses the dialog and then runs the Runnable, and a null action only dismisses.
 */
package com.rentatix.rentatix;

import android.view.View;

final class DialogDismissOnCancel
        implements View.OnClickListener
{
    final CustomAlertDialog dialog;
    final Runnable action;

    DialogDismissOnCancel(final CustomAlertDialog dialog, final Runnable action)
    {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(final View view)
    {
        dialog.dismiss();
        if(action != null)
        {
            action.run();
        }
    }
}
