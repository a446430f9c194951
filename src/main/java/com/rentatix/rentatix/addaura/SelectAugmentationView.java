/*
 * Layout that exposes the text typed in its search field, turning an empty entry into null so
 * callers can test for no query with a null check.
 */
package com.rentatix.rentatix.addaura;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

public class SelectAugmentationView extends LinearLayout
{
   private static final Logger logger = new Logger("selectAug");
   
   public SelectAugmentationView(final Context context, final AttributeSet attrs)
   {
      super(context, attrs);
   }
   
   public final String getSearchText()
   {
      // The search field must be a descendant of this layout; otherwise findViewById returns null
      // and this line throws.
      String except = ((TextView) findViewById(R.id.rentatix_searchForAuraText)).getText().toString();
      
      if (except == null || "".equals(except))
      {
         except = null;
      }
      
      return except;
   }
}
