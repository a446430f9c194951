/*
 * Answers AugmentationDataRequired events by resolving a data URL for the augmentation. It uses
 * the bundled offline overlay for the id when one exists, and otherwise queues a download. Image
 * bytes end in showImageData, which decodes them to a Bitmap for the renderer. Every other type
 * ends in copyVideoData, which hands a file path to the renderer. Both request classes call these
 * static methods when their downloads finish.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentatix.rentatix.augmentationevents.AugmentationDataRequired;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;

import java.io.File;

/**
 * This class is used to retrieve the image or animation data when an augmentation is recognised.  
 */
public final class AugmentationDataHandler implements AugmentationEventHandler
{
    private static final Logger log = new Logger("augData") ;

    /**
     * A bitmap that fails to decode, whether BitmapFactory returns null or memory runs out, is
     * dropped without raising an error event.
     */
    static void showImageData(AugmentationDataRequired e,
							  byte[] data)
    {
        log.verbose("Retrieved image data imagetype for augmentation {}", e.getAugID()) ;

		Bitmap bitmap;

        try
		{
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length) ;
        }
		catch (OutOfMemoryError ex)
		{
            bitmap = null ;
        }

        if (bitmap != null)
		{
			DataManager.getInstance().getNetworkService().addBitmap(bitmap,
																	e.getAugDataId(),
																	true,
																	e.isPreload());
        }
    }

    /**
     * Receives either a downloaded temporary file name or the offline overlay path.
     */
    static void copyVideoData(AugmentationDataRequired e,
							  String tempFileName)
    {
        log.verbose("Retrieved data for augmentation type: {} id: {}",
					e.getAugType(),
					e.getAugID()) ;

		DataManager.getInstance().getNetworkService()
			.copyAugmentationDataFromTempFile(tempFileName,
											  e.getAugDataId()) ;
    }

    @Override
    public final void onAugmentationEvent(AugmentationEvent e)
    {
        // Events of any other type are ignored.
        if (e instanceof AugmentationDataRequired)
        {
            final AugmentationDataRequired ade = (AugmentationDataRequired)e;
            final String id = ade.getAugDataId();
            final AugmentationType type = ade.getAugType();
            String url = ade.getAugDataUrl();

            // A null or empty URL falls back to a server path built from the data id; for id
            // "abc", a Video becomes "/videos/abc-0/video_ep_128k.mp4".
            if ((url == null) || url.equals(""))
            {
                switch (type)
                {
				case Video:
					url = "/videos/" + id + "-0/video_ep_128k.mp4";
					break;
					
				case Animation:
					url = "/videos/" + id + "-0/animation.tar";
					break;
					
				// Image and any unlisted type use the getAugData endpoint.
				case Image:
				default:
					url = "/augmentation/getAugData?augId=" + id;
					break;
                }
            }

			boolean preload = ade.isPreload();
			DataManager mgr = DataManager.getInstance();
			File dir = ResourceExtractor.getOfflineDataDir(mgr);
			String overlay = ResourceExtractor.getOverlayPath(dir, id);

            log.verbose("Requesting data for augmentationData: {} of type {}",
						id,
						type);

            // Every type other than Image goes through the file-copy path, including types that
            // the default case gave the getAugData URL.
            if (type == AugmentationType.Image)
            { 
                if (overlay != null)
                {
                    showImageData(ade, ResourceExtractor.readOverlayData(dir, id));
                }
                else
                {
                    AugmentationImageRequest task = new AugmentationImageRequest(this,
																				 url,
																				 preload,
																				 ade,
																				 e,
																				 preload,
																				 id);

					DataManager mgr2 = DataManager.getInstance();
					
					mgr2.executeNow(task);
                }
            }
            else // must be video or animation
            {
                if (overlay != null)
                {
                    copyVideoData(ade, overlay);
                }
                else
                {
					mgr.executeNow(new AugmentationDataRequest(this,
															   url,
															   id,
															   preload,
															   ade,
															   e,
															   preload,
															   id));
                }
            }
        }
    }
}
