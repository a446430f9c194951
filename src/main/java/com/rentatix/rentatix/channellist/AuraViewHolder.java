/*
 * Caches one aura row's views so a recycled row is rebound without new findViewById lookups.
 */
package com.rentatix.rentatix.channellist;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AuraViewHolder {

    /**
     * Set only on expanded rows that show sharing; null on all others.
     */
    Button shareButton;
    TextView titleText;
    final AuraListAdapter owner;
    ImageView iconView;
    TextView distanceText;

    private AuraViewHolder(AuraListAdapter adapter) {
        owner = adapter;
    }


    /**
     * The byte argument is ignored and only passed on to the private constructor.
     */
    AuraViewHolder(AuraListAdapter adapter, byte b) {
        this(adapter);
    }

}
