/*
 * Immutable pair of a list position and a share action code, built by the share listeners and read
 * by openAuraByType to pick the share intent.
 */
package com.rentatix.rentatix.anywhereslist;

public final class AnywheresEntry {

	/**
	 * Action codes that MyAnywheresList.openAuraByType switches on; any other value makes it only
	 * dismiss the wait dialog.
	 */
	public static final int ACTION_EMAIL = 2;
	public static final int ACTION_FACEBOOK = 4;
	public static final int ACTION_SMS = 1;
	public static final int ACTION_TWITTER = 3;

	private final int position;

	private final int action;

	
	public AnywheresEntry(int position, int action) {
	    this.position = position;
	    this.action = action;
    }

	public final int getPosition() {
		return position;
	}

	public final int getAction() {
		return action;
	}
}
