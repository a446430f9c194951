package com.rentatix.rentatix.trackingar;

/**
 * Tracking states passed to onTrackingStateChanged; only TRACKING and TRACKING_FULLSCREEN get
 * their own handling there.
 */
public enum TrackingState {
	/** Currently detecting. */
	DETECTING,
	
	/** An aura is being tracked. */
	TRACKING,
	
	/** An aura is being tracked, but we're full-screen. */
	TRACKING_FULLSCREEN,
	
	
	/** Not tracking. */
	IDLE,

}
