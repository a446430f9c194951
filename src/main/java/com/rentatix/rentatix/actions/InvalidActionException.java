/*
 * Thrown by an action's validate when its inputs break a rule, as AddLinkAction's checks do.
 */
package com.rentatix.rentatix.actions;

public class InvalidActionException extends Exception {
	public InvalidActionException() {
		super();
	}

	public InvalidActionException(String detailMessage) {
		super(detailMessage);
	}
}
