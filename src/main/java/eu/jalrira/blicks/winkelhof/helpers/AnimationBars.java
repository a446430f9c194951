package eu.jalrira.blicks.winkelhof.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * Slides a search bar in and out by its height and fades a store view; every view must be set
 * through the setters before the animations run.
 */
public class AnimationBars{

	public AnimationBars(View view){
        mView = view;
    }
	 
	/**
	 * The activity that will be used
	 */
	Activity act;
	
	/**
	 * Never set or read here.
	 */
	boolean isOpen;
	
	/**
	 * Gets the size of the phone
	 */
	public void getScreenSize(){
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    // The measured metrics stay local, so this call changes no state; it throws if setActivity
	    // was not called first.
	    act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	}
	  
	/**
	 * Sets the Activity
	 * @param act
	 */
	public void setActivity(Activity act){
		this.act = act;
	}
	
	/**
	 * The top of the view
	 */
	private int top;
	
	/**
	 * Sets the top value
	 * @param top
	 */
	public void setTop(int top){
		// Slide distance in pixels; with top 120 the bar moves between -120 and 0 on the y axis.
		this.top = top;
	}
	
	/**
	 * The view when the search bar is shown
	 */
	private View searchView;
	
	/**
	 * The input field
	 */
	private EditText textbox;
	
	/**
	 * Sets the searchview to the selected view. This view will be transformed 
	 * to a search bar.
	 * @param searchView
	 */
	public void setSearchView(View searchView, EditText edittext){
		this.searchView = searchView;
		this.textbox = edittext;
		
		// Starts hidden so showSearchBar can slide it in from above.
		searchView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The view that will be animated
	 */
	private View mView;
	
	/**
	 * Saves the view that will be animated
	 * @param view
	 */
	public void setStoreView(View view){
		this.mView = view;
		
		// Starts hidden until a fade makes it visible.
		mView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Does a fade in animation (to full alpha)
	 */
	public void storeFadeOut(){
		// Despite the name this fades from transparent to opaque over 500 ms.
		Animation fade = new AlphaAnimation(0f, 1f);
		fade.setInterpolator(new AccelerateInterpolator());

		// setAnimation only schedules the fade for the next draw of mView; no startAnimation call
		// is made here.
		mView.setAnimation(fade);
		
		fade.setDuration(500);
		fade.setFillAfter(true);
		fade.setFillEnabled(true);
		fade.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				searchView.bringToFront();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the view once the fade ends, so fill-after has no lasting visible effect.
				mView.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void hideSearchBar() {
		// Moves from the resting place up by top pixels, off the top edge.
		TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -top);
		searchView.setAnimation(slide);
		slide.setDuration(500);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE only after the slide, so the bar stays visible while it moves out and frees
				// its layout space afterwards.
				searchView.setVisibility(View.GONE);
				textbox.setVisibility(View.GONE);
			}
		});
		searchView.startAnimation(slide);
	}

	public void showSearchBar() {
		// Starts top pixels above and ends at the resting place.
		TranslateAnimation slide = new TranslateAnimation(0, 0, -top, 0);
		searchView.setAnimation(slide);
		slide.setDuration(500);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible at the start, otherwise the slide would run on an invisible view.
				searchView.setVisibility(View.VISIBLE);
				textbox.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		searchView.startAnimation(slide);
	}
	
}
