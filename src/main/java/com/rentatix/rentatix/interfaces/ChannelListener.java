package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.Channel;

/**
 * Generic interface for any class that wants to be notified when channels change.
 *
 */
public interface ChannelListener {
	/**
	 * Called when a channel is added.
	 * 
	 * @param channel
	 *            The affected channel.
	 */
	void onChannelAdded(Channel channel);

	/**
	 * Called when a channel is removed.
	 * 
	 * @param channel
	 *            The affected channel.
	 */
	void onChannelRemoved(Channel channel);

	/**
	 * Called when a channels property changes.
	 * 
	 * @param channel
	 *            The affected channel.
	 */
	void onChannelChanged(Channel channel);

}
