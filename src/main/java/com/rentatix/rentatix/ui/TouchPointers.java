/*
 * MotionEventWrapper that forwards pointer count, ids and coordinates straight to the wrapped
 * event. The int arguments are pointer indices from 0 to getPointerCount()-1, not pointer ids.
 */
package com.rentatix.rentatix.ui;

import android.view.MotionEvent;

public final class TouchPointers extends MotionEventWrapper {

	protected TouchPointers(MotionEvent e) {
		super(e);
	}//TouchPointers

	
	@Override
	final public float getX(int pn) {
		return event.getX(pn);
	}//getX

	@Override
	final public float getY(int pn) {
		return event.getY(pn);
	}//getY

	@Override
	final public int getPointerCount() {
		return event.getPointerCount();
	}//getPointerCount

	@Override
	final public int getPointerId(int pn) {
		return event.getPointerId(pn);
	}//getPointerId
}//TouchPointers
