/*
 * Builds and sends the server request that links an augmentation to a world, with its name, nine
 * anchor coordinates and optional channel and location. validate enforces the input rules, and
 * performRequest encodes the anchors as text and posts to /phone/addLink. Request callbacks go to
 * AddLinkSuccessListener, which reads the package-private fields below to record the result
 * locally.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.addaura.Augmentation2;
import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.RequestCallback;

public final class AddLinkAction extends DataManagerAction<String> {
	/**
	 * These fields are package-private because AddLinkSuccessListener reads them after the server
	 * replies.
	 */
	final Augmentation2 augmentation;
	final String name;
	final String channelId;
	final LatLong location;
	final String worldId;
	private final String augId;
	private final double[] anchorPoints;
	/**
	 * Created once per action and bound to it, so every reply to this action's request reaches the
	 * same listener.
	 */
	private final RequestCallback resultListener = new AddLinkSuccessListener(this);

	public AddLinkAction(
		Augmentation2 augmentation,
		String name,
		String augId,
		String worldId,
		LatLong location,
		String channelId,
		double[] anchorPoints,
		DataManagerCallback<String> callback) {
		super(callback);

		this.augmentation = augmentation;
		this.name = name;
		this.augId = augId;
		this.worldId = worldId;
		this.location = location;
		this.channelId = channelId;
		this.anchorPoints = anchorPoints;
	}

	@Override
	protected final void validate() throws InvalidActionException {
		// performRequest reads indices 0 to 8 without further checks, so anything other than
		// exactly nine values is refused here.
		if (anchorPoints.length != 9) {
			throw new InvalidActionException("Anchor points length must be exactly 9");
		}
		// A located link must belong to a channel; a link with no location may have no channel.
		if ((location != null) && (channelId == null)) {
			throw new InvalidActionException("Attempt to create a location Aura with no channel.");
		}
	}

	@Override
	protected final void performRequest() {
		DiscardRequest request = new DiscardRequest("/phone/addLink");

		// The anchors are encoded as three parenthesised triples separated by spaces, for example
		// {1,2,3,4,5,6,7,8,9} becomes "(1.0,2.0,3.0) (4.0,5.0,6.0) (7.0,8.0,9.0)".
		StringBuilder sb = new StringBuilder();
		sb.append('(')
			.append(anchorPoints[0]).append(',')
			.append(anchorPoints[1]).append(',')
			.append(anchorPoints[2]).append(')');
		sb.append(' ');
		sb.append('(')
			.append(anchorPoints[3]).append(',')
			.append(anchorPoints[4]).append(',')
			.append(anchorPoints[5]).append(')');
		sb.append(' ');
		sb.append('(')
			.append(anchorPoints[6]).append(',')
			.append(anchorPoints[7]).append(',')
			.append(anchorPoints[8]).append(')');
		String anchorPointsStr = sb.toString();

		request.addParameter("augId", augmentation.getAugmentationId());
		request.addParameter("worldId", worldId);
		request.addParameter("anchorPoints", anchorPointsStr);
		request.addParameter("name", name);

		// channelId and the coordinates are sent only when present, so an unlocated link has no
		// latitude or longitude parameters.
		if (channelId != null) {
			request.addParameter("channelId", channelId);
		}
		if (location != null) {
			request.addParameter("latitude", location.getLatitude());
			request.addParameter("longitude", location.getLongitude());
		}

		request.setListener(resultListener);
		request.setPriority(2);

		// The request is keyed by actionId, the same key the other actions use for their requests.
		dataManager.getSession().sendRequest(actionId, request);
	}
}
