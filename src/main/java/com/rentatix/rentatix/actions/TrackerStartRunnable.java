/*
 * Restarts the tracker once TrackerRestartCallback's augmentation processing completes; it is
 * passed as the completion runnable after the tracker was stopped.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.RentatixRenderer;

final class TrackerStartRunnable implements Runnable {
  final TrackerRestartCallback owner;
  final RentatixRenderer renderer;

  TrackerStartRunnable(TrackerRestartCallback owner, RentatixRenderer renderer) {
    this.owner = owner;
    this.renderer = renderer;
  }

  @Override
  public final void run() {
    renderer.trackerStart();
  }
}
