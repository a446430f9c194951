/*
 * Receives the search reply for AugmentationSearchAction: the mapped AugmentationSearchResponse's
 * results list becomes the action's success value, and any onProgress call passes its int to the
 * action's notifyError.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.RequestCallback;

final class AugmentationSearchCallback implements RequestCallback
{
    final AugmentationSearchAction action;

    AugmentationSearchCallback(AugmentationSearchAction action)
    {
        this.action = action;
    }

    public final void onProgress(int progress)
    {
        action.notifyError(progress);
    }

    public final void onResult(Object result)
    {
        AugmentationSearchResponse response = (AugmentationSearchResponse)result;
        action.notifySuccess(response.results);
    }
}
