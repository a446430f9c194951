/*
 * Call-to-action type, tied to a guid through the parent constructor, that exposes its url through
 * a final getter.
 */
package com.rentatix.rentatix.CTA;

import com.rentatix.rentatix.augmentationevents.AugmentationAction;

public class ActionLoadURL extends AugmentationAction {

	@SuppressWarnings("unused")
	private String url;
	
	public ActionLoadURL(String guid){
		super(guid);
	}
	
	public final String getUrl(){
		return this.url;
	}
}
