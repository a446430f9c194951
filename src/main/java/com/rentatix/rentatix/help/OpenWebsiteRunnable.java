/*
 * Opens the website URL from the string resources with an ACTION_VIEW intent, then finishes the
 * help menu activity; it backs the web-cache error dialog's website choice.
 */
package com.rentatix.rentatix.help;

import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;

final class OpenWebsiteRunnable implements Runnable {
    final HelpMainActivity activity;
    
    OpenWebsiteRunnable(HelpMainActivity activity)
    {
    	this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.rentatix_rentatixWebsiteUrl)));
        activity.startActivity(browserIntent);           
    	activity.finish(); 
    }
}
