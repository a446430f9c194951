/*
 * Holds one augmentation built from JSON. The Jackson creator decodes an optional Base64 image
 * into a Bitmap, chooses the data URL, resolves the type from its name and derives a
 * height-to-width aspect ratio from the image. setImage recomputes the ratio whenever the image is
 * replaced, while setAspectRatio can override it directly. recycleImage frees the bitmap's pixel
 * memory and clears the reference, after which getImage returns null.
 */
package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.interfaces.BaseListener;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Augmentation2 extends BaseListener
{
   private final String name;
   
   private final String augmentationId;
   
   private String augDataUrl;
   
   private Bitmap image;
   
   private final AugmentationType augmentationType;
   
   private double aspectRatio = -1;
   
   private final boolean fixToPlane;
   
   private final boolean ignoreGravity;
   
   private boolean imageDecodeFailed = false;
   
   /**
    * Jackson fills each parameter from the JSON property named in its annotation and passes null
    * for any property that is absent; "_id" becomes the augmentation id.
    */
   @JsonCreator
   public Augmentation2(@JsonProperty("name") final String name, @JsonProperty("imageData") final String imageData,
      @JsonProperty("_id") final String augmentationIdInput, @JsonProperty("augDataUrl") final String augDataUrlInput,
      @JsonProperty("url") final String urlInput, @JsonProperty("augType") final String augType,
      @JsonProperty("fixToPlane") final Boolean fixToPlane, @JsonProperty("ignoreGravity") final Boolean ignoreGravity)
   {
      this.name = name;
      if (imageData != null)
      {
         // Flag 0 is Base64.DEFAULT. An OutOfMemoryError while decoding leaves image null and sets
         // imageDecodeFailed instead of aborting construction, but bytes BitmapFactory cannot
         // decode yield a null image without setting the flag.
         final byte[] decodedData = Base64.decode(imageData, 0);
         try
         {
            image = BitmapFactory.decodeByteArray(decodedData, 0, decodedData.length);
         }
         catch (OutOfMemoryError e)
         {
            imageDecodeFailed = true;
            image = null;
         }
      }
      augmentationId = augmentationIdInput;
      // augDataUrl takes priority over url; with neither present the field is the empty string, so
      // it is never null right after construction.
      if (augDataUrlInput != null)
      {
         augDataUrl = augDataUrlInput;
      }
      else if (urlInput != null)
      {
         augDataUrl = urlInput;
      }
      else
      {
         augDataUrl = "";
      }
      augmentationType = AugmentationType.fromName(augType);
      
      // Must run after both image and augmentationType are assigned, because the ratio depends on
      // each of them.
      updateAspectRatio();
      
      this.fixToPlane = (fixToPlane != null) ? fixToPlane : false;
      // This defaults from the resolved this.fixToPlane rather than the parameter, so JSON with
      // fixToPlane true and no ignoreGravity gives ignoreGravity true.
      this.ignoreGravity = (ignoreGravity != null) ? ignoreGravity : this.fixToPlane;
   }
   
   /**
    * The ratio is height over width; for example, a 200-wide, 100-high image gives 0.5. The value
    * -1 marks no usable ratio: a missing image, a ModelAGF augmentation or a zero dimension.
    */
   private void updateAspectRatio()
   {
      if (image == null || augmentationType == AugmentationType.ModelAGF)
      {
         aspectRatio = -1;
      }
      else if (image.getWidth() != 0 && image.getHeight() != 0)
      {
         aspectRatio = (double) image.getHeight() / image.getWidth();
      }
      else
      {
         aspectRatio = -1;
      }
   }
   
   /**
    * The overriding value holds only until the next setImage call recomputes the ratio.
    */
   public void setAspectRatio(final double aspectRatio)
   {
      this.aspectRatio = aspectRatio;
   }
   
   public final String getName()
   {
      return name;
   }
   
   public final Bitmap getImage()
   {
      return image;
   }
   
   /**
    * Excluded from JSON binding. It recomputes the ratio for the new bitmap and does not recycle
    * the one it replaces.
    */
   @JsonIgnore
   public void setImage(final Bitmap image)
   {
      this.image = image;
      updateAspectRatio();
   }
   
   public final String getAugmentationId()
   {
      return augmentationId;
   }
   
   public final String getAugDataUrl()
   {
      return augDataUrl;
   }
   
   public final boolean isFixToPlane()
   {
      return fixToPlane;
   }
   
   public final boolean isIgnoreGravity()
   {
      return ignoreGravity;
   }
   
   public void setAugDataUrl(final String augDataUrl)
   {
      this.augDataUrl = augDataUrl;
   }
   
   public final AugmentationType getAugmentationType()
   {
      return augmentationType;
   }
   
   public final double getAspectRatio()
   {
      return aspectRatio;
   }
   
   public final boolean isImageDecodeFailed()
   {
      return imageDecodeFailed;
   }
   
   /**
    * Once image is null, repeated calls do nothing. The aspect ratio keeps its last value.
    */
   public final void recycleImage()
   {
      if (image != null)
      {
         image.recycle();
         image = null;
      }
   }
}
