/*
 * Loads the two native libraries and records whether the CPU has NEON; isEnabled reports that
 * result until disable is called. It also decodes key and bundle data that is XOR-masked with a
 * repeating key and then checked by a native signature routine. A decoded key is applied as JSON
 * to AppConfig, and a decoded bundle is returned as an in-memory stream.
 */
package com.rentatix.rentatix.application;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loading this class loads both native libraries. gnustl_shared comes first so that
 * rentatix_cpufeatures can link against it, and neon support is probed only once here.
 */
public class CpuFeatures {
	private static boolean neonSupported = false;
	private static boolean enabled = true;
		
	static {
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("rentatix_cpufeatures");
		neonSupported = hasNeon();
	}
	
	public static void disable()
	{
		enabled = false;
	}
	
	public static boolean isEnabled()
	{
		return neonSupported && enabled;
	}
	
	public static void loadKey(InputStream ins) throws IOException, JSONException, IllegalArgumentException
	{
		byte[] key = new byte[4];
		InputStream keyStream = new BufferedInputStream(ins);
		if (keyStream.read(key) != key.length)
		{
			throw new IllegalArgumentException("Invalid key");
		}
			
		int keySize = 0;
		// Combines the four header bytes most significant first: 0,0,1,0 gives 256, the length of
		// the key that follows.
		for (int i = 0; i < 4; i++)
		{
			keySize = (keySize << 8) + key[i];
		}
		
		
			key = new byte[keySize];
			// A zero length or a short read of the key is rejected before any payload is decoded.
			if ((keySize == 0) || (keyStream.read(key) != keySize))
			{
				throw new IllegalArgumentException("Invalid key");
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int keyOffset = 0;
			int byte_read;
			// Each remaining byte is XORed with key[keyOffset], which wraps to 0 at keySize; with
			// a 3-byte key the fourth payload byte uses key[0] again.
			while ((byte_read = keyStream.read()) != -1)
			{
				out.write(byte_read ^ key[keyOffset]);
				++keyOffset;
				if (keyOffset >= keySize)
				{
					keyOffset = 0;
				}
			}
			
			byte[] jsonBytes = out.toByteArray();
			// AppConfig is changed only when the native check accepts the decoded bytes with this
			// key.
			if (validateDataSignature(jsonBytes, key))
			{
				AppConfig.applyJson(new JSONObject(out.toString()));
			} else {
				throw new IllegalArgumentException("Invalid key");
			}
	}
	

	public static InputStream openBundle(File resourceFolder) throws IOException
	{
		InputStream bundleStream = null;
		InputStream signatureStream = null;
		try
		{
			signatureStream = new BufferedInputStream(new FileInputStream(new File(resourceFolder, "signature")));
			// The whole signature file, sized by its length, is the XOR key for the data file, and
			// an empty file is rejected.
			byte[] key = new byte[(int) new File(resourceFolder, "signature").length()];
			if ((key.length == 0) || signatureStream.read(key) != key.length)
			{
				throw new IllegalArgumentException("Invalid key");
			}

			bundleStream = new BufferedInputStream(new FileInputStream(new File(resourceFolder, "data")));
			int byte_read;
			int keyOffset =  0;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((byte_read = bundleStream.read()) != -1)
			{
				out.write(byte_read ^ key[keyOffset]);
				++keyOffset;
				if (keyOffset >= key.length)
				{
					keyOffset = 0;
				}
			}
			byte[] bundleBytes = out.toByteArray();
			if (validateDataSignature(bundleBytes, key))
			{
				return new ByteArrayInputStream(bundleBytes);
			}
			else
			{
				throw new IOException("Invalid Bundle");
			}
		} finally {
			// Runs on success and on every throw, closing whichever streams were opened; close
			// errors are ignored so they never replace the result or the original exception.
			if (signatureStream != null)
			{
				try
				{
					signatureStream.close();
				}
				catch (IOException e)
				{
					// Always continue no matter what
				}
			}
			
			if (bundleStream != null)
			{
				try
				{
					bundleStream.close();
				}
				catch (IOException e)
				{
					// Always continue no matter what
				}
			}
		}
	}
	
	private static native boolean hasNeon();
	
	private static native boolean validateDataSignature(byte[] dataArray, byte[] signature);
}
