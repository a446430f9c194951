/*
 * Step where the user names a new aura and, outside "anywhere" mode, picks the channel it belongs
 * to. Progress lives in the shared SelectionState: the buttons open channel-choosing screens, and
 * their results write the chosen id into the state and trigger refreshChannel. refreshChannel
 * fetches a Channel, and ChannelDownloadCallback receives it. Repository change events reach
 * ChannelObserver only between onResume and onPause. Results from the positioning screen, request
 * code 5, are mapped to this activity's own result before it finishes.
 */
package com.rentatix.rentatix.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.actions.FetchCurrentChannelAction;
import com.rentatix.rentatix.application.ChannelSyncController;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.ChannelListener;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.FullscreenHelper;

public class AddNameAndChannelActivity extends Activity {
   /**
    * Both objects are created once per activity, so the same listener instance can be added in
    * onResume and removed in onPause.
    */
   private final DataManagerCallback<Channel> channelCallback = new ChannelDownloadCallback(this);
   private final ChannelListener eventListener = new ChannelObserver(this);
	SelectionState state;
   AddNameAndChannelView addNameView;
   private Button lastChannelButton;
   private Button existingChannelButton;
   private Button newChannelButton;

   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      FullscreenHelper.enableFullscreen(this);
      this.state = SelectionState.getInstance();
      // DataManager is restored before any getInstance call below, and again in onResume in case
      // the process was recreated.
      DataManager.restore(this.getApplicationContext());
      this.setContentView(R.layout.rentatix_addnameandchannel);
      RentatixWindowView windowView = (RentatixWindowView)this.findViewById(R.id.rentatix_container);
      String windowTitle;
      if(this.state.isAnywhere()) {
         windowTitle = this.getString(R.string.rentatix_anywhere);
         windowView.setTitleText(windowTitle);
      } else {
         windowTitle = this.getString(R.string.rentatix_happening);
         windowView.setTitleText(windowTitle);
      }

      this.addNameView = (AddNameAndChannelView)this.findViewById(R.id.rentatix_addNameUI);
      this.lastChannelButton = (Button)this.findViewById(R.id.rentatix_lastChannelButton);
      this.existingChannelButton = (Button)this.findViewById(R.id.rentatix_existingChannelButton);
      this.newChannelButton = (Button)this.findViewById(R.id.rentatix_newChannelButton);
      // Only the channel flow starts channel syncing and fetches a channel; in "anywhere" mode the
      // channel section stays hidden.
      if(!this.state.isAnywhere()) {
         ChannelSyncController.start();
         this.refreshChannel();
      }

      this.lastChannelButton.setOnClickListener(new AddNameClickListener(this));
      this.existingChannelButton.setOnClickListener(new ExistingChannelClickListener(this));
      this.newChannelButton.setOnClickListener(new AddChannelClickListener2(this));
      Button doneNamingButton = (Button)this.findViewById(R.id.rentatix_doneNamingButton);
      doneNamingButton.setOnClickListener(new PositionAuraClickListener(this, doneNamingButton));
      EnterKeyListener2 enterKeyListener = new EnterKeyListener2(this);
      ((EditText)this.findViewById(R.id.rentatix_newAuraTitle)).setOnKeyListener(enterKeyListener);
      // The "last channel" button (id 2) starts out selected; 3 and 4 are the existing-channel and
      // new-channel buttons.
      this.updateSelection(2);
   }

   protected void onPause() {
      super.onPause();
      // Matches the registration in onResume, which also checks that the mode is not "anywhere".
      if(!SelectionState.getInstance().isAnywhere()) {
         DataManager.getInstance().getRepository().removeChannelListener(this.eventListener);
      }

   }

   protected void onResume() {
      super.onResume();
      DataManager.restore(this.getApplicationContext());
      // Without augmentation data this step cannot continue, so the caller is told to restart the
      // flow.
      if(this.state.getAugmentationsData() == null) {
         this.setResult(SelectAugmentationActivity.RESULT_RESTART);
         this.finish();
      } else if(!SelectionState.getInstance().isAnywhere()) {
         DataManager.getInstance().getRepository().addChannelListener(this.eventListener);
      }

      ((Button)this.findViewById(R.id.rentatix_doneNamingButton)).setEnabled(this.state.isComplete());
   }

   protected Dialog onCreateDialog(int id, Bundle args) {
      // The error dialog's runnable finishes with a result.
      if(id == R.string.rentatix_errorDownloadingChannels) {
         FinishWithResultRunnable runnable = new FinishWithResultRunnable(this);
         return new ErrorDialog(this, R.string.rentatix_errorDownloadingChannels, runnable);
      }

      return super.onCreateDialog(id, args);
   }

   /**
    * Exactly one button at most shows as selected; an id outside 2 to 4 clears all three.
    */
   final void updateSelection(int selectedId) {
      this.lastChannelButton.setSelected(selectedId == 2);
      this.existingChannelButton.setSelected(selectedId == 3);
      this.newChannelButton.setSelected(selectedId == 4);
   }

   public final void refreshChannel() {
      // The session's image url field holds a channel id here; the chooser screens and setChannel
      // write it.
      String localImageUrl = SelectionState.getInstance().getImageUrl();
      String channelId = DataManager.getInstance().getPreferences().getString("lastChannelId", (String)null);
      String channel;
      // a channel chosen in this session takes precedence over the last used one
      if(channelId != null) {
         ((Button)this.findViewById(R.id.rentatix_lastChannelButton)).setText(R.string.rentatix_lastChannelButtonText);
         channel = channelId;
         if(localImageUrl != null) {
            channel = localImageUrl;
         }
      } else {
         channel = localImageUrl;
      }

      // The done button stays hidden until a channel arrives; AddNameAndChannelView.setChannel
      // makes it visible again.
      this.addNameView.setDoneButtonVisible(false);
      DataManagerAction action;
      // Example: lastChannelId "a" and image url "b" fetch channel "b"; if both are null, the
      // current channel is fetched instead.
      if(channel != null) {
         action = new FetchChannelAction(channel, this.channelCallback);
      } else {
         action = new FetchCurrentChannelAction(this.channelCallback);
      }

      DataManager.getInstance().execute(action);
	}

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The specific codes (1000 to 1002) are checked before the generic non-zero case; otherwise
      // they would be reported as RESULT_OK.
      if(requestCode == 5 && resultCode == PositionAuraActivity.RESULT_NO_AURA) {
         this.setResult(SelectAugmentationActivity.RESULT_RESTART);
         this.finish();
      } else if(requestCode == 5 && resultCode == PositionAuraActivity.RESULT_DONE) {
         this.setResult(SelectAugmentationActivity.RESULT_DISMISS);
         this.finish();
      } else if(requestCode == 5 && resultCode == PositionAuraActivity.RESULT_ABORTED) {
         this.setResult(PositionAuraActivity.RESULT_ABORTED);
         this.finish();
      } else if(requestCode == 5 && resultCode != 0) {
         this.setResult(RESULT_OK);
         this.finish();
      } else if(requestCode == 4 && resultCode != 0 && data != null) {
         this.updateSelection(4);
         String channelId = data.getStringExtra("CHANNEL_ID");
         this.state.setImageUrl(channelId);
         this.refreshChannel();
      } else if(requestCode == 3 && resultCode != 0) {
         this.updateSelection(3);
         this.refreshChannel();
      }

   }
}
