/*
 * Empty abstract base class; it declares no members for subclasses to inherit.
 */
package com.rentatix.rentatix.interfaces;

public abstract class BaseListener {
}
