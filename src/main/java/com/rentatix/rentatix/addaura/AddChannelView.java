/*
 * Layout holding the new channel's preview image, title and description fields. Its getters turn
 * empty input into null.
 */
package com.rentatix.rentatix.addaura;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public class AddChannelView extends LinearLayout {
   public AddChannelView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public final void setPreview(Drawable d) {
      ((ImageView)this.findViewById(R.id.rentatix_preview)).setImageDrawable(d);
   }

   /**
    * Returns null instead of "" so callers can test for a missing title with a single null check.
    */
   public final String getTitle() {
      String title = ((TextView)this.findViewById(R.id.rentatix_title)).getText().toString();
      if(title == null || "".equals(title)) {
         title = null;
      }

      return title;
   }

   /**
    * Same empty-to-null rule as getTitle, applied to the description field.
    */
   public final String getDescription() {
      String description = ((TextView)this.findViewById(R.id.rentatix_description)).getText().toString();
      if(description == null || "".equals(description)) {
         description = null;
      }

      return description;
   }
}
