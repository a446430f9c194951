/*
 * Shows the fixed label "User" in bold on the rentatix_me layout.
 */
package com.rentatix.rentatix.anywhereslist;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public class MeAnywheresTab extends Activity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// inflates UI
		setContentView(R.layout.rentatix_me);

		TextView tv = (TextView) findViewById(R.id.rentatix_lblUser);
		// The SPANNABLE buffer type makes getText return a Spannable, so the cast below works and
		// the bold span can cover the whole text from 0 to its length.
		tv.setText("User", TextView.BufferType.SPANNABLE);
		Spannable s = (Spannable) tv.getText();
		s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	}

}
