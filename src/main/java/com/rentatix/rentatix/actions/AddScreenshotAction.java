/*
 * Uploads an image for a trigger event, with an optional description. The server's
 * ScreenshotResponse is read by AddScreenshotCallback, which reports only its url.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.ObjectRequest;
import com.rentatix.rentatix.network.RequestCallback;
import com.rentatix.rentatix.data.ContentPart;

/**
 * Uploads a screenshot for a trigger event.
 *
 */
public final class AddScreenshotAction extends DataManagerAction<String> {

  private final String triggerEventId;
  private final String description;
  private final ContentPart imageData;
  RequestCallback requestCallback = new AddScreenshotCallback(this);

  public AddScreenshotAction(String triggerEventId, String description, ContentPart imageData,
                             DataManagerCallback<String> requestCallback) {
    super(requestCallback);

    this.triggerEventId = triggerEventId;
    this.description = description;
    this.imageData = imageData;
  }

  @Override
  protected final void performRequest() {
    ObjectRequest request = new ObjectRequest("/phone/addScreenshot", dataManager.getJsonMapper(), ScreenshotResponse.class);

    request.addParameter("triggerEventId", triggerEventId);
    // A null or empty description is left out of the request rather than sent as empty.
    if (description != null && !"".equals(description)) {
      request.addParameter("description", description);
    }

    request.putPart("data", imageData);

    request.setListener(requestCallback);
    // Priority 2, whereas the channel and augmentation actions here use 1.
    request.setPriority(2);
    dataManager.getSession().sendRequest(actionId, request);
  }
}
