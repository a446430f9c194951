/*
 * Caches one row's views in the row's tag so a recycled row can be refilled without findViewById;
 * the two buttons are set only on expanded rows.
 */
package com.rentatix.rentatix.anywhereslist;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	final AuraArrayAdapter owner;
	
	ViewHolder(AuraArrayAdapter owner) {
		this.owner = owner;
	}

	TextView text;
	ImageView icon;
	Button shareButton;
	Button deleteButton;
}
