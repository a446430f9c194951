/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package com.rentatix.rentatix.interfaces;

public interface MarkerInterface {
}
