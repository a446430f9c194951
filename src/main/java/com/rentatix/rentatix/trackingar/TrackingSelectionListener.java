package com.rentatix.rentatix.trackingar;

/**
 * Callback for a selection that can be made or dismissed.
 */
public interface TrackingSelectionListener {
  /**
   * Receives the chosen strategy.
   */
  void onSelected(String strategy);

  /**
   * Called when the selection is dismissed without a choice.
   */
  void onDismissed();
}
