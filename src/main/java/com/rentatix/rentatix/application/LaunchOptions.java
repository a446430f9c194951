package com.rentatix.rentatix.application;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * A set of launch options: user agent, version, orientation, overlay and custom button images.
 * A key file can be applied using {@link #loadKey}.
 */
public final class LaunchOptions implements Parcelable {	
	// Important metadata
	private String userAgent;
	private String version;
	private int orientation = -1;
	private int customOverlay = -1;
	private Bundle customImages = null;
	
	/**
	 * Instantiate a new empty LaunchOptions object
	 */
	public LaunchOptions() {}
	
	/**
	 * The field order has to match writeToParcel exactly: two strings, two ints, then the bundle.
	 */
	LaunchOptions(Parcel in) {
		String[] strings = new String[2];
		in.readStringArray(strings);
		userAgent = strings[0];
		version = strings[1];
		
		int[] ints = new int[2];
		in.readIntArray(ints);
		orientation = ints[0];
		customOverlay = ints[1];
		
		customImages = in.readBundle();
	}
	
	/**
	 * Set the user agent name of the application (1 to 128 characters).
	 * 
	 * @param userAgent Application name
	 */
	public void setUserAgent(String userAgent) {
		// Also rejects line terminators, because '.' does not match them; a null argument throws
		// from the matcher.
		if (!Pattern.compile(".{1,128}").matcher(userAgent).matches()) {
			throw new IllegalArgumentException("Invalid user agent name - too long");
		}
		this.userAgent = userAgent;
	}
	
	/**
	 * Set the version number of the application. Must be in the form
	 * major.minor.point (eg. 1.20.3)
	 * 
	 * @param version Version Number of the application
	 */
	public void setVersion(String version) {
		// Only digits: "1.20.3" passes, while "1.2" and "1.2.3-beta" are rejected.
		if (!Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+").matcher(version).matches()) {
			throw new IllegalArgumentException("Invalid version number - must be in the form number.number.number");
		}
		this.version = version;
	}
	
	/**
	 * Set the orientation value passed on at startup.
	 * @param orientation The desired orientation
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	/**
	 * Set a custom overlay.
	 * 
	 * @param overlay The overlay value
	 */
	public void setCustomOverlay(int overlay) {
		customOverlay = overlay;
	}
	
	/**
	 * Allowed only after a key has enabled custom button images; the images are keyed by enum
	 * name, the same as DataManager reads them.
	 */
	public void setCustomImage(RentatixButtonType id, int resId) {
		if (!AppConfig.customButtonImages) {
			throw new UnsupportedOperationException("Invalid permissions");
		}
		if (customImages == null) {
			customImages = new Bundle();
		}
		customImages.putInt(id.name(), resId);
	}
	
	/**
	 * Set the properties for a custom branded installation of the sdk.
	 * 
	 * @param context Context used to open the key file
	 * @param resId Raw resource ID of key file
	 * @throws RentatixKeyException on an invalid key file
	 */
	public void loadKey(Context context, int resId)
			throws RentatixKeyException {
		// Transfer the user agent to AppConfig
		AppConfig.appName = userAgent;
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			CpuFeatures.loadKey(in);
		} catch (Exception exc) {
			throw new RentatixKeyException();
		} catch (OutOfMemoryError e) {
			throw new RentatixKeyException("OutOfMemory reading key file. This may be caused by an invalid file");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Overwrites AppConfig even with null or -1 when a setter was never called, and passes the
	 * orientation as the startup result code.
	 */
	final void applyTo(DataManager dataMgr) {
		AppConfig.appName = userAgent;
		AppConfig.version = version;
		AppConfig.parseFlags = customOverlay;
		dataMgr.setCustomImages(customImages);
		dataMgr.notifyStartup(orientation);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[]{userAgent, version});
		dest.writeIntArray(new int[]{orientation, customOverlay});
		dest.writeBundle(customImages);
	}
	
	public static final Parcelable.Creator<LaunchOptions> CREATOR
    = new LaunchOptionsCreator();
}
