/*
 * Receives an action's outcome, posted through the DataManager's handler: either its result or a
 * localized error.
 */
package com.rentatix.rentatix.actions;

public interface DataManagerCallback<ReturnType> {
  public void onFinished(DataManagerAction<ReturnType> action, ReturnType data);
  public void onFailed(DataManagerAction<ReturnType> action, LocalizedString errorMsg);
}
