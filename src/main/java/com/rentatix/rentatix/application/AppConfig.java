/*
 * Holds process-wide settings as mutable static fields with defaults. applyJson overwrites them
 * from a JSON object, but only after the object's name matches appName.
 */
package com.rentatix.rentatix.application;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig extends BaseConfig
{
	public static String appName = "Overlay Viewer";
	public static String version = "1.2.14";
	public static String shareHost = "share.overlay.example";
	public static String scheme = "overlayapp";
	public static boolean debugEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean strictMode = false;
	public static int parseFlags = -1;
	/**
	 * Computed once when the class loads, by comparing the device's Build.PRODUCT with the
	 * literal.
	 */
	public static final boolean googleSdk =
		"google_sdk".equals(Build.PRODUCT);
	public static boolean splashAnimated = true;
	public static boolean splashEnabled = true;
	public static long splashDuration = 1000L;
	public static boolean customButtonImages = false;
	public static boolean cameraFeature = true;
	public static boolean mapFeature = true;
	public static boolean shareFeature = true;
	public static boolean searchFeature = true;
	public static boolean browseFeature = true;
	public static boolean sdkMode = false;
	
	/**
	 * Throws JSONException if name is missing or a key has the wrong type, and
	 * NumberFormatException on non-numeric flag strings. An optional key that is absent leaves its
	 * field unchanged.
	 */
	public static void applyJson(JSONObject json)
		throws JSONException
	{
		final String name = json.getString("name");
		
		if (!appName.equals(name))
		{
			throw new IllegalArgumentException("Invalid name");
		}
		
		if (json.has("splashType"))
		{
			// Decimal bit mask: bit 0 animates the splash and bit 1 shows it. For example, "3"
			// gives an animated 1000 ms splash, "2" a static 4000 ms one, and "1" or "0" no
			// splash.
			final int flags =
				Integer.parseInt(json.getString("splashType"));
			
			splashAnimated = ((flags & 0x01) == 0x01);
			splashEnabled = ((flags & 0x02) == 0x02);
						
			if (splashEnabled)
			{
				if (splashAnimated)
				{
					splashDuration = 1000L;
				}
				else
				{
					splashDuration = 4000L;
				}
			}
			else
			{
				splashDuration = 0L;
			}
		}
		
		if (json.has("disabledFeatures"))
		{
			// Hexadecimal mask where a set bit turns a feature off. "1C" is 0x1C, so share, search
			// and browse are disabled while camera and map stay on.
			final int flags =
				Integer.parseInt(json.getString("disabledFeatures"), 16);
			
			cameraFeature = ((flags & 0x01) == 0x00);
			mapFeature = ((flags & 0x02) == 0x00);
			shareFeature = ((flags & 0x04) == 0x00);
			searchFeature = ((flags & 0x08) == 0x00);
			browseFeature = ((flags & 0x10) == 0x00);
		}
		
		if (json.has("customButtonImages"))
		{
			customButtonImages = json.getBoolean("customButtonImages");
		}
		
		if (json.has("SDK"))
		{
			sdkMode = json.getBoolean("SDK");
		}
	}
}
