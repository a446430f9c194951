/*
 * Holds one notification row's name, which never changes, and a checked flag that only setChecked
 * writes.
 */
package eu.jalrira.blicks.winkelhof.helpers;

/**
 * A row of the notification list on the "Meer" screen: its name and whether it is checked.
 * getName returns the very String it was given (callers compare it with ==).
 */
public class NotificationMeer {

	private final String name;
	private boolean checked;

	public NotificationMeer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
