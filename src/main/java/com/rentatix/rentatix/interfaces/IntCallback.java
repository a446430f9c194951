package com.rentatix.rentatix.interfaces;

/**
 * Generic interface for a callback that takes an int value.
 */
public interface IntCallback {

	/**
	 * Called with the new value.
	 * 
	 * @param newValue
	 *            The new value.
	 */
	void onValueChanged(int newValue);

}
