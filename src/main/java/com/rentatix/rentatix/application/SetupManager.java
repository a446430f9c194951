/*
 * Coordinates asynchronous start-up. start posts camera setup to the handler, checks storage, then
 * queues offline extraction, the repository check and session sync, the integrity check and an
 * await step on the executor. Module initialisation, extraction (or its skip), the integrity check
 * and the session listener each release one permit. The await step finishes setup only after all
 * four. Every outcome reaches the callback through a runnable posted to the handler.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.StatFs;

import com.rentatix.rentatix.interfaces.ProgressListener;

import java.io.File;
import java.util.concurrent.Semaphore;

public final class SetupManager
{
	final DataManager dataManager;
	/**
	 * Starts with no permits; AwaitSetupRunnable acquires four.
	 */
	final Semaphore completion;
    /**
     * Pending caller, cleared once success or a failure has been delivered.
     */
    RentatixSetupCallback callback;
	boolean setupDone;
	/**
	 * Raw resource id of bundled offline data; a value above zero makes start run extraction.
	 */
	int resultCode;

	final ProgressListener setupListener;
	final Runnable setupCheckRunnable;
	
	private final Handler handler;
	private final Runnable integrityCheckRunnable;
	private final Runnable initCheckRunnable;
	private final Runnable extractRunnable;
	private final Runnable awaitRunnable;

	static final Logger log = new Logger("setup");

	SetupManager(DataManager dmgr)
	{
		completion = new Semaphore(0);
		setupDone = false;
		resultCode = 0;
		setupListener = new SetupListenerImpl(this);
		setupCheckRunnable = new ModuleInitRunnable(this);
		integrityCheckRunnable = new IntegrityCheckRunnable(this);
		// initCheckRunnable holds the resource extraction step, and extractRunnable holds the
		// repository check and session sync.
		initCheckRunnable = new ResourceExtractRunnable(this);
		extractRunnable = new InitCheckRunnable(this);
		awaitRunnable = new AwaitSetupRunnable(this);

		dataManager = dmgr;
		handler = dmgr.getHandler();
	}

   	/**
   	 * A call while a callback is pending fails the earlier caller with code 7, and the new
   	 * callback receives the running setup's outcome. After success, a call reports completion
   	 * again without rerunning setup.
   	 */
   	final void start(RentatixSetupCallback cb)
	{		
        final RentatixSetupCallback old = callback ;
        callback = cb;

        if (old != null)
		{			
            handler.post(new SetupCompletionRunnable(this, old));
        }
		else if (setupDone)
		{
            onSetupComplete();
        }
		else
		{			
			handler.post(new SetupRunnable(this));
				  
            // Check for storage problems
			File ext = dataManager.getExternalFilesDir(null);
			
			// With no external files directory, failure 1 is posted and none of the executor steps
			// below is queued.
			if (ext == null)
			{
				reportFailure(1);
			}
			else
			{
				final StatFs fs = new StatFs(ext.getAbsolutePath());
				// Casting before multiplying keeps the product in long. For example, 4096 free
				// blocks of 4096 bytes is 16777216 bytes, which is under 20971520, so warning 101
				// is posted.
				final long avail = (long) fs.getAvailableBlocks() * fs.getBlockSize();

				// Warn when less than 20 MB are free
				if (avail < 20971520L)
				{
					reportWarning(101);
				}

				if (!DataManager.getInstance().getContentCache().isAnyProviderEnabled())
				{
					reportWarning(102);
				}
				
				// Discards any permits already available, so the four the await step needs come
				// from releases after this point.
				completion.drainPermits();

				// Extract the bundled offline data if a raw resource was set

				if (resultCode > 0)
				{
					dataManager.getExecutor().execute(initCheckRunnable);
				}
				else
				{
					// With no offline data to extract, the extraction permit is released here
					// directly.
					completion.release();
				}

				dataManager.getExecutor().execute(extractRunnable);
				// Do our integrity check async-ly.
				dataManager.getExecutor().execute(integrityCheckRunnable);
				// Don't finish our init until everything is done.
				dataManager.getExecutor().execute(awaitRunnable);
			}
        }
	}

	final void setResultCode(int code)
	{
		resultCode = code;
	}

	final void reportFailure(int error)
	{
		handler.post(new SetupFailRunnable(this, error));
	}

	final void reportWarning(int warn)
	{
		handler.post(new SetupWarningRunnable(this, warn));
	}

	/**
	 * Reached from the await step on an executor thread or directly from start; the success
	 * callback itself runs on the handler.
	 */
	final void onSetupComplete()
	{
		LocationSyncScheduler.scheduleImmediateSync();
		dataManager.savePreferences();
		handler.post(new SetupSuccessRunnable(this));
	}

	final void clearSetupDone()
	{
		setupDone = false;
	}
}
