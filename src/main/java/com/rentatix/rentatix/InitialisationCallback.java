package com.rentatix.rentatix;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.application.RentatixSetupCallback;

/**
 * Callback for initialisation progress.
 */
final class InitialisationCallback implements RentatixSetupCallback
{
	final RentatixInitialisationActivity activity;

	InitialisationCallback(RentatixInitialisationActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public final void onLoaded()
    {
    	// Handle the launch intent
    	RentatixInitialisationActivity.handleSharedLink(activity, activity.getIntent());

    	// Launch if possible
    	if (activity.lowSpaceDialog == null)
    		activity.launchGate.release();
    	if (activity.locationDialog == null)
    		activity.launchGate.release();
    }

    @Override
	public final void onLoadWarning(int warningCode)
	{
       	// Show the matching warning dialog unless one is already showing
       	if ((activity.shownDialog == null) || (!activity.shownDialog.isShowing()))
       	{
       		switch (warningCode)
       		{
       			case 101:
       				activity.showDialog(1004);
       				break;

       			case 102:
       				activity.showDialog(1003);
       				break;

       			default:
       				break;
       		}
       	}
	}

	@Override
	public final void onLoadFail(int reason)
	{
    	// Pass the failure reason on to the error screen.
		Bundle bundle = new Bundle();

		switch (reason)
		{
		case 1:
			bundle.putInt("msg", R.string.rentatix_sdCardError);
			break;
		case 2:
			bundle.putInt("msg", R.string.rentatix_noSDCardSpaceError);
			break;
		case 3:
			bundle.putInt("msg", R.string.rentatix_noPreviewSizeError);
			break;
		case 4:
			bundle.putInt("msg", R.string.rentatix_cameraBeingUsedError);
			break;
		case 5:
			bundle.putInt("msg", R.string.rentatix_nativeCodeError);
			break;
  		// Reason 7 finishes silently with no error screen.
  		case 7:
  			activity.finish();
			return;

  		case 8:
  			// Falls through to the generic error message
		default:
			bundle.putInt("msg", R.string.rentatix_error_dialog);
			break;
		}

		// Stop and hide the splash video
		if (activity.splashVideo.isPlaying())
		{
			activity.splashVideo.stopPlayback();
		}
		activity.splashVideo.setVisibility(View.GONE);

		// Show the "exit" dialog
		activity.showDialog(1001, bundle);
	}
}
