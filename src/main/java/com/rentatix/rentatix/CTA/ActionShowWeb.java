/*
 * Call-to-action type, tied to a guid, that holds a url together with float origin, width and
 * height values, all kept private.
 */
package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationAction;

public class ActionShowWeb extends AugmentationAction {

	@SuppressWarnings("unused")
	private float height; 
	@SuppressWarnings("unused")
	private float originx;
	@SuppressWarnings("unused")
	private float originy;
	@SuppressWarnings("unused")
	private String url;
	@SuppressWarnings("unused")
	private float width;
	
	public ActionShowWeb(String guid){
		super(guid);
	}
}
