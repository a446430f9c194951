/*
 * A ScrollView that watches every touch for horizontal flings and turns them into page changes on
 * StorelistFragmentActivity, while ordinary scrolling keeps working. dispatchTouchEvent hands each
 * event first to a GestureDetector and then to the ScrollView. onFling applies the path, distance
 * and velocity limits below. Flings are ignored while the default shared preference "uitleg" holds
 * "start".
 */
package eu.jalrira.blicks.winkelhof.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import eu.jalrira.blicks.winkelhof.map.StorelistFragmentActivity;

public class GestureScrollView extends ScrollView implements View.OnTouchListener,  GestureDetector.OnGestureListener{
	private GestureDetector gestureDetector;
	private Context ctx;
	public SharedPreferences.Editor editor;
	private SharedPreferences s;
	
	public GestureScrollView(Context context,AttributeSet attributes) {
		super(context, attributes);
		ctx = context;
		gestureDetector = new GestureDetector(ctx,this);
		s = PreferenceManager.getDefaultSharedPreferences(context);
		editor = s.edit();
		
		setOnTouchListener((OnTouchListener) this);
	}
	
	
	public GestureScrollView(Context context) {
		super(context);
		ctx = context;
		gestureDetector = new GestureDetector(ctx,this);
		s = PreferenceManager.getDefaultSharedPreferences(context);
		editor = s.edit();
		
		setOnTouchListener((OnTouchListener) this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}
	
	/**
	 * Distances are in screen pixels and the velocity limit is in pixels per second, as
	 * GestureDetector reports them.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 500;
	private static final int SWIPE_THRESHOLD_VELOCITY = 120;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector must see every event, including those the ScrollView uses for scrolling, or
		// it cannot recognise a fling.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Returning true in all cases keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// A missing key reads as the empty string, so flings are active by default.
		boolean uitleg = s.getString("uitleg","").equals("start");
		
		try{
			if(!uitleg){
		    	// A gesture that drifts more than 500 px vertically is treated as a scroll, not a
		    	// swipe.
		    	if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
		    		return false;
		 
		    	// right to left swipe
		    	if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		    		StorelistFragmentActivity.goToNextPage();
		    	}
		    	else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		    		StorelistFragmentActivity.goToPreviousPage();
		    	}
			}
		} catch (Exception e) {
		}
		
		
		
		// dispatchTouchEvent ignores this result.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	
	public void setContext(Context con){
		ctx = con;
	}

}
