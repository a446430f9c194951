/*
 * Groups three channel actions in one object: refresh, remove and privacy change. The constructor
 * takes them in that order, and the public fields can be replaced later.
 */
package com.rentatix.rentatix.channellist;

import com.rentatix.rentatix.actions.ChangeChannelPrivacyAction;
import com.rentatix.rentatix.actions.FetchChannelAurasAction;
import com.rentatix.rentatix.actions.RemoveChannelTask;

final class ChannelActionsHolder {
	public ChangeChannelPrivacyAction privacyRequest;
	public RemoveChannelTask channelInfoRequest;
	public FetchChannelAurasAction refreshRequest;

	public ChannelActionsHolder(FetchChannelAurasAction refresh, RemoveChannelTask channelInfo,
			ChangeChannelPrivacyAction privacy) {
		refreshRequest = refresh;
		channelInfoRequest = channelInfo;
		privacyRequest = privacy;
	}
}
