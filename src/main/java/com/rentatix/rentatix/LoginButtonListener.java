package com.rentatix.rentatix;

import android.view.View;

/**
 * LoginActivity 'submit/join/sign up' button listener.
 */
final class LoginButtonListener
        implements View.OnClickListener
{
    final LoginActivity activity;

    LoginButtonListener(final LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // Disable button during processing.
        activity.submitButton.setEnabled(false);
        // Check text entry integrity.
        if(activity.validateInput())
        {
            // Inputs appear to be ok so far; show the waiting dialogue.
            activity.showDialog(-1);
            // Attempt to log in / register.
            activity.register();
        }
        else
        {
            // Display an error message.
            activity.submitButton.setEnabled(true);
            // A validation code matching none of these branches leaves the button enabled with no
            // message.
            if(activity.validationCode == ValidationCode.EX_INVALID_USERNAME)
            {
                activity.showDialog(R.string.rentatix_InvalidUsername);
            }
            else if(activity.validationCode == ValidationCode.EX_INVALID_PASSWORD)
            {
                activity.showDialog(R.string.rentatix_InvalidPassword);
            }
            else if(activity.validationCode == ValidationCode.EX_INVALID_CONFIRMATION)
            {
                activity.showDialog(R.string.rentatix_noMatchPassword);
            }
            else if(activity.validationCode == ValidationCode.EX_INVALID_EMAIL)
            {
                activity.showDialog(R.string.rentatix_InvalidEmailAddress);
            }
        }
    }
}
