/*
 * Names seven button kinds, used as keys when assigning custom button images.
 */
package com.rentatix.rentatix;

public enum RentatixButtonType {
    ButtonRentatixMenu,
    ButtonAddAura,
    ButtonInfo,
    ButtonShareAura,
    ButtonDeleteAura,
    ButtonRateAura,
    ButtonScreenshot;
}
