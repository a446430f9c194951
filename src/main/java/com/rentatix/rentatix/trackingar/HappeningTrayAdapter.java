package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.GeoUtils;

/**
 * Adapter for the items shown in the happening tray.
 */
public final class HappeningTrayAdapter extends BaseAdapter {

    final HappeningGallery gallery;

    /**
     * @param gallery The gallery whose happenings are shown.
     */
    public HappeningTrayAdapter(HappeningGallery gallery) {
        super();
        this.gallery = gallery;
    }

    /**
     * @return The item count for this adapter.
     */
    @Override
    public final int getCount() {
        return gallery.localHappenings.size();
    }

    /**
     * @param position The item position.
     * @return The position itself.
     */
    @Override
    public final Object getItem(int position) {
        // Items are identified by their position; the Aura is read straight from the gallery in
        // getView.
        return position;
    }

    /**
     * @param position
     * @return The ID for the item at value position.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Sets up the World item for drawing in the tray.
     * 
     * @param position Index into the list of local happenings of the gallery.
     * @param convertView A recycled view, or null.
     * @param parent
     * @return A View object of the recycled layout, now set up for the item.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        if (layout == null) {
            LayoutInflater inflater = (LayoutInflater) gallery.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.rentatix_happeningtrayitem, null);
        }
        final Aura world = (Aura) gallery.localHappenings.get(position);
        if (world != null) {

            ImageView image = (ImageView) layout
                    .findViewById(R.id.rentatix_worldimage);
            TextView caption = (TextView) layout
                    .findViewById(R.id.rentatix_caption);
            // Without both locations the caption ends in a bare " - ".
            String distanceMeters = "";
            // set the distance if location is available, empty otherwise
            if (world.getLocation() != null && gallery.location != null) {
                final long distance = Math.round(GeoUtils.distanceMeters(
                        world.getLocation(), gallery.location));
                distanceMeters = distance + "m";
            }
            if (image != null) {
                image.setImageDrawable(gallery.localHappenings
                        .getThumbnail(position));

                String captionStr = "";

                // The character limit shrinks as the text size grows: at 20 px it is round(100/20)
                // = 5.
                int maxStringLength = Math.round(100
                        / caption.getTextSize());
                String name = world.getAuraName();
                // A name at the limit or longer is cut to limit-2 characters plus "...", for
                // example 5 gives 3 characters. At a limit of 4 or less the caption is left empty.
                if (name.length() < maxStringLength) {
                    captionStr = name + " - " + distanceMeters;
                } else if (maxStringLength > 4) {
                    captionStr = name.substring(0,
                            maxStringLength - 2)
                            + "...- " + distanceMeters;
                } else {
                    // string too long and too small, we'll keep the string
                    // empty
                    captionStr = "";
                }

                caption.setText(captionStr);
            }
        }
        return layout;
    }

}
