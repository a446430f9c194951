/*
 * Asks the add-channel activity to re-check its save button after each edit. The other two
 * callbacks do nothing, so the check runs once per change, after the text has been updated.
 */
package com.rentatix.rentatix.addaura;

import android.text.Editable;
import android.text.TextWatcher;

final class AddChannelTextWatcher implements TextWatcher
{
   final AddChannelActivity activity;
   
   AddChannelTextWatcher(AddChannelActivity activity)
   {
      this.activity = activity;
   }
   
   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count)
   {
   }
   
   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after)
   {
   }
   
   @Override
   public final void afterTextChanged(Editable s)
   {
      activity.updateSaveButton();
   }
}
