/*
 * Handles clicks on the drag-mode toggle. The view's selected flag picks a mode, its opposite goes
 * to the activity's tracker, and then the flag is flipped.
 */
package com.rentatix.rentatix.addaura;

import android.view.View;

final class DragModeToggleListener implements View.OnClickListener
{
   final PositionAuraActivity activity;
   
   DragModeToggleListener(PositionAuraActivity activity)
   {
      this.activity = activity;
   }
   
   @Override
   public final void onClick(final View v)
   {
      final boolean currentlySelected = v.isSelected();
      final AugmentationDragMode nextDragMode =
         (currentlySelected ? AugmentationDragMode.DRAG_MODE_ROTATING : AugmentationDragMode.DRAG_MODE_MOVING);
      activity.tracker.setDragMode(AugmentationDragMode.opposite(nextDragMode));
      // The flag is flipped after the mode is sent, so the next click takes the other branch of
      // the choice above.
      v.setSelected(!currentlySelected);
   }
}
