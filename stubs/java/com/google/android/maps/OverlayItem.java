// Stand-in for the Google Maps v1 add-on (com.google.android.maps): a titled point with an optional marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    private final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Drawable getMarker(int stateBitset) {
        return null;
    }

    /** Bits: 1 pressed, 2 selected, 4 focused. */
    public static void setState(Drawable drawable, int stateBitset) {
        drawable.setState(new int[] {
                (stateBitset & 1) != 0 ? android.R.attr.state_pressed : 0,
                (stateBitset & 2) != 0 ? android.R.attr.state_selected : 0,
                (stateBitset & 4) != 0 ? android.R.attr.state_focused : 0 });
    }
}
