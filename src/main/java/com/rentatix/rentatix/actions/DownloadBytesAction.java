/*
 * Downloads the raw bytes at a URL, and ActionResultForwarder passes the outcome back to this
 * action. highPriority selects request priority 5 instead of the default 2.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.ByteArrayRequest;

public class DownloadBytesAction extends DataManagerAction<byte[]> {
	private final String url;
	private final boolean highPriority;

	/**
	 * Without a callback, the outcome goes only to the action's own handling.
	 */
	public DownloadBytesAction(String url, boolean highPriority) {
		this(url, highPriority, null);
	}

	public DownloadBytesAction(String url, boolean highPriority, DataManagerCallback<byte[]> callback) {
		super(callback);

		this.url = url;
		this.highPriority = highPriority;
	}

	@Override
	protected final void performRequest() {
		ByteArrayRequest request = new ByteArrayRequest(url);

		request.setListener(new ActionResultForwarder<byte[]>(this));
		request.setPriority((highPriority)? 5 : 2);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
