/*
 * Makes an activity fullscreen with no title bar. requestWindowFeature only takes effect before
 * setContentView, so call this early.
 */
package com.rentatix.rentatix.ui;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

final public class FullscreenHelper {

	public static void enableFullscreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}//enableFullscreen
}
