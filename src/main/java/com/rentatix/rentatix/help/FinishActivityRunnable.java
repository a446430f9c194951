/*
 * Finishes the HelpMainActivity it holds when run; used as the web-cache error dialog's finish
 * callback.
 */
package com.rentatix.rentatix.help;

final class FinishActivityRunnable implements Runnable {
    final HelpMainActivity activity;
    
    FinishActivityRunnable(HelpMainActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void run()
    {
    	activity.finish();
    }
}
