/*
 * Parcelable creator that rebuilds Channel objects from a Parcel and allocates Channel arrays of
 * the requested size when Android unmarshals them.
 */
package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator
    implements Parcelable.Creator
{
    ChannelCreator()
    {
    }

    @Override
    public final Object createFromParcel(final Parcel parcel)
    {
        return new Channel(parcel);
    }

    @Override
    public final Object[] newArray(final int size)
    {
        return new Channel[size];
    }
}
