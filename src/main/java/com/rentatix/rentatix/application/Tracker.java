/*
 * Connects camera frames, sensor readings, touch input and augmentation data to a native tracking
 * library that the static block loads; most methods are either native or thin wrappers that call
 * one native method under one of three locks. The constructor runs init, then pages every world
 * model and augmentation link out of the native library into modelList and linkList, which later
 * setters and deletions keep in step with the native stores. uploadFrame is the per-frame entry
 * point, and score messages drive a Scoreboard that reports to the registered ScoreDisplay
 * listeners.
 */
package com.rentatix.rentatix.application;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.location.Location;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.AugmentationDragMode;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.scoring.FirstPlayerScoreboard;
import com.rentatix.rentatix.scoring.ScoreDisplay;
import com.rentatix.rentatix.scoring.Scoreboard;
import com.rentatix.rentatix.scoring.SecondPlayerScoreboard;
import com.rentatix.rentatix.data.HttpUtils;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.interfaces.EmptyTag;
import com.rentatix.rentatix.interfaces.TrackerMode;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
import com.rentatix.rentatix.interfaces.TrainingStatusListener;
import com.rentatix.rentatix.sensors.AccelerationSensor;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix.trackingar.AugmentationLoader;
import com.rentatix.rentatix.ui.TranslatedWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Java side of the native tracker. Passes camera frames, sensor data and augmentation links on to
 * the native library and keeps Java copies of the loaded world models and augmentation links.
 */
public class Tracker implements RentatixRenderer
{
    protected static final Logger log = new Logger("tracker");
    
	// Loads the native tracker library, using the NEON build where the CPU supports it
	static
	{
		// Runs once when the class is first loaded, so the native methods below bind to whichever
		// library is loaded here; only one of the two builds is loaded, chosen by
		// CpuFeatures.isEnabled().
		if (CpuFeatures.isEnabled()) {
			System.loadLibrary("tracker_neon");
		} else {			
		    System.loadLibrary("tracker");
		}
	}
        
    // private member variables
	private final List<ScoreDisplay> gameNotifiers;
    /**
     * Page size for loadAllAugmentations: each native call asks for up to 50 links, starting at
     * the current size of linkList.
     */
    private final int numAugsToReturnEachTime = 50;
    /**
     * Page size for loadAllWorlds, used the same way with modelList.
     */
    private final int numWorldsToReturnEachTime = 50;

    /**
     * Guards the native calls that read or write the stored camera frame: getFrameSize, the
     * assessment branch of uploadFrame and updateLastFrameStore; setVisible also takes it.
     */
    private final Lock frameBufferLock = new ReentrantLock();
    /**
     * Guards native augmentation-store calls together with the linkList updates, so the Java map
     * and the native store change as one step.
     */
    private final Lock augmentationsLock = new ReentrantLock();
    /**
     * Guards tracker updates and world-store calls; uploadFrame takes frameBufferLock while
     * holding this lock, and no other method shown holds two locks at once, so keeping that order
     * avoids a lock-order deadlock.
     */
    private final Lock worldModelStoreLock = new ReentrantLock();

    private long tracker;
    private long lastFrameStore;
    
    private long trackerErrorHandler;
    private long trackerTrackerEventHandler;

    private long backgroundDrawingManager;
    private long worldModelStore;
    private long augmentationStore;
    private long augmentationLinkStore;
    private long gpuScheduler;
    private long augmentationEventHandler;
    private long augLoader;
    private long videoLoader;
    private long audioLoader;
    private long animLoader;
    private long dataEventHandler;
    private long gameMessageCentreJNI;
    
    private RectF croppingRectangle;
    
    private float cropRectOriginX;
    private float cropRectOriginY;
    private float cropRectWidth;
    private float cropRectHeight;

    /**
     * Kept on the Java side only so that getEventHandler can return it; the native side receives
     * it through setAugmentationEventCallbackInternal.
     */
    private AugmentationEventHandler augmentationEventCallback = null;
    
