/*
 * Hosts two tabs, one running MyAnywheresList and one running SuperListView, inside the tab host
 * of the rentatix_tab layout, and opens on the first of them.
 */
package com.rentatix.rentatix.anywhereslist;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.rentatix.rentatix.R;

public class AnywheresTabBar extends TabActivity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.rentatix_tab);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// The tags "myAny" and "supAny" identify the tabs inside the TabHost; the labels users see
		// are set separately by setIndicator.
		TabHost.TabSpec spec = tabHost.newTabSpec("myAny");
		TabHost.TabSpec superSpec = tabHost.newTabSpec("supAny");

		spec.setIndicator("My Anywheres", getResources().getDrawable(
				R.drawable.rentatix_myany_icon));
		superSpec.setIndicator("Super Anywheres", getResources().getDrawable(
				R.drawable.rentatix_super_icon));
		spec.setContent(new Intent(this, MyAnywheresList.class));
		superSpec.setContent(new Intent(this, SuperListView.class));
		tabHost.addTab(spec);
		tabHost.addTab(superSpec);

		// Index 0 is the first tab added, the MyAnywheresList tab.
		tabHost.getTabWidget().setCurrentTab(0);
	}

}
