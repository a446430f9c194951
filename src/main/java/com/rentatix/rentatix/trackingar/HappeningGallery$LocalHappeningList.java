package com.rentatix.rentatix.trackingar;

import android.graphics.drawable.Drawable;
import android.widget.SlidingDrawer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.application.GeoUtils;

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

/**
 * List of auras kept sorted by distance, with a uuid set to reject duplicates and a soft-reference
 * thumbnail cache.
 */
class HappeningGallery$LocalHappeningList extends ArrayList<Aura>
{
  private final int MAX_DISPLAYED_HAPPENINGS;
  private final int MAX_HAPPENING_DISTANCE;
  private final Comparator<Aura> nearestHappeningComparator;
  private final Set<String> uuidSet;
  private final Map<String, Reference<Drawable>> thumbnailCache;
  final HappeningGallery gallery;

  @Override
  public boolean add(Aura aura)
  {
    return addHappening(aura);
  }

  public HappeningGallery$LocalHappeningList(HappeningGallery happeningGallery)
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
    // Rejects an aura with no location, when the gallery location is unknown, beyond 300 m, or
    // already listed.
    if ((aura.getLocation() == null) || (this.gallery.location == null) || (GeoUtils.distanceMeters(aura.getLocation(), this.gallery.location) > 300.0D) || (this.uuidSet.contains(aura.getAuraId())))
    {
      return bool;
    }
    if (size() >= 50)
    {
      // list is full: only accept happenings nearer than the farthest one, which is dropped
      if (this.nearestHappeningComparator.compare(aura, get(size() - 1)) >= 0)
        return bool;
      // The evicted aura's uuid and thumbnail stay in their sets, so it cannot be added back
      // later.
      remove(get(49));
    }
    this.uuidSet.add(aura.getAuraId());
    ListIterator<Aura> listIterator = listIterator();
    while (listIterator.hasNext())
    {
      // The new aura goes before the first item at an equal or greater distance, which keeps the
      // list sorted.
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
      if (super.remove(aura))
      {
        this.uuidSet.remove(auraId);
        this.thumbnailCache.remove(auraId);
        this.gallery.adapter.notifyDataSetChanged();
        // Removing the last aura closes the drawer and hides it with GONE.
        if (isEmpty())
        {
          SlidingDrawer slidingDrawer = (SlidingDrawer)this.gallery.getParent();
          slidingDrawer.animateClose();
          slidingDrawer.setVisibility(8);
        }
        return true;
      }
      // Ids are unique, so the search stops at the first match even if removal fails.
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

  /**
   * Icons are built at 100x100 and held softly; a cleared reference rebuilds the icon on next use.
   */
  public final Drawable getThumbnail(int position)
  {
    Aura aura = (Aura)get(position);
    Reference reference = (Reference)this.thumbnailCache.get(aura.getAuraId());
    Drawable drawable;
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
