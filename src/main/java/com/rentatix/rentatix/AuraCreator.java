/*
 * Lets Android rebuild Aura objects from a Parcel and allocate empty Aura arrays of a given size.
 */
package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

final class AuraCreator implements Parcelable.Creator 
{
     public final Object createFromParcel(Parcel in) 
     {
         return new Aura(in);
     }

     public final Object[] newArray(int size) 
     {
         return new Aura[size];
     }
 }
