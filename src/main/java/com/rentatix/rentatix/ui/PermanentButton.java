/*
 * A button that follows ControlListener calls. start makes it visible, but stop changes nothing,
 * so once shown it stays on screen; getState always returns 0.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.rentatix.rentatix.interfaces.ControlListener;

public class PermanentButton extends Button implements ControlListener {

	public PermanentButton(final Context context, final AttributeSet att) {
		super(context, att);
	}

	public PermanentButton(final Context context, final AttributeSet att, final int defStyle) {
		super(context, att, defStyle);
	}

	@Override
	public final void start() {
		setVisibility(VISIBLE);
	}

	@Override
	public final void stop() {
		return;
	}

	@Override
	public final int getState() {
		return 0;
	}
}