    /**
     * Written by setPaused and read back by isTracking; no other method in this class reads it.
     */
    private boolean trackingMode = false;
    
    private boolean alwaysStoreFrames = false;
    
    /**
     * Cached between frames, so a location is looked up only when none is held yet or when an
     * update is forced.
     */
    private Location lastLocation = null;
    
    private final int camWidth;
    private final int camHeight;
    private final String rootDir;
    private final String sdcardDir;
    private final AugmentationEventHandler dataLoader;
    private final AugmentationLoader jaugLoader;
    private final WebViewController jwebViewHandler;
    private final boolean isLowPoweredPhone;
    private final boolean useOldLastFrameStore; 

    private Scoreboard game;

    /**
     * Java mirrors of the native world and link stores, keyed by world id and link id; they are
     * synchronized maps, so getWorldModels and getAugmentations can snapshot them without taking
     * the store locks.
     */
    private final Map<String, WorldModel> modelList = Collections.synchronizedMap(new HashMap<String, WorldModel>());
    private final Map<String, Augmentation> linkList = Collections.synchronizedMap(new HashMap<String, Augmentation>());
    /**
     * Training listeners; every access to this list in this class is inside synchronized
     * (trackerAssessmentListenerLock).
     */
    final ArrayList<TrainingStatusListener> trackerAssessmentListeners = new ArrayList<TrainingStatusListener>();
    final Object trackerAssessmentListenerLock = new Object();
    
    /**
     * Chooses the uploadFrame path: kTrackerAssessing runs image assessment, and any other mode
     * runs normal tracking.
     */
    private TrackerMode trackerMode = TrackerMode.kTrackerTracking;
 
	// Constructor for setting up rendering
	public Tracker(int inWidth, int inHeight, File rootDir, File sdcardDir, AugmentationEventHandler dataLoader) {
        this.camWidth = inWidth;
        this.camHeight = inHeight;
        this.rootDir = rootDir.getAbsolutePath();
        this.sdcardDir = sdcardDir.getAbsolutePath();
        this.dataLoader = dataLoader;
        this.jaugLoader = new AugmentationLoader();
        this.jwebViewHandler = new WebViewController();
        // Device traits are read once here from DataManager and PhoneType and kept for the life of
        // the object.
        this.isLowPoweredPhone = DataManager.getInstance().isLowMemory();
        this.useOldLastFrameStore = PhoneType.detectPhoneType().hasBrokenYccDriver();
        
        gameNotifiers = new ArrayList<ScoreDisplay>();
        
        // Orientation starts as landscape left; the native init runs before the two load loops,
        // which page data out of the native library into modelList and linkList.
        final int initialOrientation = OrientationType.DeviceOrientationLandscapeLeft.getCode();
        init(this.dataLoader, this.jaugLoader, this.jwebViewHandler, initialOrientation);
        
        loadAllWorlds();
        loadAllAugmentations();
    }

	@Override
	public final int getCount() {
	    // Returns the camera width given to the constructor.
	    return camWidth;
	}

    @Override
    public final int getFrameCount() {
        // Returns the camera height given to the constructor.
        return camHeight;
	}

	@Override
	public final void setAugmentationEventHandler(AugmentationEventHandler callback) {
		// Both sides must be set: the field answers getEventHandler, and the native call routes
		// the events.
		augmentationEventCallback = callback;
		
    	// this call will set the actual eventHandler
		setAugmentationEventCallbackInternal(callback);
	}

	@Override
	public final AugmentationEventHandler getEventHandler() {
		return augmentationEventCallback;
	}

	/**
	 * Passes the web view and its activity on to the web view handler.
	 */
	@Override
	public final void showWebView(TranslatedWebView webview, Activity context) {
        jwebViewHandler.setWebView(webview, context);
	}
	
