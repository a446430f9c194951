/*
 * Modal two-button alert dialog in the rounded dark-gray style. The constructor chooses a titled
 * or untitled window, inflates the layout and wires OK and Cancel to listeners that dismiss the
 * dialog and then run an optional Runnable. The shorter constructors pass 0 for ids and null for
 * actions, and the setters later change text or replace listeners on the same views.
 */
package com.rentatix.rentatix;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public final class CustomAlertDialog
        extends Dialog
{
    private final TextView messageView;
    private final Button okButton;
    private final Button cancelButton;

    public CustomAlertDialog(final Context context, final int messageId, final int titleId,
            final Runnable doneAction, final Runnable cancelAction)
    {
        super(context, R.style.rentatix_rounded_dark_gray_dialog);

        // A titleId of 0 means no title; the no-title feature has to be requested before
        // setContentView, so this branch must run first.
        if(titleId != 0)
        {
            setTitle(titleId);
        }
        else
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.rentatix_custom_alert_dialog);
        // Not cancelable, so the back key does not close it; the button listeners dismiss it.
        setCancelable(false);

        messageView = (TextView)findViewById(R.id.rentatix_errorMessage);
        // A messageId of 0 keeps the layout's own text, which setMessage can fill in later.
        if(messageId != 0)
        {
            messageView.setText(messageId);
        }
        okButton = (Button)findViewById(R.id.rentatix_okButton);
        okButton.setOnClickListener(new DialogDismissOnClick(this, doneAction));
        cancelButton = (Button)findViewById(R.id.rentatix_cancelButton);
        cancelButton.setOnClickListener(new DialogDismissOnCancel(this, cancelAction));
    }

    public CustomAlertDialog(final Context context, final int messageId, final Runnable onAction,
            final Runnable cancelAction)
    {
        this(context, messageId, 0, onAction, cancelAction);
    }

    public CustomAlertDialog(final Context context)
    {
        this(context, 0, 0, null, null);
    }

    public final void setMessage(final String message)
    {
        messageView.setText(message);
    }

    public final void setOkText(final int messageId)
    {
        okButton.setText(messageId);

    }

    public final void setOkListener(final Runnable doneAction)
    {
        okButton.setOnClickListener(new DialogDismissOnOk(this, doneAction));
    }

    public final void setCancelListener(final Runnable cancelAction)
    {
        cancelButton.setOnClickListener(new DialogDismissOnAction(this, cancelAction));
    }
}
