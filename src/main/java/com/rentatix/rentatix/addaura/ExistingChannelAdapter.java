/*
 * Builds a row view for each channel in the activity's channel list, showing its name, owner user
 * name and, when icon data is present, a thumbnail. The row count and each row's channel come
 * straight from the activity's list, so the list must be updated before the adapter is notified.
 */
package com.rentatix.rentatix.addaura;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;

/**
 * Adapter for existing channels.
 *
 * It describes how to display the entries in the channel list.
 */
public final class ExistingChannelAdapter extends BaseAdapter {

  private final LayoutInflater inflater;
  final ExistingChannelActivity activity;

  public ExistingChannelAdapter(ExistingChannelActivity activity) {
    this.activity = activity;
    inflater = LayoutInflater.from(this.activity);
  }

  @Override
  public final int getCount() {
    return activity.channels.size();
  }

  @Override
  public final Object getItem(int position) {
    // Returns the adapter itself instead of the channel, so code that needs a channel for a row
    // must read the activity's list by position.
    return this;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row view is reused as is; only a missing one is inflated from the cell layout.
    if (convertView == null) {
      convertView = inflater.inflate((R.layout.rentatix_existingchannelcell), null);
    }

    TextView tv = (TextView) convertView.findViewById((R.id.rentatix_list_text));
    TextView tv2 = (TextView) convertView.findViewById((R.id.rentatix_username_text));
    ImageView iv = (ImageView) convertView.findViewById((R.id.rentatix_icon));

    Channel channel = activity.channels.get(position);
    // The thumbnail is only set when the channel has icon data; the icon view is made visible in
    // both cases.
    if (channel.getIconImageData() != null) {
      Drawable thumbnail = channel.getThumbnail(parent.getContext());
      iv.setImageDrawable(thumbnail);
    }
    iv.setVisibility(View.VISIBLE);

    tv.setText(channel.getChannelName());
    tv2.setText(channel.getOwnerUsername());

    return convertView;
  }
}
