/*
 * Completes the capture screen's picture step. When the camera button triggers saveCrop, it takes
 * the current frame size, crop bounds and camera rotation, builds a CroppedPhoto and stores it in
 * SelectionState. For a selection that is not marked anywhere, it also records the location and a
 * compass heading computed from the acceleration and compass readings. It ends by running the
 * close and capture callbacks, or close and cancel when no frame data exists.
 */
package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.addaura.SelectionState;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.CroppedPhoto;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ControlListener;
import com.rentatix.rentatix.sensors.AccelerationSensor;
import com.rentatix.rentatix.sensors.CompassSensor;

public class TakePictureForAnywhereView2 extends TakePictureView2
		implements ControlListener {

	public TakePictureForAnywhereView2(final Context context, final AttributeSet att) {
		super(context, att);
	}

	public TakePictureForAnywhereView2(final Context context, final AttributeSet att, final int style) {
		super(context, att);
	}

	@Override
	protected final boolean saveCrop() {
		final int[] preview_data = DataManager.getInstance().getNetworkService().getFrameSize();

		// Without frame data there is nothing to crop, so the screen closes and cancel runs
		// instead of capture; false reports that no photo was saved.
		if (preview_data == null) {
			onClose.run();
			onCancel.run();
			return false;
		} else {
			// create cropped image
			int relativeCameraAngle = DataManager.getInstance().getSyncManager().getRotation();
			Display display = ((WindowManager) DataManager.getInstance().getSystemService(Context.WINDOW_SERVICE)).
					getDefaultDisplay();

			// A rotation of −1 is treated as 0. Otherwise the display's quarter-turn index is
			// converted to degrees and added; for example, 90 with a display rotation of 1 gives
			// 180.
			int rotation = (relativeCameraAngle == -1 ? 0 :
				relativeCameraAngle + display.getRotation() * 90);

			RectF currentBounds = DataManager.getInstance().getNetworkService().getBounds();
			// Float bounds are truncated toward zero to whole pixels.
			Rect roi = new Rect((int)currentBounds.left, (int)currentBounds.top,
					(int)currentBounds.right, (int)currentBounds.bottom);

			try {
				CroppedPhoto cropPhoto = new CroppedPhoto(preview_data, rotation, roi);
				SelectionState selectionState = SelectionState.getInstance();
				selectionState.setAugmentationsData(cropPhoto);

				if (!selectionState.isAnywhere()) {
					selectionState.setLocation(DataManager.getInstance().getContentCache().getLatLong());


					AccelerationSensor aSensor = DataManager.getInstance().getAssetCache();
					CompassSensor mSensor = DataManager.getInstance().getImageCache();

					float[] mat_r = new float[9];
					// Builds the device rotation matrix from the gravity and magnetic readings;
					// passing null skips the inclination matrix.
					SensorManager.getRotationMatrix(mat_r,
							null,
							aSensor.getValues(),
							mSensor.getValues());

					// calculate the actual yawing angle of the phone.
					float[] mat = new float[9];
					// Remapping the Y axis onto Z measures the heading as if the phone is held
					// upright with the camera facing forward.
					SensorManager.remapCoordinateSystem(mat_r,
							SensorManager.AXIS_X,
							SensorManager.AXIS_Z, mat);
					float[] values = new float[3];
					SensorManager.getOrientation(mat, values);
					// The azimuth from getOrientation is in radians from −π to π. It is converted
					// to degrees and shifted into 0 to 360; for example, −90 becomes 270.
					double rotAngle = values[0] * (180/Math.PI);

					if (rotAngle < 0){
						rotAngle += 360;
					}
					// The heading in degrees is passed to setScale.
					selectionState.setScale(rotAngle);

					selectionState.resetRotation();
				}
			} catch (RentatixNumberedException e) {
				// on a cropping error or out of memory, show an error dialog
				new ErrorDialog(getContext(), e.getMsgId(), new AnywhereRunTask(this)).show();
				// The dialog receives an AnywhereRunTask for this view; no callback runs here, and
				// false is returned.
				return false;
			}
			// On success, close runs before capture, just as close runs before cancel when no
			// frame exists.
			onClose.run();
			onCapture.run();
			return true;
		}
	}

}
