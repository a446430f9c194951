/*
 * Screen for creating a channel from a title, an optional description and a picked photo. Channel
 * data lives in the shared ChannelSelection singleton, so the picked photo survives the activity
 * being recreated and is shown again on resume. Listeners built here get the activity and drive
 * it; the save button is visible only while a title is entered. Dialog id 0 is a cancelable wait
 * spinner, and every other id is passed to ErrorDialog.
 */
package com.rentatix.rentatix.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddChannelAction;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.BitmapData;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.DrawableScaler;
import com.rentatix.rentatix.ui.FullscreenHelper;

public class AddChannelActivity extends Activity {
   private static final Logger TAG = new Logger("addCh");
   Button saveButton;
   AddChannelView addChannelView;
   AddChannelAction pendingRequest;
   ChannelSelection controller;
   private RentatixWindowView windowView;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FullscreenHelper.enableFullscreen(this);
      this.setContentView(R.layout.rentatix_newchannel);
      // The selection is shared state, not per-activity state; onBackPressed resets it so the next
      // visit starts empty.
      this.controller = ChannelSelection.getInstance();
      this.addChannelView = (AddChannelView)this.findViewById(R.id.rentatix_newChannelUI);
      this.saveButton = (Button)this.findViewById(R.id.rentatix_saveButton);
      this.windowView = (RentatixWindowView)this.findViewById(R.id.rentatix_container);
      this.windowView.setTitleText(this.getString(R.string.rentatix_createChannelTitle));
      ((EditText)this.findViewById(R.id.rentatix_title)).addTextChangedListener(new AddChannelTextWatcher(this));
      // One listener instance serves both the title and the description fields.
      ChannelEnterKeyListener enterKeyListener = new ChannelEnterKeyListener(this);
      ((EditText)this.findViewById(R.id.rentatix_title)).setOnKeyListener(enterKeyListener);
      ((EditText)this.findViewById(R.id.rentatix_description)).setOnKeyListener(enterKeyListener);
      ((Button)this.findViewById(R.id.rentatix_photoButton)).setOnClickListener(new PhotoClickListener(this));
      this.saveButton.setOnClickListener(new AddChannelClickListener(this));
   }

   public void onConfigurationChanged(Configuration config) {
      // The window background is captured before the framework handles the configuration change.
      this.windowView.captureBackground();
      super.onConfigurationChanged(config);
   }

   public void onBackPressed() {
      ChannelSelection.reset();
      super.onBackPressed();
   }

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the photo pick; a result code of 0 (RESULT_CANCELED) or missing data
		// leaves everything unchanged.
		if(requestCode == 1 && resultCode != 0 && data != null) {
         BitmapData value = new BitmapData(this, data);
         this.controller.setChannelData(value);
         Drawable d = null;
         try {
            // Scaled to fit 200 by 200; if this runs out of memory, d stays null and setPreview
            // clears the image.
            d = DrawableScaler.scale(this, value.getBitmap(), 200, 200, false);
         } catch (OutOfMemoryError e) {
        	 // the preview stays empty when the image cannot be loaded
         }
         AddChannelView v = this.addChannelView;
         v.setPreview(d);
         // A new photo may change what the save button needs, so its state is recomputed here.
         this.updateSaveButton();
      }
	}

   protected void onResume() {
      super.onResume();
      // Rebuilds the preview from the stored bitmap, which covers returning to the screen after it
      // was recreated.
      if (this.controller.getChannelData() != null && this.controller.getChannelData().getBitmap() != null) {
         Drawable d = null;
         try {
            d = DrawableScaler.scale(this, this.controller.getChannelData().getBitmap(), 200, 200, false);
         } catch (OutOfMemoryError e) {
        	 // the preview stays empty when the image cannot be loaded
         }
         this.addChannelView.setPreview(d);
      }

   }

   protected void onStop() {
      super.onStop();
   }

   protected void onDestroy() {
      super.onDestroy();
      // Cancels an add request still in flight so its callback does not act on a destroyed
      // activity.
      if (this.pendingRequest != null) {
         this.pendingRequest.cancel();
      }

   }

   final void updateSaveButton() {
      // 0 is VISIBLE and 4 is INVISIBLE; an empty title makes getTitle return null, so the button
      // stays hidden but keeps its layout space.
      this.saveButton.setVisibility(this.addChannelView.getTitle() != null?0:4);
   }

   protected Dialog onCreateDialog(int id) {
		Object dialog;
      if(id == 0) {
         ProgressDialog d = new ProgressDialog(this);
         dialog = d;
         d.setMessage(this.getResources().getString(R.string.rentatix_wait_message));
         d.setIndeterminate(true);
         // The user may back out of the wait, but a touch outside the dialog does not dismiss it;
         // ChannelCancelListener handles the cancel.
         d.setCancelable(true);
         d.setCanceledOnTouchOutside(false);
         ChannelCancelListener cancelListener = new ChannelCancelListener(this);
         d.setOnCancelListener(cancelListener);
      } else {
         dialog = new ErrorDialog(this, id);
      }

      return (Dialog)dialog;
   }
}
