/*
 * Single no-argument callback, onComplete, with no return value.
 */
package com.rentatix.rentatix.interfaces;

public interface SimpleCallback {
	
	public void onComplete();

}