	/**
	 * Maps a rotation in degrees to a device orientation and sets up a blank fixed pose for it.
	 */
	@Override
	public void setMode(int rotationDegCCW) {
        final OrientationType orientationType;
        // Maps the counter-clockwise rotation: 90 gives portrait, 180 landscape right and 270
        // portrait upside down; 0 and any other value, such as 45, fall through to landscape left.
        switch (rotationDegCCW) {
            case 180:
                orientationType = OrientationType.DeviceOrientationLandscapeRight;
                break;
            case 270:
                orientationType = OrientationType.DeviceOrientationPortraitUpsideDown;
                break;
            case 90:
                orientationType = OrientationType.DeviceOrientationPortrait;
                break;
            case 0:
            default:
                orientationType = OrientationType.DeviceOrientationLandscapeLeft;
                break;
        }
        
	    setupBlankFixedPoseInternal(orientationType.getCode());
	}
	
    @Override
    public final int[] getFrameSize() {
        
        int[] frame = null;
        
        // Holding frameBufferLock keeps this read from overlapping updateLastFrameStore or
        // assessImage in uploadFrame.
        frameBufferLock.lock();
        try {
            frame = getFrameRGBInternal();    
        } finally {
            frameBufferLock.unlock();
        }        
        return frame;
    }
	
	@Override
	public void uploadFrame(byte[] frame, boolean useSensorData, boolean forceLocationUpdate, Runnable onUploadCompleted) {

	    //Ensure all sensor data is up-to-date
	    if (useSensorData) {
	    	// Acceleration uses the latest values and timestamp held by the asset cache, read at
	    	// upload time.
	    	final AccelerationSensor assetCache = DataManager.getInstance().getAssetCache();
	    	final float[] values = assetCache.getValues();
            final double timestamp = assetCache.getTimestamp();
	    	
            // axes 0 and 1 are swapped, and the values are divided by standard gravity
	        setAccelerationInMPerS(1.0 * values[1] / 9.806650161743164, 1.0 * values[0] / 9.806650161743164,
	                1.0 * values[2] / 9.806650161743164, timestamp);
	        
	        // A location is fetched on the first frame or when an update is forced; if
	        // getBestLocationOrNull gives null, the field stays null and the lookup is retried on
	        // the next frame.
	        if ((lastLocation == null) || (forceLocationUpdate)) {
	        	lastLocation = DataManager.getInstance().getContentCache().getBestLocationOrNull();
	        }
	        
	        if (lastLocation != null) {	        	
		        // Altitude is always sent as 0, and the current uptime in seconds is sent as the
		        // time.
		        setLocationInDegrees(lastLocation.getLatitude(), lastLocation.getLongitude(), 0, GeoUtils.uptimeSeconds());
	        }
	    }
	    
	    // Exactly one branch runs per frame: the assessing branch skips updateTracker entirely,
	    // and the tracking branch skips assessment.
	    if (trackerMode == TrackerMode.kTrackerAssessing)
	    {
	        // trackerMode is set to kTrackerAssessing - so do not do the usual frame processing stuff
	        // call the assessment function instead, and notify the listeners about the result
	        frameBufferLock.lock();
	        try {  
	            // The native int status is turned into a TrainingAssessmentStatus by ordinal, so
	            // the order of the enum must match the native codes.
	            int status = assessImage(frame);
	            // the result is posted to the handler rather than delivered synchronously
	            DataManager.getInstance().getHandler().post(new TrackerAssessmentNotifier(this, TrainingAssessmentStatus.fromOrdinal(status)));
	        }  finally {
	            frameBufferLock.unlock();
	        }
	    }
	    else
	    {
	        // Update the tracker
	        worldModelStoreLock.lock();
	        try {  
	            // The tracker update and the last-frame store update run under
	            // worldModelStoreLock, and the frame store also runs under frameBufferLock, taken
	            // in that nested order.
	            updateTracker(frame, GeoUtils.uptimeSeconds());
	            
	            frameBufferLock.lock();
	            try {
	                updateLastFrameStore(frame);                                   
	            } finally {
	                frameBufferLock.unlock();
	            }
	        } finally {
	            worldModelStoreLock.unlock();
	        }
	    }
	    
	    // Runs on the calling thread after all locks are released, whichever branch ran.
	    if (onUploadCompleted != null) {
	    	onUploadCompleted.run();
	    }
	}

