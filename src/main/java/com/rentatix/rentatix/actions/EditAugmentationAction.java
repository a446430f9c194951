/*
 * Sends an edit of an existing augmentation to /augmentation/edit. The augmentation is identified
 * by its id and revision, and the new content is attached as a request part.
 * EditAugmentationListener then checks that the edited augmentation is available before reporting
 * success.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.data.ContentPart;
import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.RequestCallback;

public class EditAugmentationAction extends DataManagerAction<String> {
	final Augmentation augmentation;
	private final ContentPart contentPart;
	/**
	 * Bound to this action once, and the listener reads the package-private augmentation field.
	 */
	private final RequestCallback listener = new EditAugmentationListener(this);

	public EditAugmentationAction(Augmentation augmentation, ContentPart contentPart) {
		this(augmentation, contentPart, null);
	}

	public EditAugmentationAction(Augmentation augmentation, ContentPart contentPart, DataManagerCallback<String> callback) {
		super(callback);

		this.augmentation = augmentation;
		this.contentPart = contentPart;
	}

	@Override
	protected final void performRequest() {
		DiscardRequest request = new DiscardRequest("/augmentation/edit");
		// Both the id and the current revision are sent, so the server can match the edit to a
		// specific revision.
		request.addParameter("_id", augmentation.getAugId());
		request.addParameter("_rev", augmentation.getAugRevId());

		// The content goes as a separate part named augData rather than as a plain parameter.
		request.putPart("augData", contentPart);

		request.setListener(listener);
		request.setPriority(2);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
