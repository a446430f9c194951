/*
 * Asks the server to create a video-type placeholder augmentation under the given name. The data
 * source is not sent here; it is kept for AddPlaceholderAugmentationCallback, which stores it
 * locally under the new augmentation id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.data.ContentPart;

/**
 * This class generates a new placeholder aura of the video type.
 *
 */
public final class AddPlaceholderAugmentationAction extends DataManagerAction<Augmentation2> {

  private final String name;
  private final RequestCallback requestCallback = new AddPlaceholderAugmentationCallback(this);

  /**
   * The callback treats this as BitmapData when it is one and as VideoPhoto otherwise.
   */
  final ContentPart dataSource;

  public AddPlaceholderAugmentationAction(String name, ContentPart dataSource, DataManagerCallback<Augmentation2> requestCallback) {
    super(requestCallback);

    this.name = name;
    this.dataSource = dataSource;
  }

  @Override
  protected final void performRequest() {
    ObjectRequest request = new ObjectRequest("/phone/addPlaceholderAugmentation", dataManager.getJsonMapper(), Augmentation2.class);
    request.addParameter("name", name);
    request.addParameter("augType", "video");

    request.setListener(requestCallback);
    request.setPriority(1);
    dataManager.getSession().sendRequest(actionId, request);
  }
}
