/*
 * Manages the one device camera, which is held in a static field, and feeds its preview frames to
 * a renderer and a tracking session. The constructor opens the camera if needed, sizes a single
 * frame buffer from the preview format and size, and registers it as the callback buffer;
 * attachHolder then binds a surface and starts the preview. Each frame goes to the renderer with a
 * recycler that later gives the buffer back to the camera, and a copy goes to any tracking
 * listener. release frees the camera and restart reopens it. chooseBestPreviewSize opens a
 * separate camera for a moment to pick a preview size near 640x480 pixels that fits the screen's
 * aspect. Autofocus attempts are counted so that a one-time focus hint can be retired.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.CpuFeatures;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.GeoUtils;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.PreferenceHelper;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class CameraPreview2 implements Camera.PreviewCallback {

    /**
     * Frames seen since the last frame-rate log line; it is reset every 100 frames and whenever a
     * preview starts.
     */
    private int     framesSinceStats         = 0;
    /**
     * Holds a GeoUtils.uptimeSeconds reading, taken at the last rate sample or preview start, and
     * the logged elapsed time is the difference from it.
     */
    private double  lastFrameTimeMs;

    static final Logger log            = new Logger("cam");

    /**
     * The only preview buffer, allocated once here; restart and resume queue this same array again
     * rather than allocating a new one.
     */
    private final byte[] frameBuffer;
    private final int bufferSize;

    private SurfaceHolder surfaceHolder;

    /**
     * Static so that PreviewBufferRecycler and the static helpers reach the same open camera; it
     * is null after release or after a failed setParameters.
     */
    static Camera camera;

    /**
     * Count of autofocus requests after which the focus hint is treated as finished.
     */
    private static final int MAX_FOCUS_ATEMPTS = 5;

    /**
     * Read from the stored preferences in openCamera; true while the hint has not yet been
     * retired.
     */
    private boolean focusHintPending;

    private int focusAttempts = 0;

    /**
     * The camera is shared static state, so it is opened here only if no earlier instance still
     * holds it.
     */
    public CameraPreview2() throws RentatixNumberedException {
        log.verbose("CameraPreview2()");
        if (camera == null) {
            openCamera();
        }
        Camera.Parameters cameraParameters = camera.getParameters();
        Size size = cameraParameters.getPreviewSize();

        log.d("previewSize: " + size.width + "x" + size.height);

        // Bytes per frame are bits per pixel times the pixel count divided by 8; NV21 uses 12 bits
        // per pixel, so 640x480 gives 12*480*640/8 = 460800 bytes.
        bufferSize = ImageFormat
                .getBitsPerPixel(cameraParameters.getPreviewFormat())
                * size.height * size.width / 8;

        frameBuffer = new byte[bufferSize];

        // The buffer and callback are registered before any preview starts, so the first frame
        // already has somewhere to land.
        setupPreviewBuffer();
    }

    /**
     * This method attaches the camera to the given SurfaceHolder.
     */
    public final void attachHolder(SurfaceHolder holder)
            throws RentatixNumberedException {
        // The preview on the old surface is stopped before switching; on the first attach there is
        // no holder and nothing is stopped.
        if (surfaceHolder != null && camera != null) {
            camera.stopPreview();
        }

        surfaceHolder = holder;

        startPreview();
    }

    /**
     * This method disassociates the camera from the SurfaceHolder.
     */
    public final void detachHolder(SurfaceHolder holder) {
        // Only the holder that is currently attached can detach, so a late call from a replaced
        // surface returns without stopping the newer preview.
        if (surfaceHolder == holder) {
            this.surfaceHolder = null;
        } else {
            return;
        }

        if (camera != null) {
            camera.stopPreview();
        }
    }

    public final void restart() throws RentatixNumberedException {
        // Does nothing while the camera is open. After release it reopens the camera, queues the
        // buffer again and restarts the preview only if a surface is still attached.
        if (camera == null) {
            log.verbose("restart()");
            openCamera();
            setupPreviewBuffer();

            if (surfaceHolder != null) {
                startPreview();
            }
        }
    }

    public final void release() {
        log.verbose("release()");
        if (camera != null) {
            try {
                // The finally block makes sure the camera is released and the field is cleared
                // even if stopping the preview throws.
                camera.stopPreview();
                camera.setPreviewCallback(null);
            } finally {
                log.d("releasing camera");
                camera.release();
                camera = null;
            }
        }
        // The focus preference is written once, and only after every allowed attempt has been
        // used. If the hint was already retired, openCamera set it not pending, so this step is
        // skipped.
        if (focusHintPending && (focusAttempts >= MAX_FOCUS_ATEMPTS)) {
            // focus hint was shown and we finished trying to focus. Don't show
            // it again.
            SharedPreferences.Editor edit = DataManager.getInstance().getPreferences().edit();
            edit.putBoolean("needToShowFocus", false);
            PreferenceHelper.commit(edit);
            focusHintPending = false;
        }
    }

    public static void stopPreview() {
        camera.stopPreview();
    }

    /**
     * Expects the camera to be open; it queues the buffer again and restarts the preview.
     * OnDetachedTask calls it when the tracker starts detaching.
     */
    public final void resume() throws RentatixNumberedException {
        setupPreviewBuffer();
        startPreview();
    }

    /**
     * Called when the camera service gives us a frame.
     */
    @Override
    public final void onPreviewFrame(final byte[] bytes, Camera camera) {
        boolean flush = false;
        // On every 100th frame it logs the frame rate and sets flush for the renderer. For
        // example, 100 frames over 4.0 units of uptime logs 25 fps.
        if (++framesSinceStats >= 100) {
            final double currentTimeMillis = GeoUtils.uptimeSeconds();
            final double elapsedTime = currentTimeMillis - lastFrameTimeMs;
            log.d("Drew " + framesSinceStats + " frames in " + elapsedTime
                    + " seconds. Frame rate is " + ((double) framesSinceStats)
                    / elapsedTime + " fps.");
            framesSinceStats = 0;
            lastFrameTimeMs = GeoUtils.uptimeSeconds();
            flush = true;
        }
        // With a buffered preview callback, the camera fills only buffers that are queued. The
        // renderer gets a recycler that queues this buffer again later; without a renderer, the
        // buffer is queued again at once so that frames keep arriving.
        RentatixRenderer renderer = DataManager.getInstance().getNetworkService();
        if (renderer != null) {
            renderer.uploadFrame(bytes, true, flush,
                    new PreviewBufferRecycler(this, (byte[]) bytes));
        } else {
            camera.addCallbackBuffer(bytes);
        }
        
        if (DataManager.getInstance().getTrackingSession().hasListener()) {
            // A copy is sent because the original array goes back to the camera and is overwritten
            // by later frames.
            DataManager.getInstance().getTrackingSession().dispatchFrame(bytes.clone());
        }
        
    }

    /**
     * The attempt is counted before the call, so attempts that throw still move the hint toward
     * its limit; AutoFocusListener only logs a failed focus.
     */
    public final void requestAutoFocus() {
        if (camera != null) {
            ++focusAttempts;
            try {
                camera.autoFocus(new AutoFocusListener(this));
            } catch (RuntimeException e) {
                log.d("autoFocus() RuntimeException %s", e.toString());

                // swallow exception.
            }
        }
    }

    /**
     * The hint is shown while it is pending and fewer than 5 attempts have been made.
     */
    public final boolean shouldShowFocusHint() {
        return focusHintPending && focusAttempts < MAX_FOCUS_ATEMPTS;
    }

    /**
     * If autoFocus throws, the callback is told focus failed, so the caller still gets an answer.
     * With no open camera, the callback is never called.
     */
    public static void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        if (camera != null) {
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                log.d("autoFocus() RuntimeException %s", e.toString());

                // swallow exception. call back with focus failure.
                autoFocusCallback.onAutoFocus(false, camera);
            }
        }
    }

    /**
     * An open failure becomes one of two message ids, chosen by whether the exception text
     * mentions "camera" or "Camera".
     */
    private void openCamera() throws RentatixNumberedException {
        log.verbose("openCamera()");
        // TODO: run in a background thread.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            log.d("RuntimeException in Camera.open" + e.toString());
            String errorMessage = e.getMessage();
            if (errorMessage.contains("camera")
                    || errorMessage.contains("Camera")) {
                throw new RentatixNumberedException(
                        R.string.rentatix_cameraBeingUsedError);
            } else {
                throw new RentatixNumberedException(
                        R.string.rentatix_generalCameraError);
            }
        }

        RentatixRenderer renderer = DataManager.getInstance()
                .getNetworkService();
        Camera.Parameters cameraParameters = camera.getParameters();
        // The preview size comes from the renderer's getCount and getFrameCount values, so frames
        // match what the renderer expects.
        cameraParameters.setPreviewSize(renderer.getCount(),
                renderer.getFrameCount());

        cameraParameters.setPreviewFrameRate(30);

        // NV21 is DEFAULT for camera
        // NV21 is actually the same as YUV 4:2:0
        cameraParameters.setPreviewFormat(ImageFormat.NV21);
        // In strict mode both the display and the "rotation" parameter are turned 90 degrees.
        if(AppConfig.strictMode) {
            camera.setDisplayOrientation(90);
            cameraParameters.set("rotation", 90);
        }
        try {
            // If the parameters are rejected, the camera is released and the field cleared, so a
            // later restart can try to open it again.
            camera.setParameters(cameraParameters);
            
        } catch (RuntimeException e) {
            log.d("RuntimeException in Camera.setParameters %s", e.toString());
            camera.release();
            camera = null;
            throw new RentatixNumberedException(
                    R.string.rentatix_generalCameraError);
        }
        // The preference defaults to true, so the hint shows on first use. If the hint was already
        // retired, attempts start at the maximum, which keeps shouldShowFocusHint false and stops
        // release from writing the preference again.
        focusHintPending = DataManager.getInstance().getPreferences()
                .getBoolean("needToShowFocus", true);
        focusAttempts = focusHintPending ? 0 : MAX_FOCUS_ATEMPTS;
    }

    /**
     * The buffer is queued before the callback is set, so the camera has a buffer to fill once
     * frames start.
     */
    private void setupPreviewBuffer() {
        camera.addCallbackBuffer(frameBuffer);
        camera.setPreviewCallbackWithBuffer(this);
    }

    private void startPreview() throws RentatixNumberedException {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                log.d("caught IOException in camera.setPreviewDisplay "
                        + e.toString());
                throw new RentatixNumberedException(
                        R.string.rentatix_generalCameraError);
            }
            try {
                camera.startPreview();
            } catch (final RuntimeException e) {
                log.d("camera.startPreview() RuntimeException " + e.toString());
                throw new RentatixNumberedException(
                        R.string.rentatix_generalCameraError);
            }
            // Resetting the baseline here keeps the time before the preview started out of the
            // first rate sample.
            lastFrameTimeMs = GeoUtils.uptimeSeconds();
            framesSinceStats = 0;
        }
    }

    /**
     * Opens a temporary camera only to negotiate a size; the finally block always releases it,
     * including on the exception paths.
     */
    public static Size chooseBestPreviewSize(final Context context)
            throws RentatixNumberedException {
        log.verbose("chooseBestPreviewSize");
        Size previewSize = null;
        Camera cameraForConfiguration = null;
        try {
            try {
                cameraForConfiguration = Camera.open();
            } catch (RuntimeException e) {
                String errorMessage = e.getMessage();
                if (errorMessage.contains("camera")
                        || errorMessage.contains("Camera")) {
                    throw new RentatixNumberedException(context,
                            R.string.rentatix_cameraBeingUsedError);
                } else {
                    throw new RentatixNumberedException(context,
                            R.string.rentatix_error_dialog);
                }
            }
            if ((cameraForConfiguration == null)
                    || (cameraForConfiguration.getParameters() == null)) {
                throw new RentatixNumberedException(context,
                        R.string.rentatix_noPreviewSizeError);
            }
            List<Size> previewSizes = cameraForConfiguration.getParameters()
                    .getSupportedPreviewSizes();
            if (previewSizes == null || previewSizes.size() == 0) {
                throw new RentatixNumberedException(context,
                        R.string.rentatix_noPreviewSizeError);
            }

            // When optimized CPU features are on, only widths that are multiples of 64 are kept:
            // 640 stays (640 = 10 * 64), while 720 is dropped (720 % 64 = 16).
            if (CpuFeatures.isEnabled()) {
                ListIterator<Size> sizeIterator = previewSizes
                        .listIterator();
                while (sizeIterator.hasNext()) {
                    Size currentSize = sizeIterator.next();
                    if ((currentSize.width % 64) != 0) {
                        log.d("Removing invalid preview size of "
                                + currentSize.width + "x" + currentSize.height);
                        sizeIterator.remove();
                    } else {
                        log.d("Keeping valid preview size of "
                                + currentSize.width + "x"
                                + currentSize.height);
                    }
                }
            }
            // Removal changed the list itself, so once no size is left, the full list is read
            // again from the camera after optimized rendering is switched off.
            if (previewSizes == null || previewSizes.size() == 0) {
                log.d("width not multiple of 64, disabling optimized rendering");
                CpuFeatures.disable();
                previewSizes = cameraForConfiguration.getParameters()
                        .getSupportedPreviewSizes();
            }

            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            int width = display.getWidth();
            int height = display.getHeight();

            // The target is always portrait, with the longer screen side as targetHeight; a
            // 1920x1080 display gives targetHeight 1920 and targetWidth 1080.
            int targetWidth, targetHeight;

            // Ensure portrait mode
            if (height > width) {
                targetHeight = height;
                targetWidth = width;
            } else {
                targetHeight = width;
                targetWidth = height;
            }

            try {
                // The camera may not accept the chosen size, so keep choosing
                // from the remaining sizes until the one set is the one read back.
                List<Size> tempPreviewSizes = new LinkedList<Size>(
                        previewSizes);
                previewSize = null;
                // Each pass filters the remaining candidates by area, picks the closest aspect,
                // sets it and drops it from the candidates. The loop ends once the camera reads
                // back the size it was given.
                do {
                    List<Size> pixelFilteredPreviews = null;

                    log.d("chooseSizeMatchAspectRatio: width " + targetHeight
                            + ", height " + targetWidth);
                    pixelFilteredPreviews = new LinkedList<Size>(
                            tempPreviewSizes);

                    filterSizesByArea(pixelFilteredPreviews);

                    // The target is the long side over the short side, for example 1920/1080 ≈
                    // 1.778. Camera sizes are compared as width over height, so 640x480 scores
                    // 1.333 and 800x480 scores 1.667.
                    double targetAspectRatio = ((double) targetHeight)
                            / (double) targetWidth;
                    previewSize = pickClosestAspectSize(
                            pixelFilteredPreviews, targetAspectRatio);

                    Camera.Parameters cameraParameters = cameraForConfiguration
                            .getParameters();
                    cameraParameters.setPreviewSize(previewSize.width,
                            previewSize.height);
                    cameraForConfiguration.setParameters(cameraParameters);
                    // Dropping the size that was just tried keeps a rejected size from being
                    // chosen again on the next pass.
                    tempPreviewSizes.remove(previewSize);
                } while (cameraForConfiguration.getParameters()
                        .getPreviewSize().equals(previewSize) == false);
            } catch (RuntimeException e) {
                log.d("RuntimeException in Camera.setParameters %s",
                        e.toString());
                throw new RentatixNumberedException(
                        R.string.rentatix_generalCameraError);
            }

            log.d("Choosing size: " + previewSize.width + "x"
                    + previewSize.height);
        } finally {
            if (cameraForConfiguration != null) {
                cameraForConfiguration.release();
            }
        }
        return previewSize;
    }

    /**
     * Drops sizes whose pixel count differs from 307200 by more than 30720 (10%). 640x480 differs
     * by 0 and is kept; 720x480 = 345600 differs by 38400 and is dropped.
     */
    private static void filterSizesByArea(List<Size> pixelFilteredPreviews) {
        final int DESIRED_PIXELS = 640 * 480;
        final int MAX_THRESH = DESIRED_PIXELS / 10;

        ListIterator<Size> sizeIterator = pixelFilteredPreviews.listIterator();
        Size closestSize = null;

        int closestDiff = Integer.MAX_VALUE;
        while (sizeIterator.hasNext()) {
            Size currentSize = (Size) sizeIterator.next();

            int pixelDiff = Math.abs(DESIRED_PIXELS
                    - (currentSize.height * currentSize.width));

            if (pixelDiff < closestDiff) {
                closestDiff = pixelDiff;
                closestSize = currentSize;
            }
            if (pixelDiff > MAX_THRESH) {
                log.d("Area thresh: removing camera size " + currentSize.width
                        + "x" + currentSize.height);
                sizeIterator.remove();
            } else {
                log.d("Area thresh: keeping similar camera size "
                        + currentSize.width + "x" + currentSize.height);
            }
        }

        // If every size was dropped, the single size closest in area is kept, so the aspect step
        // still has a candidate.
        if (pixelFilteredPreviews.isEmpty() && closestSize != null) {
            pixelFilteredPreviews.add(closestSize);
        }
    }

    /**
     * Returns the first size with the smallest gap between width/height and the target; on a tie
     * the earlier size wins. Returns null for an empty list.
     */
    private static Size pickClosestAspectSize(
            List<Size> sizesFilteredByPixels, double targetAspectRatio) {
        Size previewSize = null;

        if (!sizesFilteredByPixels.isEmpty()) {
            double closestAspectDiff = Double.MAX_VALUE;
            for (Size currentSize : sizesFilteredByPixels) {
                double aspectRatio = ((double) currentSize.width)
                        / (double) currentSize.height;
                double aspectDiff = Math.abs(aspectRatio
                        - targetAspectRatio);
                if (aspectDiff < closestAspectDiff) {
                    closestAspectDiff = aspectDiff;
                    previewSize = currentSize;
                }
            }
        }

        return previewSize;
    }
}
