/*
 * Reports the new world id when the reply's ok flag is set. A reply with ok false becomes the
 * world-creation-failed error, even though the request itself succeeded.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.network.RequestCallback;

final class AddWorldCallback implements RequestCallback {
  final AddWorldAction action;

  AddWorldCallback(AddWorldAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    AddWorldResponse r = (AddWorldResponse)result;
    if (r.ok) {
      action.notifySuccess(r.id);
    } else {
      action.notifyError(R.string.rentatix_anywhereWorldCreateFailed);
    }
  }
}
