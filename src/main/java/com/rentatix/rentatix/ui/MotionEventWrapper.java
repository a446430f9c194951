/*
 * Gives gesture code one read-only view of a MotionEvent. The action and first-pointer coordinates
 * are read directly here, while per-pointer access is left to subclasses.
 */
package com.rentatix.rentatix.ui;

import android.view.MotionEvent;

/**
 * Reads a touch event for the gesture code; wrap gives the wrapper that reads each pointer.
 */
public abstract class MotionEventWrapper {

	protected final MotionEvent event;

	protected MotionEventWrapper(MotionEvent e) {
		this.event = e;
	}

	public static MotionEventWrapper wrap(MotionEvent e) {
		// Every wrapper made here is a TouchPointers.
		return new TouchPointers(e);
	}

	public final int getAction() {
		return event.getAction();
	}

	/**
	 * MotionEvent.getX() with no index reads the pointer at index 0, and the same holds for getY
	 * below.
	 */
	public final float getX() {
		return event.getX();
	}

	public final float getY() {
		return event.getY();
	}

	public abstract float getX(int pn);

	public abstract float getY(int pn);

	public abstract int getPointerCount();

	public abstract int getPointerId(int pn);
}
