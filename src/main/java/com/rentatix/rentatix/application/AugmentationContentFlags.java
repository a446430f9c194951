/*
 * Records which of the image, animation and model keys a JSON object contains. The flags are fixed
 * at construction, so changing the static key names affects only objects built later.
 */
package com.rentatix.rentatix.application;

import org.json.JSONObject;

public final class AugmentationContentFlags
{
	public static String IMAGE_KEY = "image";
	public static String ANIMATION_KEY = "animation";
	public static String MODEL_KEY = "modelagf";
	public static String EMPTY_KEY = "";

	private final boolean image;
	private final boolean animation;
	private final boolean model;

	public AugmentationContentFlags(final JSONObject json)
	{
		image = json.has(IMAGE_KEY);
		animation = json.has(ANIMATION_KEY);
		model = json.has(MODEL_KEY);
	}
	
	public final boolean getImage()
	{
		return image;
	}
	
	public final boolean getAnimation()
	{
		return animation;
	}
	
	public final boolean getModel()
	{
		return model;
	}
}
