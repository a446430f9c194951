/*
 * Horizontal strip of nearby Aura happenings held in a LocalHappeningList that stays in comparator
 * order, capped at 50 entries and limited to auras within 300 of the current location by
 * GeoUtils.distanceMeters. Repository aura callbacks add or remove entries; an accepted add opens
 * the parent SlidingDrawer unless suppressed, and removing the last entry closes and hides it.
 * Location changes either execute a new AuraListCallback for the current location or just re-sort,
 * and selecting an item asks the hosting TrackingActivity to show that aura.
 */
package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class HappeningGallery extends HorizontalListView
  implements AdapterView.OnItemSelectedListener, AuraListener, LocationListener2
{
  final LocalHappeningList localHappenings = new LocalHappeningList(this);

  HappeningTrayAdapter adapter = new HappeningTrayAdapter(this);
  LatLong location;
  private boolean suppressAutoOpen;
  LatLong lastLoadedLocation;
  private DataManager dataManager;

  public HappeningGallery(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    a(this.adapter);
    this.location = DataManager.getInstance().getContentCache().getLatLong();
    setOnItemSelectedListener(this);
    this.suppressAutoOpen = false;
    this.dataManager = DataManager.getInstance();
  }

  @Override
  public void onAttachedToWindow()
  {
    // Each attach registers with the repository and content cache and, when a location is known,
    // starts a new nearby load; detach unregisters both listeners.
    registerNearbyListener();
    this.dataManager.getRepository().addAuraListener(this);
    this.dataManager.getContentCache().addListener(this);
  }

  @Override
  public void onDetachedFromWindow()
  {
    this.dataManager.getRepository().removeAuraListener(this);
    this.dataManager.getContentCache().removeListener(this);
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
   * Does nothing without a location; otherwise queues an AuraListCallback on the DataManager and
   * records the location as lastLoadedLocation, the reference point for the 20-unit check in
   * onLocationChanged.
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

  public final void openGalleryFor(Aura aura)
  {
    SlidingDrawer slidingDrawer;
    // addHappening returns false for rejected auras, so duplicate, distant or location-less auras
    // never reopen the drawer; the parent must be a SlidingDrawer.
    if (this.localHappenings.addHappening(aura))
    {
      slidingDrawer = (SlidingDrawer)getParent();
      if ((!this.suppressAutoOpen) && (!slidingDrawer.isOpened()) && (!slidingDrawer.isMoving()))
      {
        slidingDrawer.setVisibility(View.VISIBLE);
        slidingDrawer.animateOpen();
      }
    }
  }

  @Override
  public final void onAuraRemoved(Aura aura)
  {
    this.localHappenings.removeHappeningById(aura.getAuraId());
  }

  /**
   * ArrayList kept in ascending comparator order, with uuidSet mirroring the ids it holds so
   * duplicates are rejected by a set lookup, and thumbnailCache holding soft references to scaled
   * icons keyed by the same ids.
   */
  static class LocalHappeningList extends ArrayList<Aura>
  {
    private final int MAX_DISPLAYED_HAPPENINGS;
    private final int MAX_HAPPENING_DISTANCE;
    private final Comparator<Object> nearestHappeningComparator;
    private final Set<String> uuidSet;
    private final Map<String, Reference<Drawable>> thumbnailCache;
    final HappeningGallery gallery;

    @Override
    public boolean add(Aura aura)
    {
      // Routes add(Aura) through addHappening so it obeys the same distance, duplicate and
      // capacity rules.
      return addHappening(aura);
    }

    public LocalHappeningList(HappeningGallery happeningGallery)
    {
      this.gallery = happeningGallery; this.MAX_DISPLAYED_HAPPENINGS = 50; this.MAX_HAPPENING_DISTANCE = 300; this.nearestHappeningComparator = new AuraDistanceComparator(this);

      this.uuidSet = new HashSet(50);
      this.thumbnailCache = new HashMap(50);
    }

    public final void sortAndRefresh()
    {
      Collections.sort(this, this.nearestHappeningComparator);
      this.gallery.adapter.notifyDataSetChanged();
    }

    public final boolean addHappening(Aura aura)
    {
      boolean bool = false;
      // Rejects when either location is missing, the aura is more than 300 from the gallery's
      // current location, or its id is already held.
      if ((aura.getLocation() == null) || (this.gallery.location == null) || (GeoUtils.distanceMeters(aura.getLocation(), this.gallery.location) > 300.0D) || (this.uuidSet.contains(aura.getAuraId())))
      {
        return bool;
      }
      if (size() >= 50)
      {
        // list is full: only accept happenings nearer than the farthest one, which is dropped
        if (this.nearestHappeningComparator.compare(aura, get(size() - 1)) >= 0)
          return bool;
        // The evicted aura's uuid and thumbnail go with it, so it can be added back later.
        removeHappeningById(get(49).getAuraId());
      }
      this.uuidSet.add(aura.getAuraId());
      // Finds the first entry the new aura compares less than or equal to, steps back before it
      // and inserts there, so ties go ahead of existing equals; if none qualifies the aura is
      // appended. E.g. keys [10, 20, 30] with a new 20 insert at index 1.
      ListIterator<Aura> listIterator = listIterator();
      while (listIterator.hasNext())
      {
        if (this.nearestHappeningComparator.compare(aura, listIterator.next()) <= 0)
        {
          listIterator.previous();
          break;
        }
      }
      listIterator.add(aura);
      this.gallery.adapter.notifyDataSetChanged();
      return true;
    }

    public final boolean removeHappeningById(String auraId)
    {
      for (Iterator<Aura> iterator = iterator(); iterator.hasNext();)
      {
        Aura aura = iterator.next();
        if (!aura.getAuraId().equals(auraId))
          continue;
        // ArrayList.remove(Object) takes out the first element equal to this aura; only the first
        // matching id is handled before the loop exits.
        if (super.remove(aura))
        {
          this.uuidSet.remove(auraId);
          this.thumbnailCache.remove(auraId);
          this.gallery.adapter.notifyDataSetChanged();
          // Emptying the list closes and hides the drawer; the next accepted add shows it again
          // unless auto-open is suppressed.
          if (isEmpty())
          {
            SlidingDrawer slidingDrawer = (SlidingDrawer)this.gallery.getParent();
            slidingDrawer.animateClose();
            slidingDrawer.setVisibility(View.GONE);
          }
          return true;
        }
        break;
      }
      return false;
    }

    @Override
    public void clear()
    {
      super.clear();
      this.uuidSet.clear();
      this.thumbnailCache.clear();
      this.gallery.adapter.notifyDataSetChanged();
    }

    public final Drawable getThumbnail(int position)
    {
      Aura aura = (Aura)get(position);
      Reference reference = (Reference)this.thumbnailCache.get(aura.getAuraId());
      Drawable drawable;
      // Rebuilds the 100x100 icon when no entry exists or the soft reference was cleared under
      // memory pressure, then caches it under the aura id.
      if ((reference == null) || (reference.get() == null))
      {
        drawable = aura.getScaledIconDrawable(this.gallery.getContext(), 100, 100);
        this.thumbnailCache.put(aura.getAuraId(), new SoftReference(drawable));
      }
      else
      {
        drawable = (Drawable)reference.get();
      }
      return drawable;
    }
  }
}
