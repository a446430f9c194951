/*
 * View for naming a new aura, which also shows the chosen channel's icon and name outside
 * "anywhere" mode. It fills in a default title: the channel's name, or in "anywhere" mode a value
 * reached through DefaultTitleCallback after fetching the user's auras. The title is copied into
 * SelectionState, whose completeness decides whether the done button is enabled.
 */
package com.rentatix.rentatix.addaura;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchMyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

import java.util.List;

public class AddNameAndChannelView extends LinearLayout {
   private static final Logger TAG = new Logger("AddName");
   private Channel channel;
	/**
	 * While false, each new channel replaces the title text with the channel name; it starts false
	 * in onFinishInflate.
	 */
	boolean nameEdited;
   private final DataManagerCallback<List<Aura>> auraListCallback = new DefaultTitleCallback(this);

   public AddNameAndChannelView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   protected void onFinishInflate() {
      super.onFinishInflate();
      TextView newTitle = (TextView)this.findViewById(R.id.rentatix_newAuraTitle);
      newTitle.setOnKeyListener(new ViewKeyListener(this));
      newTitle.addTextChangedListener(new TextChangeWatcher(this));
      this.nameEdited = false;
      TextView confirmTitle = (TextView)this.findViewById(R.id.rentatix_giveName);
      // The "anywhere" layout adds padding and a blank view and loads the default title at once;
      // the channel layout waits for setChannel.
      if(SelectionState.getInstance().isAnywhere()) {
         ((EditText)this.findViewById(R.id.rentatix_newAuraTitle)).setHint(R.string.rentatix_anywheredefaulttitle);
         confirmTitle.setPadding(10, 50, 10, 10);
         this.findViewById(R.id.rentatix_blankView).setVisibility(View.VISIBLE);
         this.loadDefaultTitle();
      } else {
         confirmTitle.setText(R.string.rentatix_happeningNameTitleText);
         this.findViewById(R.id.rentatix_channelsSection).setVisibility(View.VISIBLE);
      }

   }

   /**
    * Expects a non-null channel, because its id and thumbnail are read below without a check.
    */
   public final void setChannel(Channel channel) {
      this.channel = channel;
      // Once the user has typed a name, switching channels no longer overwrites it.
      if(!this.nameEdited) {
         this.loadDefaultTitle();
      }

      // Stores the id so a later refreshChannel fetches this same channel again.
      SelectionState.getInstance().setImageUrl(channel.getChannelId());
      ((ImageView)this.findViewById(R.id.rentatix_channelIcon)).setImageDrawable(channel.getLargeThumbnail(this.getContext()));
      ((TextView)this.findViewById(R.id.rentatix_channelNameText)).setText(channel.getChannelName());
      this.setDoneButtonVisible(true);
      this.updateDoneButton();
   }

   public final String getTitle() {
      String title = ((TextView)this.findViewById(R.id.rentatix_newAuraTitle)).getText().toString();
      if(title == null || "".equals(title)) {
         title = null;
      }

      return title;
   }

   /**
    * Copies the current title (or null when empty) into the state's channel name before checking
    * completeness, so the button reflects the latest text.
    */
   final void updateDoneButton() {
      SelectionState state = SelectionState.getInstance();
      state.setChannelName(this.getTitle());
      ((Button)this.findViewById(R.id.rentatix_doneNamingButton)).setEnabled(state.isComplete());
   }

   private void loadDefaultTitle() {
      if(SelectionState.getInstance().isAnywhere()) {
         // Passes false to FetchMyAurasAction; the title is set later, when DefaultTitleCallback
         // receives the list.
         FetchMyAurasAction action = new FetchMyAurasAction(false, this.auraListCallback);
         DataManager.getInstance().execute(action);
      } else {
		  TextView tv = (TextView)this.findViewById(R.id.rentatix_newAuraTitle);
         if(this.channel != null) {
            tv.setText(this.channel.getChannelName());
         }
      }

   }

   public final void setDoneButtonVisible(boolean visible) {
      Button doneNamingButton = (Button)this.findViewById(R.id.rentatix_doneNamingButton);
      // 4 is INVISIBLE, so the hidden button still takes its layout space.
      doneNamingButton.setVisibility(visible?View.VISIBLE:4);
   }
}
