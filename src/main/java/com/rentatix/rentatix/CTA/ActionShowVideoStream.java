/*
 * Call-to-action type, tied to a guid through the parent constructor, that carries a private
 * videoURL field.
 */
package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationAction;

public class ActionShowVideoStream extends AugmentationAction {
	
	@SuppressWarnings("unused")
	private String videoURL;
	
	public ActionShowVideoStream(String guid){
		super(guid);
	}
}
