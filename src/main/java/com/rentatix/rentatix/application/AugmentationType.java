package com.rentatix.rentatix.application;

/**
 * The container of all available augmentation types
 */
public enum AugmentationType {
	/**
	 * No data is in this augmentation.
	 */
	Unknown(0),
	
	/**
	 * An augmentation displaying an image that covers the augmented image.
	 */
	Image(1), 
	
	/**
	 * An augmentation displaying a video that covers the augmented image.
	 */
	Video(2), 
	
	/**
	 * An augmentation displaying a static model on top of the augmented image.
	 */
	StaticModel(3), 
	
	/**
	 * An augmentation displaying an animated model on top of the augmented image.
	 */
	AnimatedModel(4), 
	
	/**
	 * An augmentation that displays a SlamDunk game.
	 */
	SlamDunk(1000), 
	
	/**
	 * An augmentation that displays a Crossword game.
	 */
	App_Crossword(2000), 
	
	/**
	 * An augmentation that displays the Wonka Factory application.
	 */
	App_WonkaFactory(5),
	
	/**
	 * An augmentation that displays an animation.
	 */
	Animation(6), 
	
	/**
	 * An augmentation that displays an application.
	 */
	Application(7), 
	
	/**
	 * An augmentation that displays an AGF model.
	 */
	ModelAGF(8), 
	
	/**
	 * An augmentation that displays a web browser.
	 */
	Web(10), 
	
	/**
	 * An augmentation displaying nothing.
	 */
	Empty(11);
	
	/**
	 * Codes are not in declaration order (SlamDunk is 1000 and App_WonkaFactory is 5), so use
	 * getCode rather than ordinal.
	 */
	private final int cVal;
	
	AugmentationType(int c)
	{
		cVal = c;
	}
	
	/**
	 * Linear search over all constants; any code not listed, including 9, maps to Unknown rather
	 * than throwing.
	 */
	public static AugmentationType fromCode(int x)
	{
		for (AugmentationType type : AugmentationType.values())
		{
			if (type.getCode() == x)
			{
				return type;
			}
		}
		
		return AugmentationType.Unknown;
	}
	
	public final int getCode()
	{
		return cVal;
	}
	
	/**
	 * Case-insensitive match on the constant name, so "video" and "VIDEO" both give Video; null or
	 * unmatched names give Unknown.
	 */
	public static AugmentationType fromName(String name) {
		if (name == null) return Unknown;
		for (AugmentationType type : AugmentationType.values())
		{
			if (name.toLowerCase().equalsIgnoreCase(type.name().toLowerCase()))
			{
				return type;
			}
		}
		
		return Unknown;
	}
}
