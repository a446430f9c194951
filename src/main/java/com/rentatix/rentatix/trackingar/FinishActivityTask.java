/*
 * A Runnable that reports RESULT_OK to the activity's caller and then finishes the activity.
 */
package com.rentatix.rentatix.trackingar;

final class FinishActivityTask implements Runnable {
	final MainActivity activity;

	FinishActivityTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
