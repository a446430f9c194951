package com.rentatix.rentatix.trackingar;

import android.hardware.Camera;

/**
 * A callback that handles autofocus.
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraPreview2 preview;

    AutoFocusListener(final CameraPreview2 preview) {
        this.preview = preview;
    }

    /**
     * Called when autofocus is performed.
     * 
     * @param success Whether focusing succeeded.  If false, Currently nothing is done, but
     *      log messages are written.
     * @param camera The currently open camera object.  Unused.
     */
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // A failed focus is only logged; it is not retried, and the attempt counter is not
        // changed.
        if (!success) {
            CameraPreview2.log.d("autofocus failed.");
        }
    }
}
