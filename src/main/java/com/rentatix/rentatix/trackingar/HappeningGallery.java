package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.GeoUtils;
import com.rentatix.rentatix.interfaces.AuraListener;
import com.rentatix.rentatix.interfaces.LocationListener2;
import com.devsmart.android.ui.HorizontalListView;

/**
 * Horizontal list of nearby auras that opens its parent drawer when a new aura is added nearby.
 */
public class HappeningGallery extends HorizontalListView
  implements AdapterView.OnItemSelectedListener, AuraListener, LocationListener2
{
  /**
   * Auras are kept sorted nearest first, capped at 50 items and 300 m.
   */
  final HappeningGallery$LocalHappeningList localHappenings = new HappeningGallery$LocalHappeningList(this);

  HappeningTrayAdapter adapter = new HappeningTrayAdapter(this);
  LatLong location;
  private boolean suppressAutoOpen;
  LatLong lastLoadedLocation;
  private DataManager dataManager;

  public HappeningGallery(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    a(this.adapter);
    this.location = DataManager.getInstance().getContentCache().getLastLocation();
    setOnItemSelectedListener(this);
    this.suppressAutoOpen = false;
    this.dataManager = DataManager.getInstance();
  }

  /**
   * Listeners are added on attach and removed on detach, so a detached gallery gets no updates.
   */
  @Override
  public void onAttachedToWindow()
  {
    registerNearbyListener();
    this.dataManager.getRepository().addAuraListener(this);
    this.dataManager.getContentCache().addLocationListener(this);
  }

  @Override
  public void onDetachedFromWindow()
  {
    this.dataManager.getRepository().removeAuraListener(this);
    this.dataManager.getContentCache().removeLocationListener(this);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    ((TrackingActivity)getContext()).showAura((Aura)this.localHappenings.get(position));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }

  /**
   * Does nothing without a known location. Records which location the last load used.
   */
  private void registerNearbyListener()
  {
    if (this.location != null)
    {
      AuraListCallback auraListCallback = new AuraListCallback(this, this.location);
      this.dataManager.execute(auraListCallback);
      this.lastLoadedLocation = this.location;
    }
  }

  public final boolean isEmpty()
  {
    return this.adapter.getCount() == 0;
  }

  public final void setSuppressAutoOpen(boolean suppress)
  {
    this.suppressAutoOpen = suppress;
  }

  @Override
  public final void onLocationChanged(LatLong newLocation)
  {
    // Compared with the last loaded location, not the previous fix, so slow drift still triggers a
    // reload after 20 m.
    this.location = newLocation;
    // reload nearby happenings only after moving more than 20 units; otherwise just re-sort
    if ((this.lastLoadedLocation == null) || (GeoUtils.distanceMeters(newLocation, this.lastLoadedLocation) > 20.0D))
      registerNearbyListener();
    else
      this.localHappenings.sortAndRefresh();
  }

  @Override
  public final void onAuraAdded(Aura aura)
  {
    openGalleryFor(aura);
  }

  /**
   * The parent must be a SlidingDrawer. It opens only for an aura actually accepted, when not
   * suppressed, closed and still.
   */
  public final void openGalleryFor(Aura aura)
  {
    SlidingDrawer slidingDrawer;
    if (this.localHappenings.addHappening(aura))
    {
      slidingDrawer = (SlidingDrawer)getParent();
      if ((!this.suppressAutoOpen) && (!slidingDrawer.isOpened()) && (!slidingDrawer.isMoving()))
      {
        slidingDrawer.setVisibility(0);
        slidingDrawer.animateOpen();
      }
    }
  }

  @Override
  public final void onAuraRemoved(Aura aura)
  {
    this.localHappenings.removeHappeningById(aura.getAuraId());
  }
}
