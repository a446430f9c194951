/*
 * Storable items supply a name, two ContentValues sets, a table name and a key.
 */
package com.rentatix.rentatix.interfaces;

import android.content.ContentValues;

public interface AuraStorable {
	
	public String getName();
	
	public ContentValues getValues();
	
	public ContentValues getDetails();
	
	public String getTable();
	
	public String getKey();

}
