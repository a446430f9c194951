/*
 * Handles clicks on a channel row's subscription checkbox. CompoundButton has already flipped its
 * own state when onClick runs, so each early exit toggles it back to undo the click: when the list
 * is disabled, when offline (after showing a network error and calling the activity's
 * SimpleCallback if it has one), when not logged in (after showing a sign-in prompt), and while an
 * unsubscribe is pending. Only when all checks pass is the row's checked state updated and the
 * activity asked to toggle the subscription for the stored position.
 */
package com.rentatix.rentatix.channellist;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.SimpleCallback;
import com.rentatix.rentatix.ui.CheckableLinearLayout;

final class CheckClickListener implements View.OnClickListener
{
    final ChannelListAdapter adapter;
    /**
     * Row position captured at bind time, used as the index for the activity's toggle.
     */
    final int position;

    CheckClickListener(final ChannelListAdapter adapter1, final int p)
    {
    	adapter = adapter1;
    	position = p;
    }

    public final void onClick(final View view)
    {
    	CompoundButton compoundbutton = (CompoundButton)view;
        if(!adapter.activity.getListView().isEnabled())
        {
            compoundbutton.toggle();
            return;
        }

        if( !DataManager.getInstance().isOnline() )
        {
            adapter.activity.showDialog(R.string.rentatix_networkError);
            compoundbutton.toggle();
            if(adapter.activity instanceof SimpleCallback) {
                ((SimpleCallback) adapter.activity).onComplete();
            }
            return;
        }

        if(!DataManager.getInstance().getSession().isLoggedIn())
        {
            final Context context = compoundbutton.getContext();
            // The prompt dialog is built once and cached on the activity, so later clicks reuse it
            // with the listeners made for the first click.
            if(adapter.activity.dialog == null) {
                final SignInPromptAcceptListener ok = new SignInPromptAcceptListener(this, context);
                final SignInPromptCancelListener cancel = new SignInPromptCancelListener(this);
                adapter.activity.dialog = new CustomAlertDialog(context, R.string.rentatix_SignInRequiredForChannelSubscription, ok, cancel);
            }
            adapter.activity.dialog.show();
            compoundbutton.toggle();
            return;
        }
        if(!adapter.activity.unsubscribePending) {
            ((CheckableLinearLayout)compoundbutton.getParent().getParent().getParent()).setChecked(compoundbutton.isChecked());
            adapter.activity.toggleSubscription(compoundbutton, position);
        } else {
            compoundbutton.toggle();
        }
    }
}
