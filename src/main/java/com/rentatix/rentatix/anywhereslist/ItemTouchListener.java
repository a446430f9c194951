/*
 * Touch listener for row icons that always returns false, so no touch is consumed and normal click
 * handling on the row still runs.
 */
package com.rentatix.rentatix.anywhereslist;

import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements View.OnTouchListener {

	final AuraArrayAdapter owner;
	
	ItemTouchListener(AuraArrayAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
