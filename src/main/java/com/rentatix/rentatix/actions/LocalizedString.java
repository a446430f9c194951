/*
 * Pairs a string resource id with its text, resolved once from a Context at construction, so later
 * reads need no Context. toString returns that text.
 */
package com.rentatix.rentatix.actions;

import android.content.Context;

public final class LocalizedString {
	private final int resId;
	private final String text;

	LocalizedString(Context context, int resId) {
		this.resId = resId;
		this.text = context.getString(this.resId);
	}

	public final int getResId() {
		return resId;
	}

	public final String getText() {
		return text;
	}

	@Override
	public final String toString() {
		return text;
	}
}
