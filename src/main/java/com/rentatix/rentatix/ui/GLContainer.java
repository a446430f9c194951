/*
 * OpenGL surface drawn by AugmentationRenderer only on request, alongside a timer task scheduled
 * every 33 ms that starts with the renderer or on resume and stops on pause or stop. Cleanup,
 * clearing, fullscreen setup and frame capture run as tasks queued onto the GL thread.
 * captureFrame polls the volatile pendingResult and aborted fields for its outcome.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.ControlListener;
import com.rentatix.rentatix.trackingar.TrackingSelectionListener;

import java.util.Timer;

public class GLContainer extends GLSurfaceView implements ControlListener {
    volatile boolean aborted;
    Logger log = new Logger("GL container");
    volatile String pendingResult;
    AugmentationRenderer renderer;
    private Timer renderTimer;
    private int savedVisibility = 0;
    private MainOnTouchListener touchListener;

    public GLContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!AppConfig.googleSdk) {
            // Requests an OpenGL ES 2 context unless googleSdk is set.
            setEGLContextClientVersion(2);
        }
        this.touchListener = new MainOnTouchListener();
        setOnTouchListener(this.touchListener);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(-3);
        setZOrderMediaOverlay(true);
        this.savedVisibility = getVisibility();
        this.renderer = new AugmentationRenderer();
        setRenderer(this.renderer);
    }

    @Override
    public void onPause() {
        queueEvent(new GLCleanupTask(this));
        stopRenderTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRenderTimer();
    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        super.setRenderer(renderer);
        // The render mode can be set only after super.setRenderer has created the GL thread; the
        // constructor's setRenderer call therefore also starts the timer.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        startRenderTimer();
    }

    // Waits on the calling thread until the GL thread has produced a result or the wait is interrupted
    public final void captureFrame(TrackingSelectionListener client) {
        this.pendingResult = null;
        this.aborted = false;
        queueEvent(new GLBitmapTask(this));
        // This blocks the calling thread, so it must not run on the GL thread, which could then
        // never run the queued bitmap task.
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                this.aborted = true;
            }
            if (this.pendingResult != null) {
                break;
            }
        } while (!this.aborted);
        // An empty result is reported as a dismissal, just like an interrupt; any other string
        // goes to onSelected.
        if (this.aborted || "".equals(this.pendingResult)) {
            client.onDismissed();
        } else {
            client.onSelected(this.pendingResult);
        }
    }

    private void stopRenderTimer() {
        if (this.renderTimer != null) {
            this.renderTimer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startRenderTimer builds a new one.
            this.renderTimer.purge();
            this.renderTimer = null;
        }
    }

    private void startRenderTimer() {
        if (this.renderTimer == null) {
            this.renderTimer = new Timer();
            // A timer is created only when none exists, so repeated calls do not stack timers; the
            // fullscreen task below is still queued on every call.
            this.renderTimer.schedule(new GLRenderTimerTask(this), 0, 33);
        }
        queueEvent(new GLFullscreenTask(this));
    }

    @Override
    public final void start() {
        setVisibility(View.VISIBLE);
        startRenderTimer();
    }

    @Override
    public final void stop() {
        // Clears through the GL thread and halts the timer, but leaves the visibility unchanged.
        queueEvent(new GLClearTask(this));
        stopRenderTimer();
    }

    @Override
    public final int getState() {
        return 0;
    }
}