	// Scales the bitmap to power-of-two dimensions (at most 512) and passes it on as PNG data for the link
	@Override
	public void addBitmap(Bitmap bitmap, String linkId, boolean staticOnly, boolean suppressErrors) {
		try {
			// Scale to powerof two
			final int maxImageDim = 512;

			int origWidth = bitmap.getWidth();
			int origHeight = bitmap.getHeight();

			// Rounds each side up to the next power of two, then caps it at 512: a 300 x 200
			// bitmap gives log2 values 8.23 and 7.64, so it becomes 512 x 256; a 1000-pixel side
			// rounds up to 1024 and is capped to 512.
			int scaledTexWidth = (int) Math.pow(2, Math.ceil(Math.log(origWidth) / Math.log(2)));
			int scaledTexHeight = (int) Math.pow(2, Math.ceil(Math.log(origHeight) / Math.log(2)));

			if (scaledTexWidth > maxImageDim) {
				scaledTexWidth = maxImageDim;
			}
			if (scaledTexHeight > maxImageDim) {
				scaledTexHeight = maxImageDim;
			}

			Bitmap scaledBitmap = bitmap;

			// Create a matrix for the scaling
			if ((scaledTexWidth != origWidth) || (scaledTexHeight != origHeight)) {
				Matrix matrix = new Matrix();

				// Resize the bitmap
				matrix.postScale(scaledTexWidth / (float)origWidth, scaledTexHeight / (float)origHeight);

				// Recreate the image
				scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, origWidth, origHeight, matrix, true);
			}

			// Encode the image as PNG
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

			// Recycles only the scaled copy, never the caller's bitmap.
			if (scaledBitmap != bitmap) {
				scaledBitmap.recycle();
			}

			insertAugmentationDataInternal(stream.toByteArray(), linkId);
		}
        catch (java.lang.OutOfMemoryError e) {
            if (!suppressErrors && augmentationEventCallback != null) {
                AugmentationErrorEvent event = new AugmentationErrorEvent(linkId);
                augmentationEventCallback.onAugmentationEvent(event);
            }
        } 
	}

	@Override
	public final void setPaused(boolean paused) {
		// Stores the flag exactly as given; isTracking returns the same value.
		trackingMode = paused;
	}

    @Override
    public final boolean isTracking() {
        return trackingMode;
    }

	@Override
	public final void setDragMode(AugmentationDragMode dragMode) {
		// Sends the enum ordinal, so reordering the AugmentationDragMode constants changes the
		// value the native side receives.
		setFixedAugmentationDragMode(dragMode.ordinal());
	}

	@Override
	public void setAugmentationEnabled(Augmentation aug, boolean active) {
		// Request the lowest bitrate for blinkx streams
		String url = aug.getAugDataUrl();
		// For data URLs that start with one fixed stream host prefix, rewrites the URL through
		// HttpUtils.buildUrl with bitrate=lowest before the link is registered.
		if (url != null) {
			if (aug.getAugDataUrl().startsWith("http://usstream.blinkx.com/")) {
				Map<String, List<String>> parameters = new HashMap<String, List<String>>();
				parameters.put("bitrate", new ArrayList<String>(Arrays.asList(new String[] {"lowest"})));
				aug.setAugDataUrl(HttpUtils.buildUrl(url, parameters));
			}
		}

		augmentationsLock.lock();

		try {
			// The native add and the linkList put happen under one lock; a link id that is already
			// present is replaced in linkList.
			addAugmentationLinkSynchronised(aug, active);

			linkList.put(aug.getLinkId(), aug);
		}
		finally {
			augmentationsLock.unlock();
		}
	}

	@Override
	public final Augmentation[] getAugmentations() {
		// Returns a snapshot of the Java map only; the native store is not queried.
		return linkList.values().toArray(new Augmentation[linkList.size()]);
	}

	private void loadAllAugmentations() {
		augmentationsLock.lock();

		try {
			// Keep querying for augmentations until we've got all of them
			while (true) {
				int numAugsReturned = 0;

				// Pages by using the current linkList size as the start index: with 120 links, the
				// calls start at 0, 50, 100 and 120 and return 50, 50, 20 and 0 entries, and the
				// empty page ends the loop.
				Augmentation[] augs = getAllAugmentationsSynchronised(linkList.size(), numAugsToReturnEachTime);
				numAugsReturned = augs.length;

				// No more augs left
				if (numAugsReturned == 0) {
					break;
				}
				
				for (final Augmentation aug : augs) {
					linkList.put(aug.getLinkId(), aug);
				}
			}
		}
		finally {
			augmentationsLock.unlock();
		}
	}

	@Override
	public final void setVisible(boolean visible) {
		frameBufferLock.lock();

		try {
			// Written under frameBufferLock, the same lock that guards the frame-store calls.
			alwaysStoreFrames = visible;
		}
		finally {
			frameBufferLock.unlock();
		}
	}

	/**
	 * Deletes the given worlds and augmentation links, then runs the callback.
	 */
	@Override
	public void processAugmentations(Iterable<String> worldsToDelete, Iterable<String> augsToDelete, Runnable onComplete) {
		// Each world delete takes and releases worldModelStoreLock on its own; an entry leaves
		// modelList only when the native delete returns true, so a failed delete keeps the Java
		// copy.
		for (String worldToDelete : worldsToDelete) {
			worldModelStoreLock.lock();
			try {
				if (attemptDeleteWorld(worldToDelete, true)) {
					modelList.remove(worldToDelete);
				}
			} finally {
				worldModelStoreLock.unlock();		
			}
		}

		// All link deletes run under a single hold of augmentationsLock, with the same rule: an id
		// leaves linkList only if attemptDeleteLink returns true.
		augmentationsLock.lock();		
		try {
			for (String augToDelete : augsToDelete) {
				if (attemptDeleteLink(augToDelete)) {
					linkList.remove(augToDelete);
				}
			}
		}
		finally {
			augmentationsLock.unlock();		
		}

		// The callback runs on the calling thread after both locks are released; a null callback
		// is allowed.
		if (onComplete != null) {
			onComplete.run();
		}
	}

	/**
	 * Invalidates the cached data of one link and resets the revision of its augmentation.
	 */
	@Override
	public final void loadScene(String linkId) {
	    augmentationsLock.lock();
	    try {
	        // A link id that is missing from linkList still has its native cache invalidated; only
	        // the revision reset is skipped.
	        invalidateCacheForLink(linkId);        
	    	
	    	// We will always load the most recent version of the augmentation
	    	Augmentation aug = linkList.get(linkId);
	
	    	if (aug != null) {
	    		aug.resetRevisionId();
	    	}
	    }
        finally {
            augmentationsLock.unlock();
        }    	
	}

	/**
	 * Invalidates the whole cache and resets the revision of every augmentation.
	 */
	@Override
	public final void pause() {
		augmentationsLock.lock();
		try {
	        // Clears the native cache for all links, then resets every augmentation held in
	        // linkList, both under augmentationsLock.
	        invalidateCacheSynchronised();
	    
	    	// We will always load the most recent version of augmentations
	    	for (Augmentation aug : linkList.values()) {
	        	aug.resetRevisionId();
	    	}		
		}  		
		finally {
			augmentationsLock.unlock();
		}
	}

	@Override
	public final void resume() {
		try {
			// Waits at most 2000 ms for augmentationsLock; on a timeout or an interrupt nothing is
			// drawn and no error is reported.
			if (augmentationsLock.tryLock(2000, TimeUnit.MILLISECONDS)) {
			    try {
			        drawAugmentations();
			    }
			    finally {
			        augmentationsLock.unlock();
			    }
			}
		} catch (InterruptedException e) {
		    // nothing is drawn when the wait is interrupted
		}
	}

	@Override
	public final void release() {
	    try {
	        // Uses the same bounded wait as resume, but draws the screenshot augmentations
	        // instead.
	        if (augmentationsLock.tryLock(2000, TimeUnit.MILLISECONDS)) {
	            try {
	                drawScreenshotAugs();
	            }
	            finally {
	                augmentationsLock.unlock();
	            }
	        }
	    } catch (InterruptedException e) {
	        // nothing is drawn when the wait is interrupted
	    }
	}
	
    @Override
    public final void setTrainingListener(TrainingStatusListener listener){
        // A null listener is ignored; adding the same listener twice stores it twice, because the
        // list allows duplicates.
        synchronized (trackerAssessmentListenerLock) {
            if (listener != null) {
                trackerAssessmentListeners.add(listener);
            }
        }
    }
    
    @Override
    public final boolean removeTrainingListener(TrainingStatusListener listener){
        // Returns false for null or for a listener that is not in the list; each call removes one
        // occurrence.
        boolean success = false;
        synchronized (trackerAssessmentListenerLock) {
            if (listener != null)
            {
                success = trackerAssessmentListeners.remove(listener);
            }
        }
        return success;
    }
    
    @Override
    public final void setTrackerMode(TrackerMode trackerMode)
    {
        // Read by uploadFrame on each frame to pick the assessment branch or the tracking branch.
        this.trackerMode = trackerMode;
    }
    
    @Override
    public final void setBounds(RectF croppingRectangle)
    {
        // Keeps the caller's RectF for getBounds and copies its left, top, width and height into
        // the float fields at this moment; later changes to the rectangle do not update those
        // floats.
        this.croppingRectangle = croppingRectangle;
        
        cropRectOriginX = croppingRectangle.left;
        cropRectOriginY = croppingRectangle.top;
        cropRectWidth   = croppingRectangle.width();
        cropRectHeight  = croppingRectangle.height();
    }
    
    @Override
    public final RectF getBounds()
    {
        return croppingRectangle;
    }
    
	@Override
	public void setWorldModel(WorldModel newWorldModel) {
	    worldModelStoreLock.lock();
	    try {
	        // Updates the native store first; modelList then gets a new WorldModel built from the
	        // argument, keyed by its world id, so a later put with the same id replaces it.
	        useModelSynchronised(newWorldModel);
	        
	        modelList.put(newWorldModel.getWorldId(), new WorldModel(newWorldModel));	        
	    } finally {
	        worldModelStoreLock.unlock();        
	    }
	}

	@Override
	public final WorldModel[] getWorldModels() {
		return modelList.values().toArray(new WorldModel[modelList.size()]);
	}

	private void loadAllWorlds() {
		worldModelStoreLock.lock();

		try {
			while (true) {
				int numWorldsReturned = 0;

				// Uses the same paging as loadAllAugmentations, with the size of modelList as the
				// start index and 50 worlds per call.
				WorldModel[] worlds = getAllWorldsSynchronised(modelList.size(), numWorldsToReturnEachTime);
				
				numWorldsReturned = worlds.length;

				// No more worlds left
				if (numWorldsReturned == 0) {
					break;
				}

				for (WorldModel model : worlds) {
					modelList.put(model.getWorldId(), model);
				}
			}
		}
		finally {
			worldModelStoreLock.unlock();
		}
	}

	@Override
	public final boolean hasAugmentation(String linkId) {
	    // This wrapper and the ones that follow up to refresh each run a single native call while
	    // holding augmentationsLock, so none of them overlaps loadAllAugmentations,
	    // setAugmentationEnabled, processAugmentations or the draw calls.
	    augmentationsLock.lock();
	    try {
	        return removePlaceholderURLFromLinkSynchronised(linkId);
	    }
	    finally {
	        augmentationsLock.unlock();
	    }
	}

	@Override
	public final String[] listAugmentations(String linkId) {
	    augmentationsLock.lock();
	    try {
	        return getDataURLForAugmentationSynchronised(linkId);
	    }
	    finally {
	        augmentationsLock.unlock();
	    }
	}

	@Override
	public final Augmentation getAugmentation(String augId) {
	    augmentationsLock.lock();
	    try {
	        return getAugmentationSynchronised(augId);
	    }
        finally {
            augmentationsLock.unlock();
        }
	}

	@Override
	public final Augmentation[] findAugmentations(String linkId) {
	    augmentationsLock.lock();
	    try {
	        return getAugmentationsToBeUploadedSynchronised(linkId);
	    }
        finally {
            augmentationsLock.unlock();
        }
	}

	@Override
	public void reset() {
	    augmentationsLock.lock();
	    try {
	        preloadAllAugmentationsSynchronised();
	    } finally {
	        augmentationsLock.unlock();
	    }
	}

	@Override
	public void addAugmentation(String linkId, int type, double time, String dataUrl, boolean is3D, double duration) {
	    augmentationsLock.lock();
	    try {
	    	// Arguments are passed by position: time, dataUrl, is3D and duration fill the native
	    	// durationSeconds, dataUrl, allowVideo and delaySeconds.
	    	createFixedAugmentationSynchronised(linkId, type, time, dataUrl, is3D, duration);	    	
	    } finally {
	        augmentationsLock.unlock();
	    }
	}

	@Override
	public final void refresh() {
	    augmentationsLock.lock();
	    try {
	        deleteFixedAugmentationSynchronised();
	    } finally {
	        augmentationsLock.unlock();
	    }
	}

    @Override
    public final void setRenderListener(ScoreDisplay listener)
    {
        // The same list instance is passed to each scoreboard created in processStartGameMessage.
        gameNotifiers.add(listener);
    }
     
    @Override
    public final void removeRenderListener(ScoreDisplay listener)
    {
        gameNotifiers.remove(listener);
    }

    public void processStartGameMessage(int playerToStart)
    {  
        // SECOND_PLAYER selects SecondPlayerScoreboard; any other value, FIRST_PLAYER included,
        // selects FirstPlayerScoreboard, and either choice replaces any current game.
        if (playerToStart == Scoreboard.SECOND_PLAYER) {
            game = new SecondPlayerScoreboard(gameNotifiers);
        } else {	
   			game = new FirstPlayerScoreboard(gameNotifiers);
        }
    }

    public void processEndGameMessage(int playerToStart, boolean serverMessage)
    { 
        // refresh runs for any end message while a game exists, but the game is dropped only for
        // non-server messages, so after a server end later score updates still reach it.
        if (game != null) {
            game.refresh(serverMessage);            
        }
              
        if (!serverMessage) {
            game = null;
        }
    }
    
    public void processUpdateScoreMessage(int gameId, int player1, int player2) 
    {
        // gameId is not used, and game is dereferenced directly, so a start message must have
        // arrived since the last non-server end message.
        game.dispatchPlayerScore(Scoreboard.FIRST_PLAYER, player1);
        game.dispatchPlayerScore(Scoreboard.SECOND_PLAYER, player2);
    }

    // Runs the task straight away on the calling thread
    @Override
    public void postToRenderThread(Runnable task)
    {
        task.run();
    }
	
	/**
	 * Returns the assessment status code that uploadFrame converts with
	 * TrainingAssessmentStatus.fromOrdinal.
	 */
	private native int assessImage(byte[] testFrame);
	
	private native void addAugmentationLinkSynchronised(Augmentation augmentation, boolean forPauser);
	
	private native void insertAugmentationDataInternal(byte[] augTextureData, String augId);

	private native void updateTracker(byte[] frame, double time);
	private native void updateLastFrameStore(byte[] frame);
	
	public native boolean attemptDeleteWorld(String worldId, boolean isGuaranteed);
	public native boolean attemptDeleteLink(String linkId);

	public native void invalidateCacheForLink(String linkId);
	private native void invalidateCacheSynchronised();

	private native boolean removePlaceholderURLFromLinkSynchronised(String linkId);

	private native void useModelSynchronised(WorldModel model);

	private native int getAugmentationLinkStoreSizeSynchronised();

	// Sensor input methods

	private native void setAccelerationInMPerS(double x, double y, double z, double time);

	private native void setRotationInRadians(double x, double y, double z, double time);

	private native void setCompassInMicroTesla(double x, double y, double z, double time);

	/**
	 * Called from uploadFrame with altitude 0 and the uptime in seconds as the time.
	 */
	private native void setLocationInDegrees(double latitude, double longitude, double altitude, double time);
	// Graphics methods

	@Override
	public native double[] getFixedAugmentationCornersScaled();

	private native void createFixedAugmentationSynchronised(String linkId, int type, double durationSeconds,
			String dataUrl, boolean allowVideo, double delaySeconds);

	private native void deleteFixedAugmentationSynchronised();

	private native void setFixedAugmentationDragMode(int newDragMode);

	// Interaction methods

	@Override
	public native void startRotate(float x1, float y1, double time);
	@Override
	public native void startSwipe(float x, float y);
	@Override
	public native void startZoom(float x1, float y1, double scale, double time);
	
	@Override
	public native void continueRotate(float x1, float y1, double time);
	@Override
	public native void continueSwipe(float x, float y);
	@Override
	public native void continueZoom(float x1, float y1, double scale, double time);
	
	@Override
	public native void endRotate(float x1, float y1, double time);
	@Override
	public native void endSwipe(float x, float y);
	@Override
	public native void endZoom(float x1, float y1, double scale, double time);		
	
	@Override
	public native void selectAugmentation(float x, float y);
	
	@Override
	public native void didTouch();
	@Override
	public native void didDoubleTap(float x, float y);    
	
	@Override
	public native void doScheduledGpuWork();
	
	@Override
	public native boolean poseValid();
	
	@Override
	public native void setFullscreenSize();
	
	// general methods
	@Override
	public native void loadAugmentationJob(long jobId);
			
	public native int decodeNextAnimFramesIfNeeded(int numFramesToDecode);
	public native void decodeNextAnimationFrame();
	public native boolean haveGotEnoughAnimFrames(boolean gotAllFrames);
	public native void releaseAnimationResources();
	public native boolean insertAnimFramesIntoAug();
    
	@Override
	public native void setupGlCamera(int screenWidth, int screenHeight, boolean driveFramesFromTracker);
	@Override
	public native void trackerStart();
	@Override
	public native void trackerStop();

	@Override
	public native void setAugmentationErrorCallback(EmptyTag trackerErrorHandler);

	private native boolean imageMatchesExistingInternal();
	@Override
	public native int[] getLastFrame();

	@Override
	public native void cleanUpAugmentations();

	private native int[] getFrameRGBInternal();
	private native byte[] getFrameBytesInternal();

	@Override
	public native void destroy();
	/**
	 * Public, but calling it directly skips the Java field, so getEventHandler keeps returning the
	 * old handler; setAugmentationEventHandler sets both.
	 */
	public native void setAugmentationEventCallbackInternal(AugmentationEventHandler eventHandler);
	@Override
	public native void setTrackerEventCallback(TrackerEventHandler eventCallback);
	@Override
	public native void copyAugmentationDataFromTempFile(String outputDirectory, String resourceId);
	
	@Override
	public native void cleanupGL();

	/**
	 * Takes the OrientationType code that setMode chooses.
	 */
	private native void setupBlankFixedPoseInternal(int orientationCode);
    private native void drawAugmentations();
    private native void drawScreenshotAugs();

	/**
	 * Called once, from the constructor, before the world and augmentation load loops.
	 */
	private native void init(AugmentationEventHandler dataLoader, AugmentationLoader augmentationLoader, WebViewController webViewHandler, int initialOrientation);

	private native Augmentation getAugmentationSynchronised(String linkId);

	/**
	 * start is the number of entries already held in Java and size is the page limit; an empty
	 * array tells the load loops to stop.
	 */
	private native WorldModel[] getAllWorldsSynchronised(int start, int size);
	private native Augmentation[] getAllAugmentationsSynchronised(int start, int size);
	
	private native String[] getDataURLForAugmentationSynchronised(String linkId);
	private native Augmentation[] getAugmentationsToBeUploadedSynchronised(String linkId);
	
	private native void preloadAllAugmentationsSynchronised();
}
