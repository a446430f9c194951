/*
 * Links one upload action to one channel name. On success it notifies the renderer for that
 * channel and removes the name from the uploader's pendingIds and the action from its uploads. On
 * failure it removes only the action, so the channel name stays in pendingIds.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

final class ActionRemovalCallback implements DataManagerCallback
{
   final UploadRetryTask owner;
   final RentatixRenderer listener;
   final String channelName;
   
   ActionRemovalCallback(final UploadRetryTask owner, final RentatixRenderer listener, final String channelName)
   {
      this.owner = owner;
      this.listener = listener;
      this.channelName = channelName;
   }
   
   @Override
   public final void onFinished(final DataManagerAction completedAction, final Object results)
   {
      listener.hasAugmentation(channelName);
      owner.uploader.pendingIds.remove(channelName);
      owner.uploader.uploads.remove(completedAction);
   }
   
   @Override
   public final void onFailed(final DataManagerAction failedAction, final LocalizedString message)
   {
      owner.uploader.uploads.remove(failedAction);
   }
}
