/*
 * Builds the rows of a channel's aura list from Aura items. A null item is drawn as a short spacer
 * row. At most one position is expanded at a time. An expanded row gets its own layout with a
 * scaled icon and, for a logged-in user who owns or subscribes to the channel, a share button that
 * opens the activity's dialog 1. getItemViewType and getViewTypeCount keep aura rows and spacer
 * rows in separate recycling pools.
 */
package com.rentatix.rentatix.channellist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

import java.util.List;

final class AuraListAdapter extends ArrayAdapter<Aura> {

    /**
     * Holds the holder of the row built most recently; each getView call overwrites it, so it
     * never refers to any other row.
     */
    AuraViewHolder holder;
    final ChannelInfoActivity activity;
    /**
     * -1 means no row is expanded; any other value is the adapter position drawn with the expanded
     * layout.
     */
    private int expandedPosition = -1;

    public AuraListAdapter(ChannelInfoActivity activity, Context context, List<Aura> auras) {
        super(context, R.layout.rentatix_anywhereslistviewlayout, auras);
        this.activity = activity;
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        // A list whose only item is a null spacer counts as empty, so the list's empty view shows
        // instead of one blank row.
        return getCount() == 0 || getCount() == 1 && getItem(0) == null;
    }

    /**
     * Tapping the expanded row again collapses it, and tapping any other row moves the expansion
     * there. For example, with 3 expanded, toggle(3) gives -1 and toggle(5) gives 5. Only the
     * field changes; rows redraw on the next getView.
     */
    public final void toggleExpanded(int position) {
        if (position == expandedPosition) {
            expandedPosition = -1;
        } else {
            expandedPosition = position;
        }
    }

    public final int getExpandedPosition() {
        return expandedPosition;
    }

    @Override
    public final View getView(int position, View auraView, ViewGroup parent) {
        Aura aura = getItem(position);
        if (aura != null) {
            boolean needsInitialization;
            // The expanded row is always inflated anew, even when a recycled view is passed in,
            // because its layout differs from a normal row.
            if (position == expandedPosition) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                auraView = inflater.inflate(R.layout.rentatix_happeninglistlayoutexpanded, null);
                holder = new AuraViewHolder(this, (byte) 0);
                holder.titleText = (TextView) auraView.findViewById(R.id.rentatix_list_text);
                holder.distanceText = (TextView) auraView.findViewById(R.id.rentatix_distance_text);
                holder.iconView = (ImageView) auraView.findViewById(R.id.rentatix_icon);
                // The share button is wired and made visible only when logged in and the channel
                // is the user's own or subscribed; otherwise shareButton stays null.
                if (DataManager.getInstance().getSession().isLoggedIn()
                        && (activity.isOwnChannel() || activity.channel.checkSubscribed())) {
                    holder.shareButton = (Button) auraView.findViewById(R.id.rentatix_share_aura_button);
                    holder.shareButton.setOnClickListener(new ShareAuraClickListener(this));
                    auraView.findViewById(R.id.rentatix_share_aura_button_linear_layout).setVisibility(View.VISIBLE);
                }

                auraView.setTag(holder);
                needsInitialization = true;
            } else if (auraView != null && auraView.getId() == R.id.rentatix_row_layout) {
                holder = (AuraViewHolder) auraView.getTag();
                needsInitialization = false;
            } else {
                // There is no usable recycled view, so a normal row is inflated and its views are
                // cached in a new holder.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                auraView = inflater.inflate(R.layout.rentatix_happeninglistlayout, null);
                holder = new AuraViewHolder(this, (byte) 0);
                holder.titleText = (TextView) auraView.findViewById(R.id.rentatix_list_text);
                holder.distanceText = (TextView) auraView.findViewById(R.id.rentatix_distance_text);
                holder.iconView = (ImageView) auraView.findViewById(R.id.rentatix_icon);
                auraView.setTag(holder);
                needsInitialization = false;
            }

            if (aura.hasIcon()) {
                // Expanded rows get the icon scaled to 300 by 225, while normal rows use the plain
                // icon drawable; rows without an icon are cleared so a recycled view shows no
                // stale image.
                holder.iconView.setImageDrawable(needsInitialization ? aura.getScaledIconDrawable(parent.getContext(),
                        300, 225) : aura.getIconDrawable(parent.getContext()));
            } else {
                holder.iconView.setImageDrawable(null);
            }

            // A new listener is set on every bind, so a recycled row never keeps one from an
            // earlier binding.
            holder.iconView.setOnTouchListener(new AuraTouchListener(this));
            holder.iconView.setVisibility(View.VISIBLE);
            holder.titleText.setText(aura.getAuraName());
            // The distance line is hidden with GONE when the aura has no location, so it takes no
            // space in the row.
            if (aura.getLocation() != null) {
                holder.distanceText.setText(aura.getDistanceText());
                holder.distanceText.setVisibility(View.VISIBLE);
            } else {
                holder.distanceText.setVisibility(View.GONE);
            }
        } else {
            // Empty spacer row
            auraView = new View(parent.getContext());
            // The spacer fills the parent's width (-1 is MATCH_PARENT) and is 30 pixels tall.
            auraView.setLayoutParams(new AbsListView.LayoutParams(-1, 30));
        }

        return auraView;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is an aura row and type 1 is a null spacer, so a spacer view is never passed back
        // for an aura row.
        return (Aura) getItem(position) != null ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        // This must match the number of types that getItemViewType returns, here 0 and 1.
        return 2;
    }
}
