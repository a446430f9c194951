/*
 * Shows a screenshot whose file path comes from the launching intent, and lets the user save a
 * copy with an overlay to the public pictures folder or hand the image to an AddScreenshotAction
 * for upload. onCreate decodes the file into the screenshot field and attaches click listeners to
 * two share buttons and a save button. The static helpers act on the activity passed to them.
 * Dialog id 0 is the progress dialog shown during upload, and onPrepareDialog keeps track of which
 * dialog is current. When the activity finishes for good, onDestroy deletes the screenshot file.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddScreenshotAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.BitmapData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenshotActivity extends Activity {
	ProgressDialog progressDialog = null;
	private Dialog currentDialog = null;
	final Logger logger = new Logger("ScreenshotActivity");
	String screenshotPath = null;
	Bitmap screenshot = null;
	AddScreenshotAction screenshotAction = null;
	String triggerEventId = null;
	final String eventIdFallback = null;
	/**
	 * Built in the constructor because the callback needs a reference to this activity.
	 */
	final DataManagerCallback<String> resultCallback;
	
	public ScreenshotActivity() {
		resultCallback = new ScreenshotUploadCallback(this);
	}

	/**
	 * Draws the overlay onto the screenshot and saves it as a JPEG in the public pictures folder.
	 */
	static void saveScreenshot(ScreenshotActivity activity) {
		try {
			// The file is decoded again from screenshotPath; a null result means it could not be
			// read, and the save-failed dialog is shown.
			Bitmap bitmap = BitmapFactory.decodeFile(activity.screenshotPath);
			if (bitmap == null) {
				activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
			} else {
				Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.rentatix_screenshot_overlay);
				// A new bitmap with the screenshot's size and config, so the overlay is drawn onto
				// a copy and not onto the decoded original.
				Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
				// the overlay takes a third of the screenshot's width, in the bottom right corner
				float scale = bitmap.getWidth() / (3.0F * overlay.getWidth());
				Matrix matrix = new Matrix();
				// Moves the overlay's bottom-right corner to the origin, scales it, then moves
				// that corner to the screenshot's bottom-right. For a 1080x1920 screenshot and a
				// 180-wide overlay, scale is 1080 / 540 = 2, so the overlay ends up 360 wide and
				// flush with the corner at (1080, 1920).
				matrix.preTranslate(-overlay.getWidth(), -overlay.getHeight());
				matrix.postScale(scale, scale);
				matrix.postTranslate(bitmap.getWidth(), bitmap.getHeight());
				canvas.drawBitmap(overlay, matrix, null);
				File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
						.getAbsolutePath());
				// A missing folder that cannot be created throws FileNotFoundException, which the
				// catch below turns into the same save-failed dialog.
				if (!folder.exists() && !folder.mkdirs()) {
					String message = "Can't create folder at: " + folder.getAbsolutePath();
					throw new FileNotFoundException();
				}
				// The millisecond timestamp gives each saved copy its own file name.
				String filePath = folder.getAbsolutePath() + "/rentatixScreenShot_" + System.currentTimeMillis() + ".jpg";
				FileOutputStream stream = new FileOutputStream(filePath);
				result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				// Asks the media scanner to index the saved file so the image can be
				// picked up by gallery apps.
				MediaScannerConnection.scanFile(activity, new String[] { filePath }, null, null);
				Toast.makeText(activity, R.string.rentatix_savescreenshotsavedtoasttext, Toast.LENGTH_LONG).show();
				// Finishing lets onDestroy delete the source screenshot file, while the saved JPEG
				// stays in the pictures folder.
				activity.finish();
			}
		} catch (FileNotFoundException e) {
			activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
		} catch (OutOfMemoryError e) {
			activity.showDialog(R.string.rentatix_savescreenshotsavefailed);
		}
	}

	static void uploadScreenshot(ScreenshotActivity activity, String shareTarget) {
		// Id 0 makes onCreateDialog return the shared progress dialog, which stays up while the
		// action runs.
		activity.showDialog(0);
		activity.screenshotAction = new AddScreenshotAction(activity.triggerEventId, activity.eventIdFallback,
				new BitmapData(activity.screenshot), activity.resultCallback);
		activity.screenshotAction.setResult(shareTarget);
		DataManager.getInstance().execute(activity.screenshotAction);
	}

	static void dismissProgressDialog(ScreenshotActivity activity) {
		// dismissDialog fails for a dialog that was never shown, so it is called only while the
		// progress dialog exists and is showing.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissDialog(0);
		}
	}

	static AddScreenshotAction clearScreenshotAction(ScreenshotActivity activity) {
		activity.screenshotAction = null;
		// Always returns null, after clearing the pending action.
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.rentatix_screenshotview);

		triggerEventId = getIntent().getStringExtra("triggerEventId");
	
		screenshotPath = this.getIntent().getStringExtra("screenshotFilePath");
		
		try {
			this.screenshot = BitmapFactory.decodeFile(this.screenshotPath);
			if (this.screenshot == null) {
				String message = "failed to load screenshot file: " + screenshotPath;
				// The ErrorDialog for this id runs ScreenshotFinishRunnable, and the return skips
				// wiring the buttons.
				showDialog(R.string.rentatix_screenshotFailed);
				return;
			} else {
				ImageView screenImageView = (ImageView)findViewById(R.id.rentatix_screenshotBitmap);
				screenImageView.setImageBitmap(screenshot);
			}
		} catch (OutOfMemoryError error) {
			// Unlike the null case, this path does not return, so the buttons are still wired.
			String message = "failed to load screenshot file: " + screenshotPath;
			showDialog(R.string.rentatix_screenshotFailed);
		}
		
		Button twitterButton = (Button)findViewById(R.id.rentatix_shareScreenshotTwitterButton);
		twitterButton.setOnClickListener(new TwitterShareClickListener(this));
		
		Button facebookButton = (Button)findViewById(R.id.rentatix_shareScreenshotfacebookButton);
		facebookButton.setOnClickListener(new FacebookShareClickListener(this));
				
		Button saveButton = (Button)findViewById(R.id.rentatix_saveScreenshotButton);
		saveButton.setOnClickListener(new ScreenshotCloseClickListener(this));		
	}
	
	@Override
	protected void onDestroy() {
		//If we've really finished with this Activity then delete the screenshot.
		if (this.isFinishing()){
			// isFinishing is false when the activity is only being recreated, so the file survives
			// a recreation.
			File file = new File(this.screenshotPath);
			file.delete();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		ErrorDialog dialog = null;
		
		// id 0 is the progress dialog
		if (dialogId == 0) {
			// The progress dialog is built once and reused; back cancels it, but a touch outside
			// it does not.
			if (this.progressDialog == null) {
				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setMessage(this.getResources().getString(R.string.rentatix_wait_message));
				this.progressDialog.setIndeterminate(true);
				this.progressDialog.setCancelable(true);
				this.progressDialog.setCanceledOnTouchOutside(false);
			}

			return this.progressDialog;			
		} else if (dialogId == R.string.rentatix_screenshotFailed) {
			dialog = new ErrorDialog(this, dialogId, new ScreenshotFinishRunnable(this));
		} else {
			dialog = new ErrorDialog(this, dialogId);
		}
		
		return dialog;
	}
		
	protected void onPrepareDialog(int duplicateDialogId, Dialog dialog, Bundle args)	{
		// Runs on every showDialog. When a different dialog is about to appear, the previous one
		// is dismissed if it is still showing, so only one is tracked as current.
		if(!dialog.equals(this.currentDialog)) {
			
			//dismiss the previously showing dialog if there is one
			if(this.currentDialog != null) {
				
				if(this.currentDialog.isShowing()) {
					this.currentDialog.dismiss();
				}
			}

			this.currentDialog = dialog;
			// Only the progress dialog gets the cancel listener.
			if(duplicateDialogId == 0) {
				this.currentDialog.setOnCancelListener(new ScreenshotCancelListener(this));
			}
		}
	}
}
