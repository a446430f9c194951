/*
 * Touch listener set on each aura icon; it never consumes the event.
 */
package com.rentatix.rentatix.channellist;

import android.view.MotionEvent;
import android.view.View;

final class AuraTouchListener implements View.OnTouchListener {

	final AuraListAdapter adapter;

	AuraTouchListener(AuraListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Returning false leaves the event to the icon and list, so normal click handling still
		// runs.
		return false;
	}
}
