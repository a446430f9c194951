/*
 * Records a usage event through the repository without reporting any outcome. A LogEvent goes to
 * recordAugmentationEvent, and any other event goes to recordUsage.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.augmentationevents.LogEvent;

public final class ObserveAugmentationAction extends DataManagerAction {
	private final UsageEvent usageEvent;

	public ObserveAugmentationAction(UsageEvent usageEvent) {
		this(usageEvent, null);
	}

	private ObserveAugmentationAction(UsageEvent usageEvent, DataManagerCallback callback) {
		super(callback);

		this.usageEvent = usageEvent;
	}

	/**
	 * Both overrides are empty, so a finished or failed recording has no effect here.
	 */
	@Override
	public final void onFinished(DataManagerAction action, Object result) {
		// nothing to do
	}

	@Override
	public final void onFailed(DataManagerAction action, LocalizedString error) {
		// nothing to do
	}

	@Override
	protected final void performRequest() {
		// The instanceof test picks the repository call, and any other UsageEvent subtype goes to
		// the general recordUsage path.
		if (usageEvent instanceof LogEvent) {
			dataManager.getRepository().recordAugmentationEvent((LogEvent) usageEvent, new ActionResultForwarder(this));
		} else {
			dataManager.getRepository().recordUsage(usageEvent, new ActionResultForwarder(this));
		}
	}
}
