/*
 * Application-wide hub kept in a static instance that lazily builds and shares the app's services,
 * such as the sensors, repository, session, network service, executor and JSON mapper. It also
 * stores launch settings in SharedPreferences, restores them into AppConfig, and answers network
 * and device checks. The instance comes from onCreate or getOrCreate. restore reloads settings,
 * initialise applies LaunchOptions and starts setup, and savePreferences marks the manager
 * initialised, which execute requires. The network service, repository and session are each
 * created inside a synchronized block on their own lock; the other getters create objects
 * unguarded on first call.
 */
package com.rentatix.rentatix.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.InvalidActionException;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.addaura.AuraDownloadTracker;
import com.rentatix.rentatix.addaura.VideoUploader;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.repository.Repository;
import com.rentatix.rentatix.sensors.AccelerationSensor;
import com.rentatix.rentatix.sensors.CompassSensor;
import com.rentatix.rentatix.sensors.LocationTracker;
import com.rentatix.rentatix.sensors.OrientationSensor;
import com.rentatix.rentatix.trackingar.BrowsingStatePublisher;
import com.rentatix.rentatix.trackingar.CameraPreview2;
import com.rentatix.rentatix.trackingar.PreviewFrameThrottle;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class DataManager extends Application {

    public static final Logger GLOBAL_SCOPE = new Logger("global");
    
    // Locks guarding lazy creation
    private final Lock networkLock = new ReentrantLock();
    /**
     * Each lock is used as a synchronized monitor: networkLock around networkService,
     * repositoryLock around repository and repositoryFailed, and sessionLock around sessionManager
     * creation.
     */
    private final Lock repositoryLock = new ReentrantLock();
    private final Lock sessionLock = new ReentrantLock();

    // Instances of all the managers used by the app
    private ScheduledExecutorService executor;
    private SetupManager startupManager;
    private Handler handler;

    private LocationTracker contentCache;
    private CompassSensor imageCache;
    private AccelerationSensor assetCache;
    private Repository repository;
    /**
     * Nullable; hasNetworkService reads it without locking, while creation, clearing and shutdown
     * go through networkLock.
     */
    RentatixRenderer networkService;
    private SessionManager sessionManager;
    private SharedPreferences preferences;
    private ConnectionNotifier notifier;

    // Object References
    private static DataManager instance = null;
    private OrientationSensor syncManager;
    private AuraDownloadTracker addAuraState;
    private VideoUploader addAuraHelper;
    private BrowsingStatePublisher trackingTracker;
    private PreviewFrameThrottle trackingSession;
    private ObjectMapper jsonMapper;

    // State
    private int cameraWidth;
    /**
     * Preview size, 0 until restored from preferences or set by readCameraSize, and passed to the
     * network service when that is first built.
     */
    private int cameraHeight;
    private Bundle customImages;
    /**
     * Set once Repository construction throws, so later getRepository calls return null without
     * retrying until shutdown resets it.
     */
    private boolean repositoryFailed;
    /**
     * True only after savePreferences, or after restore reads a stored DMInitialised flag; execute
     * refuses actions while false.
     */
    private boolean initialised;

    public DataManager() {
        repositoryFailed = false;
        cameraWidth = 0;
        cameraHeight = 0;
        initialised = false;
    }

    @Override
    public void onCreate() {
        // The instance becomes visible to getInstance only after the handler and SetupManager
        // exist.
        super.onCreate();
        initHandlers();
        instance = this;
    }

    private void initHandlers() {
        // The no-argument Handler binds to the calling thread's Looper, so this check makes
        // creation succeed only on the main thread.
        handler = new Handler();
        
        if (!handler.getLooper().equals(Looper.getMainLooper())) {
            throw new IllegalStateException("DataManager create attempted from background thread");
        }

        startupManager = new SetupManager(this);
    }

    public static DataManager getInstance() {
        if (instance == null) {
            throw new UnsupportedOperationException("GetDataManager called without first calling create or restore");
        }
        return instance;
    }

    public static DataManager getOrCreate(Context ctx) {
        // Covers the case where the system has not created the Application; attachBaseContext
        // gives the hand-built object a Context so preferences and system services work. An
        // existing instance is returned unchanged and ctx is ignored.
        if (instance == null) {
            // Initialise a new DataManager
            instance = new DataManager();
            
            // Initialise default handlers
            instance.initHandlers();
            
            // Attach Base Context
            instance.attachBaseContext(ctx);
        }
        return instance;
    }

    public static DataManager restore(Context ctx) {
        // Once initialised is true this is skipped; otherwise each call rereads all stored values,
        // overwriting AppConfig with either the stored value or the default shown.
        if (instance == null || !instance.initialised) {
           // Get or create the DataManager
        	DataManager dataManager = getOrCreate(ctx);

            // Read Saved Preferences
            SharedPreferences prefs = dataManager.getPreferences();
            dataManager.cameraWidth = prefs.getInt("DMCamWidth", 0);
            dataManager.cameraHeight = prefs.getInt("DMCamHeight", 0);
            AppConfig.customButtonImages = prefs.getBoolean("APCustomImages", false);
            // Button images are reloaded only when the stored flag allows them, and a button with
            // no stored entry gets -1, the same value getCustomImage returns for none.
            if (AppConfig.customButtonImages) {
        		dataManager.customImages = new Bundle();
            	for (RentatixButtonType id: RentatixButtonType.values()) {
					dataManager.customImages.putInt(id.name(), prefs.getInt("DMCustomImage_" + id.name(), -1));
				}
			}
            AppConfig.appName = prefs.getString("APUserAgent", "Sample Viewer");
            AppConfig.version = prefs.getString("APVersion", "1.2.14");
            AppConfig.strictMode = prefs.getBoolean("APDisplayPort", false);
            AppConfig.sdkMode = prefs.getBoolean("APSdkPermission", false);
            AppConfig.parseFlags = prefs.getInt("APCustomOverlay", -1);
            AppConfig.splashAnimated = prefs.getBoolean("APSplashVideo", true);
            AppConfig.splashEnabled = prefs.getBoolean("APSplashImage", true);
            AppConfig.splashDuration = prefs.getInt("APSplashDelay", 1000);
            AppConfig.cameraFeature = prefs.getBoolean("APShowChannels", true);
            AppConfig.mapFeature = prefs.getBoolean("APShowCreate", true);
            AppConfig.shareFeature = prefs.getBoolean("APShowHelp", true);
            AppConfig.searchFeature = prefs.getBoolean("APShowTrackingButtons", true);
            AppConfig.browseFeature = prefs.getBoolean("APShowTray", true);

            // Set Initialised Flag
            dataManager.initialised = prefs.getBoolean("DMInitialised", false);

        }
        return instance;
    }

    // Public Methods

    public final boolean isInitialised() {
        return initialised;
    }
    
    public final void execute(DataManagerAction<?> action) {
        // executeNow has no such check.
        if (!initialised) {
            throw new IllegalStateException("Attempt to execute action on uninitialised DataManager");
        }
        executeNow(action);
    }

    public final void executeNow(DataManagerAction<?> action) {
        try {
            // If start throws InvalidActionException, the action is failed with the generic action
            // error and execute is never called on it.
            action.start(this);
        } catch (InvalidActionException exc) {
            action.fail(R.string.rentatix_actionError);
            return;
        }
        action.execute();
    }

    public final ConnectionNotifier getNotifier() {
        if (notifier == null) {
            // Created on first use and reused afterwards, sharing the main-thread handler captured
            // in initHandlers.
            notifier = new ConnectionNotifier(handler);
        }
        return notifier;
    }

    public final LocationTracker getContentCache() {
        if (contentCache == null) {
            contentCache = new LocationTracker(this, handler);
        }
        return contentCache;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final CompassSensor getImageCache() {
        if (imageCache == null) {
            imageCache = new CompassSensor(this);
        }
        return imageCache;
    }

    public final AccelerationSensor getAssetCache() {
        if (assetCache == null) {
            assetCache = new AccelerationSensor(this);
        }
        return assetCache;
    }

    public final boolean hasNetworkService() {
        return networkService != null;
    }

    public final RentatixRenderer getNetworkService() {
        RentatixRenderer service;
    	// Uses whatever cameraWidth and cameraHeight hold at that moment, 0 by 0 if neither
    	// restore nor readCameraSize set them, along with the external files folder and external
    	// storage.
    	synchronized (networkLock) {
    		 if (networkService == null) {
             	networkService = new AsyncTracker(cameraWidth, cameraHeight, getExternalFilesDir(null), Environment.getExternalStorageDirectory(),
             			new AugmentationDataHandler());
             }
    		 service = networkService;
		}
        return service;
    }

    /**
     * Clears the field under the same lock, so the next getNetworkService call builds a new
     * service.
     */
    final void clearNetworkService() {
        synchronized (networkLock) {
            networkService = null;
        }
    }

    /**
     * Stops background sync, the executor, the add-aura state and helper, the session queue and
     * the repository, nulling each so its getter builds a fresh one later. The network service is
     * not cleared; a DestroyDataManagerTask is posted to its render thread instead, and setup is
     * marked not done last.
     */
    public final void shutdown() {
    	// Stop Location and Channel Sync
    	LocationSyncScheduler.stopSync();
    	ChannelSyncController.stop();
    	
    	// Stop the executor
    	if (executor != null) {
    		// shutdownNow interrupts running tasks and drops queued ones; the next getExecutor
    		// call makes a new pool.
    		executor.shutdownNow();
    		executor = null;
    	}
    	
    	// Stop the Add Aura state
    	if (addAuraState != null) {
    		addAuraState.stop();
    		addAuraState = null;
    	}
    	
    	// Stop the AddAura helper
    	if (addAuraHelper != null) {
    		addAuraHelper.cancelAll();
    		addAuraHelper = null;
    	}
    	
    	// Clear the Data Session if it exists
    	if (sessionManager != null) {
    		sessionManager.clearQueue();
    		sessionManager = null;
    	}
    	
    	// Shut down the repository
    	if (repository != null) {
    		repository.shutdown();
    		repository = null;
    	}
    	
    	// Reset the repository Failure field.
    	repositoryFailed = false;
    	
    	// Post the destroy task to the network service, if it exists
    	synchronized (networkLock) {
			if (networkService != null) {
				networkService.postToRenderThread(new DestroyDataManagerTask(this));
			}
		}
    	
    	startupManager.clearSetupDone();
    }

    public final Repository getRepository() {
        Repository result;
    	synchronized (repositoryLock) {
    		// After one failure, repositoryFailed blocks retries, so callers must handle a null
    		// result.
    		if (repository == null && !repositoryFailed) {
    			try {
    				repository = new Repository(this, getPreferences(), handler);
    			} catch (RentatixNumberedException e) {
    				// Store that the repository failed, and don't try again
    				repositoryFailed = true;
    			}
    		}
    		result = repository;
    	}
    	
        return result;
    }

    public final SessionManager getSession() {
    	synchronized (sessionLock) {
    		if (sessionManager == null) {
                sessionManager = new SessionManager(getPreferences(), handler, getJsonMapper());
            }
    	}
        return sessionManager;
    }
    
    public final SharedPreferences getPreferences() {
        if (preferences == null) {
            // A private file named Rentatix; restore and savePreferences both use it, so their key
            // names must stay identical.
            preferences = getSharedPreferences("Rentatix", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public final OrientationSensor getSyncManager() {
        if (syncManager == null) {
            syncManager = new OrientationSensor(this, handler);
        }
        return syncManager;
    }
    
    public final AuraDownloadTracker getAddAuraState() {
        if (addAuraState == null) {
            addAuraState = new AuraDownloadTracker();
        }
        return addAuraState;
    }

    public final VideoUploader getAddAuraHelper() {
        if (addAuraHelper == null) {
            addAuraHelper = new VideoUploader();
        }
        return addAuraHelper;
    }

    public final ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(6);
        }
        return executor;
    }

    public final ObjectMapper getJsonMapper() {
        if (jsonMapper == null) {
            jsonMapper = new ObjectMapper();
            // Unknown JSON fields are ignored instead of failing deserialization.
            jsonMapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return jsonMapper;
    }

    public final void initialise(LaunchOptions options, RentatixSetupCallback callback) {
    	// Options reach AppConfig and this manager before SetupManager starts, so setup sees the
    	// new values.
    	options.applyTo(this);
        startupManager.start(callback);
    }

    final void savePreferences() {
        // Writes the keys restore reads, plus DMInitialised, so the next restore that reloads also
        // marks the manager initialised.
        SharedPreferences.Editor editor = getPreferences().edit();

        // Device Preferences
        editor.putInt("DMCamWidth", cameraWidth);
        editor.putInt("DMCamHeight", cameraHeight);
        editor.putBoolean("APCustomImages", AppConfig.customButtonImages);
        // Per-button entries are written only when allowed and a bundle exists; otherwise
        // previously stored entries stay as they were.
        if (AppConfig.customButtonImages && customImages != null) {
        	for (RentatixButtonType id: RentatixButtonType.values()) {
        		editor.putInt("DMCustomImage_" + id.name(), customImages.getInt(id.name(), -1));
        	}
        }
        editor.putString("APUserAgent", AppConfig.appName);
        editor.putString("APVersion", AppConfig.version);
        editor.putBoolean("APDisplayPort", AppConfig.strictMode);
        editor.putBoolean("APSdkPermission", AppConfig.sdkMode);
        editor.putInt("APCustomOverlay", AppConfig.parseFlags);
        editor.putBoolean("APSplashVideo", AppConfig.splashAnimated);
        editor.putBoolean("APSplashImage", AppConfig.splashEnabled);
        editor.putInt("APSplashDelay", (int)AppConfig.splashDuration);
        editor.putBoolean("APShowChannels", AppConfig.cameraFeature);
        editor.putBoolean("APShowCreate", AppConfig.mapFeature);
        editor.putBoolean("APShowHelp", AppConfig.shareFeature);
        editor.putBoolean("APShowTrackingButtons", AppConfig.searchFeature);
        editor.putBoolean("APShowTray", AppConfig.browseFeature);

        // Flags
        editor.putBoolean("DMInitialised", true);

        // Save preferences
        PreferenceHelper.commit(editor);
        // Set after the commit, so execute accepts actions from here on.
        initialised = true;
    }

    final void readCameraSize() throws RentatixNumberedException {
        // With no usable preview size a numbered exception carries the preview-size error;
        // otherwise the size is kept for the network service and savePreferences.
        Camera.Size size = CameraPreview2.chooseBestPreviewSize(this);
        if (size == null) {
            throw new RentatixNumberedException(this, R.string.rentatix_noPreviewSizeError);
        }
        cameraWidth = size.width;
        cameraHeight = size.height;
    }

    private int getActiveNetworkType() {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)getSystemService("connectivity"))
                .getActiveNetworkInfo();
        // -1 when there is no active network, which makes both isWifi and isCell false.
        return activeNetworkInfo != null ? activeNetworkInfo.getType() : -1;
    }

	public final int getCustomImage(RentatixButtonType id) {
		// -1 when no custom images were set or the button has no entry.
		return customImages != null ? customImages.getInt(id.name(), -1) : -1;
	}

	final void setCustomImages(Bundle customImages) {
		this.customImages = customImages;
	}

	final void notifyStartup(int resultCode) {
		this.startupManager.setResultCode(resultCode);
	}

    // ------------------------------------------------------------------------------
    // Device Checking
    // ------------------------------------------------------------------------------

    public final boolean isWifi() {
        return getActiveNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    public final boolean isCell() {
        return getActiveNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }

    public final boolean isOnline() {
        // A nonzero airplane_mode_on setting means offline whatever the active network; otherwise
        // only a Wi-Fi or mobile active network counts as online.
        return !(Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) != 0) && (isWifi() || isCell());
    }

    public final boolean hasTelephony() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public final boolean isLowMemory() {
        // getMemoryClass is in megabytes, so a 24 MB heap limit counts as low and 32 MB does not.
        return ((ActivityManager)getSystemService("activity")).getMemoryClass() < 30;
    }

	public final BrowsingStatePublisher getTrackingTracker() {
		if (trackingTracker == null) {
			trackingTracker = new BrowsingStatePublisher(handler);
		}
		
		return trackingTracker;
	}

	public final PreviewFrameThrottle getTrackingSession() {
		if (trackingSession == null) {
			trackingSession = new PreviewFrameThrottle(handler);
		}
		
		return trackingSession;
	}
}
