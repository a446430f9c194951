package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.addaura.AuraTypeEntry;

/**
 * Callbacks fired when a pending aura was created or its creation failed.
 */
public interface DownloadObserverCallback {
	
	public void onAuraCreated(AuraTypeEntry aura);
	public void onAuraCreateFailed(AuraTypeEntry aura);

	/**
	 * Aura kinds an observer may watch.
	 */
	public enum ObservableAuraType {
		TYPE_HAPPENING,
		TYPE_ANYWHERE,
		TYPE_SHARED
	}

}
