/*
 * Resumes the main view's camera preview on the UI thread when the tracker starts detaching. If
 * resuming throws, it shows a dialog for the exception's message id.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class OnDetachedTask implements Runnable {
	final TrackerEventListener listener;

	OnDetachedTask(final TrackerEventListener listener) {
		this.listener = listener;
	}

	@Override
    public final void run() {
        try {
            listener.activity.mainView.getCameraController().resume();
        } catch (RentatixNumberedException e) {
            listener.activity.showDialog(e.getMsgId());
        }
    }
}
