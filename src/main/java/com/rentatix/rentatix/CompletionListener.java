/*
 * Reacts to the end of the splash video by hiding it and posting the activity's timeout task to
 * the shared handler after the configured splash duration.
 */
package com.rentatix.rentatix;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;

/**
 * Listener for completion of the splash video.
 */
final class CompletionListener implements OnCompletionListener
{
	final RentatixInitialisationActivity activity;

	CompletionListener(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		// Hide the video, then wait to proceed
		activity.splashVideo.setVisibility(View.GONE);
		// The wait starts only once playback ends, so the total splash time is the video length
		// plus this delay.
		DataManager.getInstance().getHandler().postDelayed(activity.timeoutTask, AppConfig.splashDuration);
	}
}
