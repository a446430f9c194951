package com.rentatix.rentatix.application;

/**
 * Codes 0 to 3 follow the rotation order; Unknown is 10, leaving a gap after them.
 */
public enum OrientationType {
    /**
     * Device is in portrait orientation.
     */
    DeviceOrientationPortrait(0), 
    
    /**
     * Device is in landscape orientation.
     */
    DeviceOrientationLandscapeRight(1), 
    
    /**
     * Device is inverted in the portrait orientation.
     */
    DeviceOrientationPortraitUpsideDown(2), 
    
    /**
     * Device is in inverted landscape orientation.
     */
    DeviceOrientationLandscapeLeft(3), 
    
    /**
     * Orientation type is unknown.
     */
    Unknown(10);
    
    private final int cVal;
    
    OrientationType(int c)
    {
        cVal = c;
    }
    
    /**
     * There is no reverse lookup here, so callers that map a code back to a constant have to skip
     * the gap themselves.
     */
    public final int getCode()
    {
        return cVal;
    }
}
