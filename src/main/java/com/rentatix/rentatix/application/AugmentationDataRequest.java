/*
 * Download action for video and animation data. On success, the returned string is treated as a
 * temporary file name and passed to AugmentationDataHandler.copyVideoData. On failure it logs the
 * augmentation id and, unless silent, sends an AugmentationErrorEvent to the renderer's event
 * handler.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.UploadAction;
import com.rentatix.rentatix.augmentationevents.AugmentationDataRequired;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

final class AugmentationDataRequest extends UploadAction
{
	final AugmentationDataHandler owner;
	final AugmentationDataRequired required;
	final AugmentationEvent event;
	/**
	 * When true, failures are only logged and no error event is sent.
	 */
	final boolean silent;
	final String augmentationId;

	AugmentationDataRequest(AugmentationDataHandler parent,
								  String url,
								  String httpBody,
								  boolean preload,
								  AugmentationDataRequired inner,
								  AugmentationEvent e,
								  boolean errors,
								  String augId)
	{
		super(url, httpBody, preload);

		owner = parent;
		required = inner;
		event = e;
		silent = errors;
		augmentationId = augId;
	}

	/**
	 * The result string is used as the name of the file holding the downloaded data.
	 */
	@Override
	public final void onFinished(DataManagerAction<String> action,
						   		 String data)
	{
		final String result = (String)data;
		
		AugmentationDataHandler.copyVideoData(required, result);
	}

	@Override
	public final void onFailed(DataManagerAction<String> action,
							   LocalizedString reason)
	{
		log.w("Failed to retrieve data for augmentation: {}",
					event.getAugID());
		
		final RentatixRenderer netmgr =
			DataManager.getInstance().getNetworkService();

		// The error event needs both a renderer and a registered handler; if either is null, the
		// failure is only logged.
		if (!silent && (netmgr != null))
		{
			final AugmentationEvent err = new AugmentationErrorEvent(augmentationId);
			final AugmentationEventHandler handler = netmgr.getEventHandler();

			if (handler != null)
			{
				handler.onAugmentationEvent(err);
			}
		}
	}
}
