/*
 * Creates a world on the server with a name, an image part and an optional location.
 * AddWorldCallback turns the reply into the new world id or an error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.data.ContentPart;

public final class AddWorldAction extends DataManagerAction<String> {
  private final String name;
  private final LatLong location;
  private final ContentPart imageData;
  private final boolean watermark;

  RequestCallback requestCallback = new AddWorldCallback(this);

  public AddWorldAction(String name, LatLong location, ContentPart imageData, DataManagerCallback<String> requestCallback) {
    super(requestCallback);

    this.name = name;
    this.location = location;
    this.imageData = imageData;

    // No constructor or setter changes this, so every request sends watermark as false.
    watermark = false;
  }

  @Override
  protected final void performRequest() {
    ObjectRequest request = new ObjectRequest("/phone/addWorld", dataManager.getJsonMapper(), AddWorldResponse.class);
    request.addParameter("name", name);
    // Without a location both coordinates are left out rather than sent as zero.
    if (location != null) {
      request.addParameter("latitude", location.getLatitude());
      request.addParameter("longitude", location.getLongitude());
    }
    request.addParameter("watermark", watermark);

    request.putPart("image", imageData);

    request.setListener(requestCallback);
    request.setPriority(2);
    dataManager.getSession().sendRequest(actionId, request);
  }
}
