/*
 * OK-button listener that cancels the ErrorDialog rather than dismissing it, so that any
 * registered cancel listener also fires.
 */
package com.rentatix.rentatix;

import android.view.View;

final class ErrorDialogClickListener
        implements View.OnClickListener
{
    final ErrorDialog dialog;

    ErrorDialogClickListener(final ErrorDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view)
    {
        dialog.cancel();
    }
}
