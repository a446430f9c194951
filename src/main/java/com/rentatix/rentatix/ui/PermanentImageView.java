/*
 * An image view that follows ControlListener calls. start makes it visible, but stop does nothing,
 * so once shown it stays visible until other code hides it; getState always returns 0.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rentatix.rentatix.interfaces.ControlListener;

public class PermanentImageView extends ImageView implements ControlListener {

	public PermanentImageView(final Context context, final AttributeSet att) {
		super(context, att);
	}

	public PermanentImageView(final Context context, final AttributeSet att, final int defStyle) {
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
