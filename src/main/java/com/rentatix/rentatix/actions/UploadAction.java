/*
 * Builds a FileDownloadRequest from a URL and a file name and forwards its String result through
 * ActionResultForwarder. highPriority selects priority 5 instead of 2.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.network.FileDownloadRequest;

public class UploadAction extends DataManagerAction<String> {
	private final String url;
	private final String fileName;
	private final boolean highPriority;

	public UploadAction(String url, String fileName, boolean highPriority) {
		this(url, fileName, highPriority, null);
	}

	/**
	 * Private, so outside callers cannot supply a callback.
	 */
	private UploadAction(String url, String fileName, boolean highPriority, DataManagerCallback<String> callback) {
		super(callback);

		this.url = url;
		this.fileName = fileName;
		this.highPriority = highPriority;
	}

	@Override
	protected final void performRequest() {
		FileDownloadRequest request = new FileDownloadRequest(url, fileName);

		request.setListener(new ActionResultForwarder<String>(this));
		request.setPriority((highPriority)? 5 : 2);

		dataManager.getSession().sendRequest(actionId, request);
	}
}
