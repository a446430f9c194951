/*
 * Click listener that dismisses its CustomAlertDialog first and then runs the given Runnable, if
 * there is one; setCancelListener installs it on the Cancel button.
 */
package com.rentatix.rentatix;

import android.view.View;

final class DialogDismissOnAction
        implements View.OnClickListener
{
    final CustomAlertDialog dialog;
    final Runnable action;

    DialogDismissOnAction(final CustomAlertDialog dialog, final Runnable action)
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
