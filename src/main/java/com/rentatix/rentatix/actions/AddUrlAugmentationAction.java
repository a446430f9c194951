/*
 * Creates a url augmentation on the server with an image part, taking the image either as a ready
 * BitmapData or from a url that is downloaded first. In the second case DownloadBytesAction runs,
 * then ImageDownloadCallback decodes the bytes into the image field and calls sendRequest.
 * AddUrlAugmentationCallback then attaches the bitmap to the returned augmentation.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.BitmapData;

/**
 * This class generates a new url, using a user image as the trigger
 * image for an augmentation.
 */
public final class AddUrlAugmentationAction extends DataManagerAction<Augmentation2> {

  private final String name;
  private final String url;
  private final RequestCallback requestCallback = new AddUrlAugmentationCallback(this);

  /**
   * Package-visible so that ImageDownloadCallback can set it after the download; it must be set
   * before sendRequest runs.
   */
  BitmapData image;
  private String imageUrl;

  public AddUrlAugmentationAction(String url, String name, BitmapData image,
                                  DataManagerCallback<Augmentation2> requestCallback) {
    super(requestCallback);

    this.name = url;
    this.url = name;
    this.image = image;
  }

  public AddUrlAugmentationAction(String url, String name, String imageUrl,
                                  DataManagerCallback<Augmentation2> requestCallback) {
    super(requestCallback);

    this.name = url;
    this.url = name;
    this.imageUrl = imageUrl;
    this.image = null;
  }


  @Override
  protected final void performRequest() {
    // A bitmap given to the constructor skips the download; the imageUrl constructor sets this to
    // null, so that form always downloads.
    if (image != null) {
      sendRequest();
    } else {
      // download the image first, the request is sent from the callback
      ImageDownloadCallback callback = new ImageDownloadCallback(this);

      DownloadBytesAction action = new DownloadBytesAction(this.imageUrl, false, callback);
      action.setResult(this.imageUrl);
      DataManager.getInstance().execute(action);
    }
  }

  final void sendRequest()
  {
    ObjectRequest request = new ObjectRequest("/phone/addUrlAugmentation", dataManager.getJsonMapper(), Augmentation2.class);
    request.addParameter("name", this.url);
    request.addParameter("url", this.name);

    request.putPart("image", this.image);

    request.setListener(requestCallback);
    request.setPriority(1);
    dataManager.getSession().sendRequest(actionId, request);
  }
}
