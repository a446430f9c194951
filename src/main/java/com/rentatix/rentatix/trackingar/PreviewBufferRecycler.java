/*
 * Gives a finished preview buffer back to the shared camera's queue. If the camera was released in
 * the meantime, the buffer is not queued.
 */
package com.rentatix.rentatix.trackingar;

final class PreviewBufferRecycler implements Runnable {
	final byte[] buffer;
	final CameraPreview2 preview;

	PreviewBufferRecycler(final CameraPreview2 preview, final byte[] buffer) {
		this.preview = preview;
		this.buffer = buffer;
	}

	@Override
	public final void run() {
		if (CameraPreview2.camera != null) {
			CameraPreview2.camera.addCallbackBuffer(buffer);
		}
	}
}
