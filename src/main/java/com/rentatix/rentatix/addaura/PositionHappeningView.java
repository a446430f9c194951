/*
 * View stack for the positioning screen that lets the activity enable or disable its create
 * button.
 */
package com.rentatix.rentatix.addaura;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ui.ViewStackController;

public class PositionHappeningView extends ViewStackController {
   public PositionHappeningView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public PositionHappeningView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * PositionAuraActivity disables the button while an augmentation is being placed.
    */
   public final void setCreateEnabled(boolean enabled) {
      ((Button) findViewById(R.id.rentatix_createHappeningButton)).setEnabled(enabled);
   }
}
