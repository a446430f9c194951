/*
 * A relative layout that follows ControlListener calls. start shows it, and stop sets it to GONE,
 * so it and its children stop taking layout space; getState always returns 0.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.interfaces.ControlListener;

public class UIObjectContainer extends RelativeLayout implements ControlListener {

	public UIObjectContainer(final Context context, final AttributeSet att, final int defStyle) {
		super(context, att, defStyle);
	}

	public UIObjectContainer(final Context context, final AttributeSet att) {
		super(context, att);
	}

	@Override
	public final int getState() {
		return 0;
	}

	@Override
	public final void stop() {
		setVisibility(GONE);
	}

	@Override
	public final void start() {
		setVisibility(VISIBLE);
	}
}
