/*
 * Keeps the TextView and CheckBox of one list row in one object, so both can be fetched together
 * or swapped through the setters.
 */
package eu.jalrira.blicks.winkelhof.helpers;

import android.widget.CheckBox;
import android.widget.TextView;

public class ListPlaceHolder {
	public ListPlaceHolder(TextView textView,CheckBox checkbox){
		this.checkbox = checkbox;
		this.textView = textView;
	}
	
	private CheckBox checkbox;
	private TextView textView;
	
	public CheckBox getCheckBox(){
		return checkbox;
	}
	
	public TextView getTextView(){
		return textView;
	}
	
	public void setCheckBox(CheckBox checkbox){
		this.checkbox = checkbox;
	}
	
	public void setTextView(TextView textView){
		this.textView =textView;
	}
}
