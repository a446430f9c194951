/*
 * Intercepts every URL the help menu WebView tries to load and turns recognised topic links into a
 * ScrollHelpActivity launch. Each link is matched by exact string equality against helpUrlPrefix
 * plus a topic slug, and the match picks the helpStartType constant put into the intent. The
 * activity is started with request code 400, which HelpMainActivity.onActivityResult checks so
 * that a close result from the pager also closes the menu. Any other URL reloads main-menu.html
 * instead.
 */
package com.rentatix.rentatix.help;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient 
{
    final HelpMainActivity activity;
    
    HelpWebViewClient(HelpMainActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) 
    {
    		// Help menu item selected, find full url and show the help page for it
            Intent intent = new Intent(activity, ScrollHelpActivity.class);

            // A match needs the exact full string, so a link with ".html" or a query string after
            // the slug falls through to the else branch, and a null url matches nothing. Example:
            // prefix plus "aura" puts 103, which ScrollHelpActivity turns into start page 3.
            if ((activity.helpUrlPrefix + "getting-started").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeGettingStarted);
        	}
            else if ((activity.helpUrlPrefix + "video-tutorials").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeVideoTutorials);
        	}
            else if ((activity.helpUrlPrefix + "aura").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeAura);
        	}
            else if ((activity.helpUrlPrefix + "anywhere").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeAnywhere);
        	}
            else if ((activity.helpUrlPrefix + "happening").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeHappening);
        	}
            else if ((activity.helpUrlPrefix + "channel").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeChannel);
        	}
            else if ((activity.helpUrlPrefix + "make-aura").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeMakeAura);
        	}
            else if ((activity.helpUrlPrefix + "view-aura").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeViewAura);
        	}
            else if ((activity.helpUrlPrefix + "deleting-aura").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeDeletingAura);
        	}
            else if ((activity.helpUrlPrefix + "sharing-auras").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeSharingAuras);
        	}
            else if ((activity.helpUrlPrefix + "wont-work").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeWontWork);
        	}
            else if ((activity.helpUrlPrefix + "further-help").equals(url))
        	{
        		intent.putExtra("helpStartType", ScrollHelpActivity.helpTypeFurtherHelp);
        	}
            else
            {
    			// Any other link reloads the main menu and opens no help page
    	        view.loadUrl(activity.helpUrlPrefix + "main-menu.html");
    	        // Returning true stops the WebView loading the link itself; the reload above is
    	        // what changes the page.
    	        return true;
            }
            
    		activity.startActivityForResult(intent, 400);
    	    	
        return true;
    }
}
