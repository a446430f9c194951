/*
 * Supplies the rows of the channel list shown by a ChannelsListActivity, reading each row's
 * Channel by position from the activity's channels list. getView reuses or inflates a row, then
 * fills in the name, optional description, thumbnail, rating and an aura-count line, and sets the
 * row's checked state. A subscription checkbox is shown only when the activity does not require
 * login and the channel is not the user's own, and each bind attaches a CheckClickListener that
 * carries the row position back to the activity.
 */
package com.rentatix.rentatix.channellist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ui.CheckableLinearLayout;

public final class ChannelListAdapter extends BaseAdapter {
    @Override
    public final boolean isEnabled(int i) {
        return true;
    }

    private final LayoutInflater inflater;
    /**
     * Package-visible so CheckClickListener can reach the activity's list view, dialog, pending
     * flag and subscription toggle.
     */
    final ChannelsListActivity activity;

    public ChannelListAdapter(final ChannelsListActivity channellistactivity) {
        super();
        activity = channellistactivity;
        inflater = LayoutInflater.from(activity);
    }

    public final int getCount() {
        // The count follows the activity's list directly, and getView indexes that same list by
        // position.
        return activity.channels.size();
    }

    public final Object getItem(final int i) {
        return this;
    }

    public final long getItemId(final int i) {
        return i;
    }

    public final View getView(final int i, final View view, final ViewGroup viewgroup) {
        final View view14;
        // A recycled row is refilled in place, so every field below must be set on every bind.
        if (view == null) {
            // The casts to CheckableLinearLayout below need this layout's root to be of that type.
            view14 = inflater.inflate(R.layout.rentatix_listviewlayout, null);
        } else {
            view14 = view;
        }
        final TextView textview = (TextView) view14.findViewById(R.id.rentatix_list_text);
        final TextView textview1 = (TextView) view14.findViewById(R.id.rentatix_description_text);
        final CompoundButton checkbox = (CompoundButton) view14.findViewById(R.id.rentatix_list_checkbox);
        final ImageView imagethumb = (ImageView) view14.findViewById(R.id.rentatix_icon);
        final RatingBar ratingbar = (RatingBar) view14.findViewById(R.id.rentatix_small_ratingbar);
        final TextView textcount = (TextView) view14.findViewById(R.id.rentatix_aura_count);
        final Channel c = activity.channels.get(i);
        // Example: 1 gives "1 Aura", 3 gives "3 Auras", and a non-empty distance text is added
        // after ", ".
        final int count = c.getAuraCount();
        final String distancetext = c.getDistanceText();
        final StringBuilder sb = new StringBuilder();
        sb.append(count) ;
        sb.append(( count == 1 ? " Aura" : " Auras"));
        final StringBuilder sb2 = new StringBuilder(sb.toString());
        if(!"".equals(distancetext))
        {
            sb2.append(", ");
            sb2.append(distancetext);
        }
        textcount.setText(sb2.toString());
        imagethumb.setImageDrawable(c.getThumbnail(viewgroup.getContext()));
        // The checkbox and the row's checked state both follow the channel's subscription only for
        // channels the user may toggle.
        if(!activity.isLoginRequired() && (!ChannelsListActivity.isOwnChannel(c)))
        {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(c.checkSubscribed());
            ((CheckableLinearLayout)view14).setChecked(c.checkSubscribed());

            // A new listener per bind captures the current position, so a recycled checkbox
            // reports the right channel.
            checkbox.setOnClickListener(new CheckClickListener(this, i));
        } else
        {
            // Channels without a checkbox are drawn as checked.
            checkbox.setVisibility(View.GONE);
            ((CheckableLinearLayout)view14).setChecked(true);
        }


        textview.setText(c.getChannelName());
        // The description line is hidden when it is null or empty, so an old row's text is not
        // left showing.
        if(c.getDescription() != null && c.getDescription().length() > 0)
        {
            textview1.setVisibility(View.VISIBLE);
            textview1.setText(c.getDescription());
        } else
        {
            textview1.setVisibility(View.GONE);
        }

        ratingbar.setRating(c.getRating());
        return (view14);
    }
}
