// Stand-in for the Google Maps v1 add-on (com.google.android.maps): an overlay holding a list of items; draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();
    private int lastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    public static Drawable boundCenterBottom(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        drawable.setBounds(-w / 2, -drawable.getIntrinsicHeight(), w - w / 2, 0);
        return drawable;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    @SuppressWarnings("unchecked")
    public final Item getItem(int position) {
        return (Item) items.get(position);
    }

    protected boolean onTap(int index) {
        return false;
    }

    protected void setLastFocusedIndex(int i) {
        lastFocusedIndex = i;
    }
}
