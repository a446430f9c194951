/*
 * Click listener that the CustomAlertDialog constructor puts on the OK button; it dismisses the
 * dialog, then runs the Runnable when one was given.
 */
package com.rentatix.rentatix;

import android.view.View;

final class DialogDismissOnClick
        implements View.OnClickListener
{
    final CustomAlertDialog dialog;
    final Runnable action;

    DialogDismissOnClick(final CustomAlertDialog dialog, final Runnable action)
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
