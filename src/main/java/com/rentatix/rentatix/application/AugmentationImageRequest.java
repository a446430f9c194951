/*
 * Download action for image augmentation bytes. Success passes the bytes to
 * AugmentationDataHandler.showImageData for decoding. Failure logs the id and, unless silent,
 * posts an AugmentationErrorEvent through the renderer's event handler.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DownloadBytesAction;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.augmentationevents.AugmentationDataRequired;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.interfaces.RentatixRenderer;

final class AugmentationImageRequest extends DownloadBytesAction
{
	final AugmentationDataHandler owner;
	final AugmentationDataRequired required;
	final AugmentationEvent event;
	/**
	 * When true, a failed download produces only a log line.
	 */
	final boolean silent;
	final String augmentationId;

	AugmentationImageRequest(AugmentationDataHandler parent,
								   String url,
								   boolean preload,
								   AugmentationDataRequired inner,
								   AugmentationEvent e,
								   boolean errors,
								   String augId)
	{
		super(url, preload);

		owner = parent;
		required = inner;
		event = e;
		silent = errors;
		augmentationId = augId;
	}

	@Override
	public final void onFinished(DataManagerAction<byte[]> action,
								 byte[] data)
	{
		final byte[] result = (byte[])data;

		AugmentationDataHandler.showImageData(required, result);
	}

	@Override
	public final void onFailed(DataManagerAction<byte[]> action,
							   LocalizedString reason)
	{
		log.w("Failed to retrieve data for augmentation: {}",
					event.getAugID());
		
		final RentatixRenderer netmgr =
			DataManager.getInstance().getNetworkService();

		// The error event is skipped when the renderer or its event handler is null.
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
