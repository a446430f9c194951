package com.rentatix.rentatix.interfaces;

/**
 * Generic interface for a callback that takes a target as argument.
 * 
 * @param <Target> Target type.
 */
public interface TargetCallback<Target> {
	/**
	 * Called with the target.
	 * 
	 * @param target
	 *            The target.
	 */
	void accept(final Target target);
}
