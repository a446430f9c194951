package com.rentatix.rentatix.trackingar;

import android.media.AudioTrack;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/** This is the audio playback thread. */
final class AudioPlaybackThread extends Thread {
    /** The owning player. */
    final AudioPlayer player;
    
    /** Buffers waiting to be played. */
    final Queue<short[]> pendingBuffers = new LinkedBlockingQueue<short[]>();
    
    /** Thread is done. */ 
    private boolean finished;
    
    /** Boolean initial thread state is paused. */
    private boolean paused = true;
    
    /** A request to stop the thread has been made. */
    private boolean stopRequested;
    
    /** A request to pause has been made. */
    private boolean pauseRequested;
    
    /** A request to play has been made. */
    private boolean playRequested;

    /**
     * Constructor.
     * @param audioPlayer the player to initialize the thread for.
     */
    AudioPlaybackThread(final AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    /** Queue a buffer for playback. */
    void queueBuffer(final short[] buffer) {
        // offer on this unbounded queue always succeeds; buffers are kept until played or the
        // thread stops.
        pendingBuffers.offer(buffer);
    }
    
    @Override
    public final void run() {
        // start and maintain flush the audioplayer
        while (!finished) {
            // someone stopped thread
            if(stopRequested) {
                // Stopping flushes and releases the track and clears its reference; the player
                // can't use the track after this.
                player.audioTrack.stop();
                player.audioTrack.flush();
                player.audioTrack.release();
                player.audioTrack = null;
                pendingBuffers.clear();
                stopRequested = false;
                finished = true;
                return;  // done!
            }
            
            // playstate changed (play or pause)
            if (pauseRequested && playRequested) {
                // pause and play requested at the same time cancel each other
                pauseRequested = false;
                playRequested = false;
            } else if (pauseRequested) {
                // paused audio
                player.audioTrack.pause();
                pauseRequested = false;
                paused = true;
            } else if (playRequested) {
                // play audio
                player.audioTrack.play();
                playRequested = false;
                paused = false;
            }
                
            // now write buffers
            if (!paused && !pendingBuffers.isEmpty()) {
                // Only one buffer is written per loop pass, so stop and pause requests are checked
                // between buffers.
                final short[] buffer = pendingBuffers.remove();
                
                // this is a blocking call, take the hit if we have it
                // doesn't matter where
                final int written = player.audioTrack.write(buffer, 
                        0, buffer.length);
                
                // Failed or short writes are dropped without a retry, so audio can skip but the
                // queue never stalls.
                if (written == AudioTrack.ERROR_INVALID_OPERATION) {
                    // illegal state, buffer dropped
                } else if (written == AudioTrack.ERROR_BAD_VALUE) {
                    // bad value, buffer dropped
                } else if (written < buffer.length) {
                    // partial write, the rest is dropped
                }
            } else {
                try {
                    // Sleeping 20 ms while paused or idle keeps the loop from spinning; requests
                    // may wait up to that long to be seen.
                    Thread.sleep(20);
                } catch (final InterruptedException e) { 
                    // handle spurious wakeups
                }
            }
        }
    }

    /**
     * Stops the thread.
     */
    public final void requestStop() {
        // The flags aren't volatile or locked, so the run loop may see a request late; the stop
        // flag is checked at the top of each pass.
        this.stopRequested = true;
    }
    
    /**
     * Request pause
     */
    public final void requestPause() {
        this.pauseRequested = true;
    }
    
    /**
     * Request play
     */
    public final void requestPlay() {
        this.playRequested = true;
    }
}
