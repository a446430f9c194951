package com.rentatix.rentatix.trackingar;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.MarkerInterface;
import com.rentatix.rentatix.interfaces.TargetCallback;
import com.rentatix.rentatix.sensors.ListenerRegistry;

/**
 * Camera frame dispatcher with configurable throttling of frames being
 * streamed to callbacks.
 */
public final class PreviewFrameThrottle {
    
    private MarkerInterface listener = null;
    
    /**
     * Frames are handed to listeners through this registry on the given Handler.
     */
    private final ListenerRegistry<MarkerInterface> dispatcher;

    /**
     * Time of the last frame dispatched to an update.
     */
    long lastUpdateTime = 0;
    
    /**
     * Amount of time to hold off between posting updates.
     */
    int minIntervalMs;

    /**
     * Creates throttle.
     * @param runner Handler to dispatch frames to.
     */
    public PreviewFrameThrottle(Handler runner) {
        this.dispatcher = new ListenerRegistry<MarkerInterface>(runner);
    }
    
    /**
     * @return True only if a listener is attached
     */
    public boolean hasListener() {
        return this.listener != null;
    }
    
    /**
     * Sends the frame to the updater listener that needs a frame.
     * @param bytes The preview frame.
     */
    public void dispatchFrame(final byte[] bytes) {
        // A new callback is made for each frame so that it holds that frame's bytes.
        final TargetCallback callback = new FrameUpdateListener(this, bytes);
        dispatcher.dispatch(callback);
    }
}
