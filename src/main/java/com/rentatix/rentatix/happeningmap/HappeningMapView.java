/*
 * Map view that refreshes nearby auras after the user drags the map far enough. It records the map
 * centre on touch down and marks a drag on move. When the finger lifts, it compares the current
 * centre with the recorded one, and past a threshold it calls showNearbyHappenings on each
 * AuraItemOverlay attached. setSuppressUpdates turns this off, and every touch still reaches the
 * base MapView.
 */
package com.rentatix.rentatix.happeningmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

public class HappeningMapView extends MapView {

    private boolean touching = false;
    private GeoPoint touchDownCenter;
    
    private boolean suppressUpdates = false;

    public HappeningMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HappeningMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void setSuppressUpdates(boolean suppress) {
        suppressUpdates = suppress;
    }
        
    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        
        if (!suppressUpdates) {
            final int action = ev.getAction();
            // A tap without any move leaves touching false, so lifting the finger refreshes
            // nothing.
            if (action == MotionEvent.ACTION_UP && touching) {
                touching = false;

                // If no start centre was recorded, the move counts as far enough to refresh.
                boolean tooFar = true;
                
                if (touchDownCenter != null) {
                    GeoPoint startPoint = touchDownCenter;
                    GeoPoint endPoint = getMapCenter();
                    
                    // Calculate the distance over all directions, this is too flat 
                    // a surface to bother with Pythagoras so just add them.
                    int diffLat = Math.abs(startPoint.getLatitudeE6() - endPoint.getLatitudeE6());
                    int diffLng = Math.abs(startPoint.getLongitudeE6() - endPoint.getLongitudeE6());
                    int sum = diffLat + diffLng;
                    
                    // The sum is in millionths of a degree, so the threshold is 1000. For example,
                    // a drag of 600 in latitude and 500 in longitude gives 1100, which triggers a
                    // refresh.
                    if ((sum / 1e6) <= 0.001) {
                        // Moved too little to refresh the nearby happenings
                        tooFar = false;
                    }
                }
                
                if (tooFar) {
                    for (Object item : getOverlays()) {
                        if (item instanceof AuraItemOverlay) {
                            ((AuraItemOverlay)item).showNearbyHappenings();
                        }
                    }
                }
                
            } else if (action == MotionEvent.ACTION_MOVE) {
                touching = true;
            } else if (action == MotionEvent.ACTION_DOWN) {
                touchDownCenter = getMapCenter();
            }
        }
        
        // Always pass on to the map view so it can do zoom/pan etc.
        return super.onTouchEvent(ev);
    }
}
