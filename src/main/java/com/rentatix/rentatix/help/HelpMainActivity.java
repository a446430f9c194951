package com.rentatix.rentatix.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.FullscreenHelper;

public class HelpMainActivity extends Activity 
{
    /**
     * Built from a static that the provider sets in its own onCreate, so this field is fixed when
     * the activity is constructed; if the provider has not run yet it starts with "null".
     */
    final String helpUrlPrefix = LocalFileContentProvider.contentAuthority + "/help/";

    @Override
	public void onCreate(Bundle savedInstanceState) 
	{		
        super.onCreate(savedInstanceState);

        FullscreenHelper.enableFullscreen(this);
                
        // Touch the WebView database and cache up front so that a failure to create them shows up here;
        // the help pages themselves are shown in a WebView as well
        boolean success = true;
        try
        {
            // A null database or an exception from constructing a WebView both end in the web
            // cache error dialog instead of a broken layout.
            if (WebViewDatabase.getInstance(this) == null)
            {
            	success = false;
            }
            WebView webView = new WebView(this);
            webView.clearCache(true);
        }
        catch (Exception e)
        {
        	success = false;
        }
        
        if (success)
        {
        	try
        	{
	            // Reached only when the WebView probe passed; any exception while inflating or
	            // loading also falls through to the error dialog.
	            setContentView(R.layout.rentatix_helpindexlayout);
    
	            RentatixWindowView windowView = (RentatixWindowView)findViewById(R.id.rentatix_container);
	            windowView.setTitleText("Help");
	            
	            {
	                WebView webView = (WebView)findViewById(R.id.rentatix_content);
	                webView.loadUrl(helpUrlPrefix + "main-menu.html");
	                webView.setVerticalScrollBarEnabled(false);
	                // Links in the menu are handed to HelpWebViewClient, which opens
	                // ScrollHelpActivity with request code 400.
	                webView.setWebViewClient(webViewClient);
	            }
        	}
            catch (Exception e)
            {
            	success = false;
            }
        }
        
        // If not ok, show an error message, in this case giving the user the option of opening the Rentatix website for help
        if (!success)
        {
        	int errorId = R.string.rentatix_webCacheError;
        	HelpMainActivity.this.showDialog(errorId);
        }        
	}

    /**
     * Created during construction, so it holds this activity before onCreate runs.
     */
    private final WebViewClient webViewClient = new HelpWebViewClient(this);

    @Override
    public Dialog onCreateDialog(int id) 
	{
    	Dialog dialog;
   	
        // The dialog id is the string resource id of the message, so the error string doubles as
        // the dialog key.
        if ((id == R.string.rentatix_webCacheError))
        {
            Runnable helpFinishCallbackWebsite = new FinishActivityRunnable(this);
                    	
        	// Show a dialog that offers the user the chance to visit the online website version of help
            Runnable onWebsiteCallback = new OpenWebsiteRunnable(this);
        	
        	// The web cache error offers the website or finishing; any other id gets a plain error
        	// dialog that finishes help.
        	dialog = new CustomAlertDialog(this, id, 0, onWebsiteCallback, helpFinishCallbackWebsite);
        }
        else
        {       	
        	// Other errors finish the Help page
        	Runnable helpFinishCallbackDialog = new FinishHelpRunnable(this);
        	dialog = new ErrorDialog(this, id, helpFinishCallbackDialog); 
        }
		
		return dialog;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // 400 must match the request code used in HelpWebViewClient.
        if (requestCode == 400)
        {
            if (resultCode == ScrollHelpActivity.resultClose)
            {
            	// The sub-help page asked to close, so close the main help page too
	            setResult(RESULT_OK);

	            finish();
            }
        } 
    }
}
