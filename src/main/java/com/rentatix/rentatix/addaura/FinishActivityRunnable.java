/*
 * Finishes the position activity. It sets RESULT_DONE first only when the stored code is the
 * position-error string id; any other code finishes without setting a result here.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.R;

final class FinishActivityRunnable implements Runnable
{
   final PositionAuraActivity activity;
   final int resultCode;
   
   FinishActivityRunnable(PositionAuraActivity activity, int resultCode)
   {
      this.activity = activity;
      this.resultCode = resultCode;
   }
   
   @Override
   public final void run()
   {
      if (resultCode == R.string.rentatix_augErrorPosition)
      {
         activity.setResult(PositionAuraActivity.RESULT_DONE);
      }
      activity.finish();
   }
}
