package com.rentatix.rentatix.application;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates LaunchOptions objects from parcels.
 */
/*package*/final class LaunchOptionsCreator implements Parcelable.Creator {
      /**
        * Accepts the parcel and unpacks the data.
        *
        * @param in
        *            the parcel
        * @return the unpacked data
        */
       @Override
       public final Object createFromParcel(Parcel in) {
             // Reads the parcel in the order LaunchOptions writes it.
             return new LaunchOptions(in);
       }

       /**
        * Create an array of the objects requested.
        *
        * @param size
        *            the array expected to be created
        * @return the new array
        */
       @Override
       public final Object[] newArray(int size) {
             // Returns an array of nulls of the requested size, as the Parcelable creator contract
             // expects.
             return new LaunchOptions[size];
       }
}
