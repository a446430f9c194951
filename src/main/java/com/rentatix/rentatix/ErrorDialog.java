package com.rentatix.rentatix;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Cancelable single-button dialog; OK, Back and outside touches all go through cancel, so one
 * listener covers every way out.
 */
public final class ErrorDialog
        extends Dialog
{
    /**
     * Create a new ErrorDialog instance.
     * @param context The application context object.
     * @param messageId The identifier for the String resource to use as message.
     * @param titleId The identifier for the String resource to use as title.
     * @param onCancelAction A Runnable to execute when the dialog is cancelled, or null if no
     *                       action is servible.
     */
    public ErrorDialog(final Context context, final int messageId, final int titleId,
            final Runnable onCancelAction)
    {
        super(context, R.style.rentatix_rounded_dark_gray_dialog);

        // As in CustomAlertDialog, the title choice must precede setContentView.
        if(titleId != 0)
        {
            setTitle(titleId);
        }
        else
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.rentatix_error_dialog);

        // Together with the OK button calling cancel(), every dismissal path fires the cancel
        // listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        ((TextView)findViewById(R.id.rentatix_errorMessage)).setText(messageId);
        ((Button)findViewById(R.id.rentatix_okButton)).setOnClickListener(
                new ErrorDialogClickListener(this)
        );

        // With no action no cancel listener is set, so closing just dismisses.
        if(onCancelAction != null)
        {
            setOnCancelListener(new ErrorDialogCancelListener(this, onCancelAction));
        }
    }

    public ErrorDialog(final Context context, final int messageId, final Runnable onCancelAction)
    {
        this(context, messageId, 0, onCancelAction);
    }

    public ErrorDialog(final Context context, final int messageId)
    {
        this(context, messageId, null);
    }
}
