package com.rentatix.rentatix;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.RegisterAction;

/**
 * Callback to handle the results of registration and login.
 */
final class LoginRequestCallback
        extends RegisterAction
{
    final LoginActivity activity;

    LoginRequestCallback(final LoginActivity activity,
            final String username, final String password,
            final String emailAddress)
    {
        super(username, password, emailAddress);
        this.activity = activity;
    }

    // On success close the waiting dialogue and finish with an OK result.
    @Override
    public final void onFinished(final DataManagerAction<Credentials> action, final Credentials object)
    {
        // The waiting dialog is removed before finishing so it does not outlive the activity.
        activity.removeDialog(-1);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // Login is tracked on both success and failure.
        activity.trackLogin();
    }

    // Enable the submit button so the user may try again and present an error dialogue.
    @Override
    public final void onFailed(
            final DataManagerAction<Credentials> action,
            final LocalizedString localizedString)
    {
        activity.submitButton.setEnabled(true);
        // The error dialog is shown from the failure's resource id, then the waiting dialog is
        // removed.
        activity.showDialog(localizedString.getResId());
        activity.removeDialog(-1);
        activity.trackLogin();
    }
}
