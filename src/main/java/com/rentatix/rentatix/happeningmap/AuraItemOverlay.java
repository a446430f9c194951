/*
 * Keeps the map's aura markers and the one info balloon they share. Auras arrive through addAura,
 * addAuras and the repository listener callbacks once register has run, and leave through
 * removeItem or onAuraRemoved. Each change to the item list is followed by populate so the base
 * overlay sees the new count. Tapping a marker fills and places the balloon, hides the balloons of
 * other aura overlays on the same view, and may fetch a missing channel name. showNearbyHappenings
 * asks the data manager for auras inside the visible region.
 */
package com.rentatix.rentatix.happeningmap;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.actions.FetchHappeningsNearbyAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AuraItemOverlay extends ItemizedOverlay<HappeningOverlayItem>
        implements AuraListener {
    /**
     * Marker items in the order the base overlay indexes them; itemIds holds their world ids in
     * step and is used to reject duplicates.
     */
    private final ArrayList<HappeningOverlayItem> items = new ArrayList<HappeningOverlayItem>();
    private final ArrayList<String> itemIds = new ArrayList<String>();
    final MapView mapView;
    private final MapController mapController;
    private final Drawable normalMarker;
    private final Drawable selectedMarker;
    final HappeningMap map;
    /**
     * Created on the first tap, then reused: later taps re-anchor it and later touches hide it,
     * rather than creating a new one.
     */
    private HappeningBalloonView balloon;
    static final Logger logger = new Logger("happMap");

    /**
     * The base overlay calls this during populate for each index from 0 to size minus 1.
     */
    protected final HappeningOverlayItem createItem(int i) {
        return this.items.get(i);
    }

    public AuraItemOverlay(Drawable marker, Drawable normalMarker, Drawable selectedMarker, HappeningMap map, MapView mapView) {
        super(boundCenterBottom(marker));
        this.mapView = mapView;
        this.mapController = mapView.getController();
        this.normalMarker = boundCenterBottom(normalMarker);
        this.selectedMarker = boundCenterBottom(selectedMarker);
        // populate runs before any item exists, so the base overlay's state matches the empty list
        // from the start.
        populate();
        this.map = map;
    }

    public final void addAura(Aura aura) {
        // Auras without a location, or whose world id is already present, are skipped, so adding
        // the same aura twice leaves one marker.
        if ((aura.getLocation() != null) && (!itemIds.contains(aura.getWorldId()))) {
            this.items.add(new HappeningOverlayItem(aura, this.normalMarker, this.selectedMarker));
            this.itemIds.add(aura.getWorldId());
            populate();
        }
        // Focus is cleared even when nothing was added, so a stale focused index never refers to a
        // shifted item.
        this.setLastFocusedIndex(-1);
    }

    public final void addAuras(List<Aura> auras) {
        for (Aura aura : auras) {
            if ((aura.getLocation() != null) && (!itemIds.contains(aura.getWorldId()))) {
                this.items.add(new HappeningOverlayItem(aura, this.normalMarker, this.selectedMarker));
                this.itemIds.add(aura.getWorldId());
            }
        }
        // One populate runs after the whole batch instead of one per aura; it still runs when
        // nothing was added.
        populate();
    }

    public final void removeItem(int i) {
        // items.get throws for an index outside 0 to size minus 1 before the null check is
        // reached.
        HappeningOverlayItem item = this.items.get(i);
        if (item != null) {
            // Removes the first equal world id string, which keeps itemIds in step with items.
            this.itemIds.remove(item.getAura().getWorldId());
            this.items.remove(i);
            populate();
            this.setLastFocusedIndex(-1);
        }
    }

    /**
     * The overlay receives no onAuraAdded or onAuraRemoved calls until this runs; unregister is
     * its counterpart.
     */
    public final void register() {
        DataManager.getInstance().getRepository().addAuraListener(this);
    }

    public final void unregister() {
        DataManager.getInstance().getRepository().removeAuraListener(this);
    }

    /**
     * Every trackball event is reported as handled.
     */
    public final boolean onTrackballEvent(MotionEvent motionEvent, MapView mapView) {
        return true;
    }

    public final int size() {
        return this.items.size();
    }

    /**
     * Any touch on the map hides the balloon. Returning false lets the map and tap handling still
     * process the event.
     */
    public final boolean onTouchEvent(MotionEvent event, MapView mapView) {
        this.hideBalloon();
        return false;
    }

    protected final boolean onTap(int index) {
        HappeningOverlayItem item = items.get(index);
        boolean findBalloon;

        // findBalloon records whether the balloon is already a child of the map view, which
        // decides between updating its layout params and adding it as a view.
        if (this.balloon == null) {
            this.balloon = new HappeningBalloonView(this.mapView.getContext());
            findBalloon = false;
        } else {
            findBalloon = true;
        }

        List overlays = this.mapView.getOverlays();
        // Only one aura balloon is visible across overlays: every other AuraItemOverlay on this
        // view hides its own.
        if (overlays.size() > 1) {
            Iterator iter = overlays.iterator();
            while (iter.hasNext()) {
                Overlay oveItem = (Overlay) iter.next();
                if ((oveItem instanceof AuraItemOverlay) && oveItem != this) {
                    ((AuraItemOverlay) oveItem).hideBalloon();
                }
            }
        }

        this.balloon.setItem(item);

        // An empty channel name starts a channel fetch through the data manager, with a callback
        // that holds the balloon's snippet view.
        if ("".equals(item.getAura().getChannelName())) {
            TextView channelNameView = this.balloon.getSnippetView();
            Aura aura = item.getAura();

            if (channelNameView != null) {
                ChannelNameCallback fetchCallback = new ChannelNameCallback(this, channelNameView);
                DataManager.getInstance().execute(new FetchChannelAction(aura.getChannelId(), fetchCallback));
            }
        }

        // offset the anchor to the bottom middle of the marker picture
        MapView.LayoutParams params = new MapView.LayoutParams(-2, -2,
                item.getPoint(), 81);

        params.mode = 0;

        // Each tap installs a new listener bound to this tap's index; hideBalloon removes it
        // again.
        this.balloon.getMoreButton().setOnClickListener(
                new BalloonItemClickListener(this, index));
        this.balloon.setVisibility(View.VISIBLE);
        if (findBalloon) {
            this.balloon.setLayoutParams(params);
        } else {
            this.mapView.addView(this.balloon, params);
        }

        // The map pans to the tapped marker, and returning true tells the base overlay that the
        // tap was handled.
        this.mapController.animateTo(item.getPoint());

        return true;
    }

    public final void hideBalloon() {
        if (this.balloon != null) {
            // Drops the listener that held the last tapped index before hiding.
            this.balloon.getMoreButton().setOnClickListener(null);
            this.balloon.setVisibility(View.GONE);
        }
    }

    public final void showNearbyHappenings() {
        String message = new StringBuilder()
                .append("showNearbyHappenings: ").append("lat: ")
                .append(this.mapView.getMapCenter().getLatitudeE6())
                .append(" long: ")
                .append(this.mapView.getMapCenter().getLongitudeE6())
                .append(", latSpan: ").append(this.mapView.getLatitudeSpan())
                .append(" longSpan: ").append(this.mapView.getLongitudeSpan())
                .toString();

        AuraListCallback callback = new AuraListCallback(this);
        LatLong location = new LatLong(this.mapView.getMapCenter());

        // The view reports spans in microdegrees, and these are converted to degrees; for example,
        // a latitude span of 2500000 becomes 2.5.
        double latitudeSpan = this.mapView.getLatitudeSpan() / 1E6;
        double longitudeSpan = this.mapView.getLongitudeSpan() / 1E6;

        FetchHappeningsNearbyAction action = new FetchHappeningsNearbyAction(location, latitudeSpan, longitudeSpan, callback);
        DataManager.getInstance().execute(action);
    }

    @Override
    public final void onAuraAdded(Aura aura) {
        // When the map was opened from channel info, new auras trigger no fetch. Otherwise the
        // aura's channel is fetched and AuraChannelCallback receives it together with the aura.
        if (!this.map.isFromChannelInfo()) {
            AuraChannelCallback callback = new AuraChannelCallback(this, aura);
            DataManager.getInstance().execute(new FetchChannelAction(aura.getChannelId(), callback));
        }
    }

    @Override
    public final void onAuraRemoved(Aura aura) {
        // Auras are matched by aura id, not world id. Only the first match is removed, and a null
        // aura or id does nothing.
        if ((aura != null) && (aura.getAuraId() != null)) {
            String auraId = aura.getAuraId();
            for (int i = 0; i < this.items.size(); ++i) {
                if (auraId.equals(items.get(i).getAura().getAuraId())) {
                    removeItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public final void draw(Canvas c, MapView view, boolean b) {
        super.draw(c, view, b);

        int zoomLevel = view.getZoomLevel();
        // Keeps zoom at level 2 or above: after each draw, a lower level is reset to 2.
        if (zoomLevel < 2) {
            view.getController().setZoom(2);
        }
    }
}
