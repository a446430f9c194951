/*
 * A mutable holder of three double coordinates, each zero until assigned.
 */
package com.rentatix.rentatix;

/**
 * An anchor point of a link, in the world's coordinates: JSON {"x", "y", "z"}.
 */
public final class Point3D {
    public double x;
    public double y;
    public double z;
}
