/*
 * Stops the main view's camera preview; TrackerEventListener posts it to the UI thread once the
 * tracker finishes attaching.
 */
package com.rentatix.rentatix.trackingar;

final class OnAttachedTask implements Runnable {
	final TrackerEventListener listener;

	OnAttachedTask(final TrackerEventListener listener) {
		this.listener = listener;
	}

	@Override
    public final void run() {
        listener.activity.mainView.getCameraController().stopPreview();
    }
}
