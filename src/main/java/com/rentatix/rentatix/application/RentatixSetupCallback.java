package com.rentatix.rentatix.application;

/**
 * Callback used to process the results of the load process.
 */
public interface RentatixSetupCallback {
    /**
     * Setup was interrupted.
     */
    public static final int ERROR_INTERRUPTED = 7;
    
    /**
     * Setup has failed because the desired manifest could not be 
     * found or could not be parsed.
     */
    public static final int ERROR_MANIFEST = 8;
    
    /**
     * Failed to load resources.
     */
    public static final int ERROR_LOADING_RESOURCES = 6;

	/**
     * Failed to open camera on device.
     */
    public static final int ERROR_UNABLE_TO_OPEN_CAM = 4;

	/**
     * Failed to load some native library.
     */
    public static final int ERROR_LOADING_NATIVE_CODE = 5;
	
    /**
     * There is no sdcard present.
     */
    public static final int ERROR_NO_SD_CARD = 1;
    
    /**
     * Could not find suitable camera preview resolution.
     */
    public static final int ERROR_NO_VALID_CAM_SIZES = 3;
    
    /**
     * Not enough free space on SD card to work properly
     */
    public static final int ERROR_LOW_SD_CARD_SPACE = 2;
    
    /**
     * Launch was successful but there is not enough free space on SD card to work properly
     */
    public static final int WARNING_LOW_SD_CARD_SPACE = 101;
    
    /**
     * Launch was successful but location services are disabled
     */
    public static final int WARNING_NO_LOCATION_SERVICES = 102;
    
    /**
     * Launch was successful but the offline data registration failed
     */
    public static final int WARNING_OFFLINE_DATA_FAILED = 103;

    /**
     * Callback indicating failure to perform initialization.
     * 
     * @param resultCode A result code indicating the type of failure (RentatixSetupCallback.ERROR_NO_SD_CARD etc)
     */
    void onLoadFail(int resultCode);

    /**
     * Callback indicating successful loading of the engine.  
     */
    void onLoaded();

	/**
	 * Callback indicating non-fatal warnings
	 * @param resultCode A result code indicating the type of warning (RentatixSetupCallback.WARNING_LOW_SD_CARD_SPACE etc)
	 */
	void onLoadWarning(int resultCode);
}
