/*
 * Creates a channel on the server from a caption, a description and an optional image, after
 * checking that the caption is not blank. The reply is handled by AddChannelCallback, which reads
 * this action's package-visible fields.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.data.BitmapData;

public final class AddChannelAction extends DataManagerAction<Channel> {
  final BitmapData image;
  final String caption;
  final String description;

  private final RequestCallback requestCallback = new AddChannelCallback(this);

  public AddChannelAction(BitmapData image, String caption, String description,
                          DataManagerCallback<Channel> requestCallback) {
    super(requestCallback);

    this.image = image;
    this.caption = caption;
    this.description = description;
  }

  @Override
  protected final void validate() throws InvalidActionException {
    // The check runs from start(), so a null or empty caption fails before any request is built; a
    // caption made only of spaces still passes.
    if (caption == null || "".equals(caption)) {
      throw new InvalidActionException("Channel name must not be blank");
    }
  }

  @Override
  protected final void performRequest() {
    ObjectRequest request = new ObjectRequest("/channels/add", dataManager.getJsonMapper(), Channel.class);

    // Without an image the request has no image part.
    if (image != null) {
      request.putPart("image", image);
    }

    request.addParameter("caption", caption);
    request.addParameter("description", description);

    request.setListener(requestCallback);
    request.setPriority(1);
    dataManager.getSession().sendRequest(actionId, request);
  }
}
