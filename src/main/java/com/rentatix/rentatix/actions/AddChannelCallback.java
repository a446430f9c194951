/*
 * Completes channel creation by filling the server's channel with the locally known caption,
 * description and PNG image bytes. It then stores the channel in the repository, marks it as MY
 * for the current user and reports it to the action's callback. Request errors are passed on as
 * string resource ids.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.ChannelSelection;
import com.rentatix.rentatix.repository.ChannelManager;
import com.rentatix.rentatix.repository.Repository;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

final class AddChannelCallback implements RequestCallback {
  final AddChannelAction action;

  AddChannelCallback(AddChannelAction action) {
    this.action = action;
  }

  @Override
  public final void onProgress(int notification) {
    action.notifyError(notification);
  }

  @Override
  public final void onResult(Object result) {
    Channel channel = (Channel)result;
    byte[] imageBytes = null;

    if (action.image != null) {
      // Compression runs at full quality. If memory runs out, the channel is still stored, just
      // with no image bytes.
      try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        action.image.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
        imageBytes = bos.toByteArray();
      } catch (OutOfMemoryError e) {
        // the channel is stored without image bytes
      }
    }

    channel.update(null, action.caption, action.description, imageBytes, false,
            ChannelPrivacy.PUBLIC, 0.0f, 0,
            action.dataManager.getSession().getUserName());

    ChannelSelection.reset();
    Repository repo = action.dataManager.getRepository();

    repo.replaceChannels(Arrays.asList(channel), null);
    // Flagging by id uses the id from the server's reply.
    repo.setFlags(Arrays.asList(channel.getChannelId()), ChannelManager.ChannelFlags.MY);

    action.notifySuccess(channel);
  }
}
