package com.rentatix.rentatix.ui;

import android.widget.SeekBar;

import com.rentatix.rentatix.R;

final class CreationModeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	CreationModeSeekListener(TakePictureView2 view) {
		this.view = view;
	}//CreationModeSeekListener
	
	@Override
	public void onProgressChanged(SeekBar sb, int position, boolean fromUser) {
		//if value is between things, bounce towards closer side
		
		if (fromUser) {
			// In the lower half the slider snaps to 3; in the upper half it snaps to 47 unless an
			// image exists here.
			if (position < sb.getMax()/2) {
				sb.setProgress(3);
			} else {
				
				if (!view.imageExistsHere())
					sb.setProgress(47);
			}//else
				
		} else {
			
			//programmatic change: update the info text
			if (view.infoText != null) {
				// The info text depends only on whether the position is 3.
				view.infoText.setText(
						(position == 3) ? R.string.rentatix_AnywhereCreationInfo : R.string.rentatix_HappeningCreationInfo );
			}//if
		}//else
	}//onProgressChanged

	@Override
	public void onStartTrackingTouch(SeekBar sb) {
		//do not implement
	}//onStartTrackingTouch

	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		//do not implement
	}//onStopTrackingTouch
	
	
	final TakePictureView2 view;
}
