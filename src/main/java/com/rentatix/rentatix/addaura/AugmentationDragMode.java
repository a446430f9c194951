/*
 * Two drag modes for an augmentation, with opposite() swapping between them.
 */
package com.rentatix.rentatix.addaura;

public enum AugmentationDragMode {
   DRAG_MODE_ROTATING,
   DRAG_MODE_MOVING;

   public static AugmentationDragMode opposite(AugmentationDragMode current) {
     return current.equals(DRAG_MODE_ROTATING) ? DRAG_MODE_MOVING : DRAG_MODE_ROTATING;
   }
}
