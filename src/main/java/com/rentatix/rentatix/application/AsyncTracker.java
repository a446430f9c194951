package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.os.Handler;

import com.rentatix.rentatix.Augmentation;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;

import java.io.File;

/**
 * Tracker that forwards calls to the base implementation on background threads, using Handlers.
 * Frame uploads run on the image thread, all other calls on the tracker thread.
 */
public final class AsyncTracker extends Tracker
{
	/**
	 * Assigned from the tracker thread without synchronization; the constructor polls until it is
	 * set.
	 */
	Handler mainHandler;		// set by TrackerBackgroundThread
	Handler backgroundHandler;	// set by UseImageBackgroundThread

	/**
	 * The priority is raised only around start and then restored to normal.
	 */
	private final Thread useImageThread;
	private final Thread trackerThread;

	public AsyncTracker(int width, int height, File path, File tempDir, AugmentationEventHandler handler)
	{
		super(width, height, path, tempDir, handler);

		mainHandler = null;
		backgroundHandler = null;

		useImageThread = new UseImageBackgroundThread(this, "UseImageBackgroundThread");
		useImageThread.setPriority(Thread.NORM_PRIORITY + 1);
		useImageThread.start();
		useImageThread.setPriority(Thread.NORM_PRIORITY);

		// Started after the image thread; both handlers are waited for below, so neither
		// is null after construction.
		trackerThread = new TrackerBackgroundThread(this, "TrackerBackgroundThread");
		trackerThread.start();

		//Wait for the thread to start so we have somewhere to send events
		while(mainHandler == null || backgroundHandler == null){ //wait for threads to finish starting
			try {
				Thread.sleep(10); //yield
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public final void setAugmentationEnabled(Augmentation augmentation, boolean enabled)
	{
		//Send an event
		mainHandler.post(new AugmentationRunnable(this, augmentation, enabled));
	}

	@Override
	public final void setWorldModel(WorldModel worldModel)
	{
		//Send an event
		mainHandler.post(new WorldModelRunnable(this, worldModel));
	}

	@Override
	public final void addAugmentation(String augmentationId, int tracking, double trackRange, String texFormat, boolean looping, double updateIntervalSeconds)
	{
		//Send an event
		mainHandler.post(new TrackerCallRunnable(this, augmentationId, tracking, trackRange, texFormat, looping, updateIntervalSeconds));
	}

    @Override
	public final void setMode(int mode)
    {
        // Like every call except uploadFrame, this runs later on the tracker thread in post order.
        mainHandler.post(new IntRunnable(this, mode));
    }

	@Override
	public final void uploadFrame(byte[] yuvByteArray, boolean changed, boolean shouldTrack, Runnable callback)
	{
		//Send an event

			backgroundHandler.post(new ByteArrayRunnable(this, yuvByteArray, changed, shouldTrack, callback));

	}

	@Override
	public final void reset()
	{
		//Send an event
		mainHandler.post(new NoArgRunnable(this));
	}

	@Override
	public final void processAugmentations(Iterable<String> toAddIds, Iterable<String> toRemoveIds, Runnable callback)
	{
		//Send an event
		mainHandler.post(new IterableRunnable(this, toAddIds, toRemoveIds, callback));
	}

	@Override
	public final void copyAugmentationDataFromTempFile(String tempFileName, String augId)
	{
		//Send an event
		mainHandler.post(new CopyAugmentationDataRunnable(this, tempFileName, augId));
	}

	@Override
	public final void addBitmap(Bitmap bmp, String bitmapName, boolean hasAlpha, boolean createMip)
	{
		//Send an event
		mainHandler.post(new BitmapRunnable(this, bmp, bitmapName, hasAlpha, createMip));
	}

	@Override
	public final void postToRenderThread(Runnable runnable)
	{
		//Send an event
		mainHandler.post(runnable);
	}

	@Override
	public final void destroy()
	{
		// Quitting drops runnables still queued on both loopers before the base tracker is
		// destroyed.
		backgroundHandler.getLooper().quit();
		mainHandler.getLooper().quit();
		super.destroy();
	}

	// Base Tracker implementations, run by the posted runnables on the handler threads

	void superReset()
	{
		// The super* methods are called from the handler threads and bypass the reposting
		// overrides.
		super.reset();
	}

	void superSetMode(int mode)
	{
		super.setMode(mode);
	}

	void superAddBitmap(Bitmap bmp, String bitmapName, boolean hasAlpha, boolean createMip)
	{
		super.addBitmap(bmp, bitmapName, hasAlpha, createMip);
	}

	void superSetAugmentationEnabled(Augmentation augmentation, boolean enabled)
	{
		super.setAugmentationEnabled(augmentation, enabled);
	}

	void superSetWorldModel(WorldModel worldModel)
	{
		super.setWorldModel(worldModel);
	}

	void superProcessAugmentations(Iterable<String> toAddIds, Iterable<String> toRemoveIds, Runnable callback)
	{
		super.processAugmentations(toAddIds, toRemoveIds, callback);
	}

	void superAddAugmentation(String augmentationId, int tracking, double trackRange, String texFormat, boolean looping, double updateIntervalSeconds)
	{
		super.addAugmentation(augmentationId, tracking, trackRange, texFormat, looping, updateIntervalSeconds);
	}

	void superCopyAugmentationDataFromTempFile(String tempFileName, String augId)
	{
		super.copyAugmentationDataFromTempFile(tempFileName, augId);
	}

	void superUploadFrame(byte[] yuvByteArray, boolean changed, boolean shouldTrack, Runnable callback)
	{
		super.uploadFrame(yuvByteArray, changed, shouldTrack, callback);
	}
}
