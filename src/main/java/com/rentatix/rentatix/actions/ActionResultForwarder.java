/*
 * Adapts a request callback to an action: each result goes straight to the action's success
 * report, each progress notification to its error report.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

/**
 * Class for simply forwarding results and error notifications directly
 */
public final class ActionResultForwarder<T> implements RequestCallback<T> {
  final DataManagerAction action;

  protected ActionResultForwarder(DataManagerAction action) {
    this.action = action;
  }

  @Override
  public final void onResult(Object result) {
    action.notifySuccess(result);
  }

  @Override
  public final void onProgress(int notification) {
    // The notification is used as a string resource id for the error message.
    action.notifyError(notification);
  }
}
