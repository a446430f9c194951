/*
 * Routes the nearby request's reply to NearbyAurasAction.handleResult, the same method used for
 * the offline cache file, and routes error notifications to the action's error report.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.repository.WorldSet;

final class NearbyAurasCallback implements RequestCallback {
  final NearbyAurasAction owner;

  NearbyAurasCallback(NearbyAurasAction owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(Object result) {
    owner.handleResult((WorldSet)result);
  }

  @Override
  public final void onProgress(int notification) {
    owner.notifyError(notification);
  }
}
