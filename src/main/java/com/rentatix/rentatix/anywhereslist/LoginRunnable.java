/*
 * Starts LoginActivity with request code 7; MyAnywheresList.onActivityResult checks that code and,
 * unless the user backed out, moves on to ChannelsTabBar.
 */
package com.rentatix.rentatix.anywhereslist;

import android.content.Intent;

import com.rentatix.rentatix.LoginActivity;

final class LoginRunnable implements Runnable {
	
	final MyAnywheresList list;

	LoginRunnable(MyAnywheresList list) {
		this.list = list;
	}

	@Override
	public final void run() {
		Intent displayLoginIntent = new Intent(list, LoginActivity.class);
		list.startActivityForResult(displayLoginIntent, 7);
	}
}
