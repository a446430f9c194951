/*
 * Process-wide, lazily created holder for the add-augmentation flow: crop data, the chosen
 * augmentation, channel details, location, the anywhere flag, corner positions, scale and
 * rotation. Screens share it through getInstance. reset recycles the held crop data and
 * augmentation bitmap before dropping the instance, so code still holding the old object sees
 * recycled bitmaps.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.data.CroppedPhoto;

public final class SelectionState
{
   /**
    * Null until set; once set through setAugmentationCorners it always holds 9 values.
    */
   private double[] augmentationCorners;

   private CroppedPhoto augmentationsData;
   
   private Augmentation2 augmentation;

   private String channelName;

   private String imageUrl;

   private String channelUrl;

   private LatLong location;

   private boolean anywhere;

   private VideoMetadata resultItem;
   
   private double scale;

   private double rotation;


   protected static SelectionState instance = null;


   /**
    * Returns the single instance of SelectionState.
    *
    * @return The instance.
    */
   public static SelectionState getInstance() throws IllegalArgumentException
   {
      // Do lazy instantiation
      if (instance == null)
      {
         instance = new SelectionState();
      }
      return instance;
   }
   
   /**
    * Call to destroy the SelectionState object. Other objects may have handles to the old SelectionState.
    */
   public static void reset()
   {
      // Recycling happens before the reference is dropped, and the next getInstance returns a
      // fresh object with default fields.
      if (instance != null)
      {
         if (instance.augmentationsData != null)
         {
            instance.augmentationsData.recycle();
         }
         if (instance.augmentation != null)
         {
            instance.augmentation.recycleImage();
         }
         instance = null;
      }
   }

   public final CroppedPhoto getAugmentationsData()
   {
      return augmentationsData;
   }

   public final void setAugmentationsData(final CroppedPhoto augmentationsData)
   {
      this.augmentationsData = augmentationsData;
   }

   /**
    * Returns the crop data's rotation value and throws NullPointerException when no crop data is
    * set.
    */
   public final int getAugmentationCount()
   {
      return augmentationsData.getRotation();
   }

   public final String getChannelName()
   {
      return channelName;
   }

   public final void setChannelName(final String channelName)
   {
      this.channelName = channelName;
   }

   public final Augmentation2 getAugmentation()
   {
      return augmentation;
   }

   public final void setAugmentation(final Augmentation2 augmentation)
   {
      this.augmentation = augmentation;
   }
   
   public final double[] getAugmentationCorners()
   {
      return augmentationCorners;
   }
   
   /**
    * A 12-value array is cut to 9 by keeping indices 0–5 and 9–11; for example, target index 6
    * reads source 9 and index 8 reads source 11. A 9-value array is stored as given and shared
    * with the caller, and any other length throws.
    */
   public final void setAugmentationCorners(final double[] augmentationCorners)
   {
      if (augmentationCorners == null)
      {
         throw new NullPointerException("Position must not be null");
      }
      if (augmentationCorners.length == 12)
      {
         this.augmentationCorners = new double[9];
         for (int i = 0; i < (this.augmentationCorners.length); i++)
         {
            if (i < 6)
            {
               this.augmentationCorners[i] = augmentationCorners[i];
            }
            else
            {
               this.augmentationCorners[i] = augmentationCorners[i + 3];
            }
         }
      }
      else if (augmentationCorners.length == 9)
      {
         this.augmentationCorners = augmentationCorners;
      }
      else
      {
         throw new IllegalArgumentException("Position must be an array of 9 or 12 points");
      }
   }

   public final void clearResultItem()
   {
      resultItem = null;
   }

   public final boolean isComplete()
   {
      // An augmentation without a server id counts as incomplete; anywhere mode makes imageUrl
      // optional.
      return channelName != null && augmentation != null && augmentation.getAugmentationId() != null
            && (anywhere || imageUrl != null);
   }

   /**
    * @return the imageUrl
    */
   public final String getImageUrl()
   {
      return imageUrl;
   }

   /**
    * @param imageUrl the imageUrl to set
    */
   public final void setImageUrl(final String imageUrl)
   {
      this.imageUrl = imageUrl;
   }

   /**
    * @return the channelUrl
    */
   public final String getChannelUrl()
   {
      return channelUrl;
   }

   /**
    * @param channelUrl the channelUrl to set
    */
   public final void setChannelUrl(final String channelUrl)
   {
      this.channelUrl = channelUrl;
   }

   /**
    * @return the location
    */
   public final LatLong getLocation()
   {
      return location;
   }

   /**
    * @param location the location to set
    */
   public final void setLocation(final LatLong location)
   {
      this.location = location;
   }

   /**
    * @return the anywhere
    */
   public final boolean isAnywhere()
   {
      return anywhere;
   }

   /**
    * @param anywhere the anywhere to set
    */
   public final void setAnywhere(final boolean anywhere)
   {
      this.anywhere = anywhere;
   }
   

   public final void setScale(final double scale)
   {
      this.scale = scale;
   }
   
   public final void resetRotation()
   {
      rotation = 0.0;
   }
}
