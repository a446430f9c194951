/*
 * Finishes its HelpMainActivity when run; HelpMainActivity hands it to ErrorDialog for every other
 * dialog id.
 */
package com.rentatix.rentatix.help;

final class FinishHelpRunnable implements Runnable {
    final HelpMainActivity activity;
    
    FinishHelpRunnable(HelpMainActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void run() 
    {
		activity.finish();
    }
}
