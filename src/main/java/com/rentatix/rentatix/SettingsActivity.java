package com.rentatix.rentatix;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import com.rentatix.rentatix.application.DataManager;

/**
 * Activity used to manage the user's settings.
 */
public class SettingsActivity extends Activity
{
	  @SuppressWarnings("boxing")
	@Override
	  public void onCreate(Bundle icicle)
	  {
		  super.onCreate(icicle);
		  setContentView(R.layout.rentatix_me);

		  // Text is set as SPANNABLE so the cast on the next line holds and bolding can be applied
		  // in place.
		  final TextView name = (TextView)findViewById(R.id.rentatix_lblUser);
		  name.setText(DataManager.getInstance().getSession().getUserName(), TextView.BufferType.SPANNABLE);
		  Spannable span = (Spannable)name.getText();
		  // EXCLUSIVE_EXCLUSIVE keeps the bold span from growing if text is inserted at either
		  // end.
		  span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		  // Enable sign in or sign off depending on whether the user is signed in
		  if (DataManager.getInstance().getSession().isLoggedIn())
		  {
			  setButtonEnabled(R.id.rentatix_btnSignIn, false);
			  setButtonEnabled(R.id.rentatix_btnSignOff, true);
		  }
		  else
		  {
			  setButtonEnabled(R.id.rentatix_btnSignIn, true);
			  setButtonEnabled(R.id.rentatix_btnSignOff, false);
		  }

		  final Button login = (Button)findViewById(R.id.rentatix_btnSignIn);
		  login.setOnClickListener(new SettingsLoginClickListener(this));

		  final Button signOff = (Button)findViewById(R.id.rentatix_btnSignOff);
		  signOff.setOnClickListener(new SettingsSignOffListener(this));
	  }

	  /**
	   *  Set the enabled-ness of a button
	   * @param id ID of the button in the view
	   * @param enabled true if the button is enabled
	   */
	  private void setButtonEnabled(int id, boolean enabled)
	  {
		  Button btn = (Button)findViewById(id);
		  btn.setEnabled(enabled);
	  }
}
