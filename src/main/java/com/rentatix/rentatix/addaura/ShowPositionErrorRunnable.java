/*
 * Shows the position-error dialog on the position screen, using the message string id as the
 * managed dialog id.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.R;

final class ShowPositionErrorRunnable implements Runnable
{
   final PositionAuraActivity activity;
   
   ShowPositionErrorRunnable(PositionAuraActivity activity)
   {
      this.activity = activity;
   }
   
   @Override
   public final void run()
   {
      activity.showDialog(R.string.rentatix_augErrorPosition);
   }
}
