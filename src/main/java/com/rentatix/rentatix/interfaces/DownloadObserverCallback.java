package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.addaura.AuraTypeEntry;

/**
 * Callbacks fired at the start and end of an aura download.
 */
public interface DownloadObserverCallback {
	
	public void onDownloadStarted(AuraTypeEntry aura);
	public void onDownloadFinished(AuraTypeEntry aura);

	/**
	 * Aura kinds an observer may watch.
	 */
	public enum ObservableAuraType {
		TYPE_HAPPENING,
		TYPE_ANYWHERE,
		TYPE_SHARED
	}

}
