/*
 * Declares start and stop, plus getState, which reports state as an int.
 */
package com.rentatix.rentatix.interfaces;

public interface ControlListener {

	void start();

	void stop();
	
	public int getState();

}
