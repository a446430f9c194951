/*
 * Re-enables the create control on the position screen and reveals the move/rotate button only for
 * a ModelAGF augmentation that is not fixed to a plane.
 */
package com.rentatix.rentatix.addaura;

import android.view.View;
import android.widget.ImageButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AugmentationType;

final class ShowMoveRotateRunnable implements Runnable
{
   final PositionAuraActivity activity;
   
   ShowMoveRotateRunnable(PositionAuraActivity activity)
   {
      this.activity = activity;
   }
   
   @Override
   public final void run()
   {
      activity.happeningView.setCreateEnabled(true);
      
      // only enable drag to pan if it is a model aug
      if (activity.state.getAugmentation().getAugmentationType() == AugmentationType.ModelAGF
         && !activity.state.getAugmentation().isFixToPlane())
      {
         // Other augmentations leave the button's visibility as it already was; nothing here hides
         // it.
         ImageButton button = (ImageButton) activity.findViewById(R.id.rentatix_moveRotateButton);
         button.setVisibility(View.VISIBLE);
      }
   }
}
