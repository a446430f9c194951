/*
 * Saves the chosen position. It disables the create control and reads the scaled corners from the
 * tracker. With no corners it shows an error and re-enables the control; otherwise it stores them
 * in the shared state and finishes with RESULT_OK.
 */
package com.rentatix.rentatix.addaura;

import android.app.Activity;
import android.view.View;

import com.rentatix.rentatix.R;

final class SaveCornersListener implements View.OnClickListener
{
   final PositionAuraActivity activity;
   
   SaveCornersListener(PositionAuraActivity activity)
   {
      this.activity = activity;
   }
   
   @Override
   public final void onClick(final View view)
   {
      activity.happeningView.setCreateEnabled(false);
      final double[] corners = activity.tracker.getFixedAugmentationCornersScaled();
      
      if (corners == null)
      {
         activity.showDialog(R.string.rentatix_error_dialog);
         activity.happeningView.setCreateEnabled(true);
      }
      else
      {
         // setAugmentationCorners accepts only 9 or 12 values and throws on any other length,
         // before a result is set.
         activity.state.setAugmentationCorners(corners);
         
         activity.setResult(Activity.RESULT_OK);
         activity.finish();
      }
   }
}
