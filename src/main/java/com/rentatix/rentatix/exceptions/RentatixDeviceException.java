/*
 * Launch failure with a fixed message, raised when the app cannot run on the current device.
 */
package com.rentatix.rentatix.exceptions;

public class RentatixDeviceException extends RentatixLaunchException {
    private static final long serialVersionUID = 6882482709542548489L;

    public RentatixDeviceException() {
        super("Rentatix is unable to run on this device");
    }
}
