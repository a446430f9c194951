/*
 * Drives a bottom navigation bar shared by several screens: it looks up five buttons in the given
 * root view, highlights the one matching the caller's screen name, and wires each button to start
 * its screen's activity. It also slides the bar (the linear1 container) in and out with 200 ms
 * translate animations, keeping isOpen and the buttons' clickable state in step. The constructor
 * runs buttons() before createMenu() because createMenu() needs the button fields set. The root
 * view must hold all five buttons and the swipe_Button that is hidden when the bar is shown.
 */
package eu.jalrira.blicks.winkelhof.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import eu.jalrira.blicks.winkelhof.MeerActivity;
import eu.jalrira.blicks.winkelhof.NewsListActivity;
import eu.jalrira.blicks.winkelhof.OffersTabActivity;
import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.StoreTabActivity;
import eu.jalrira.blicks.winkelhof.Virtueel;

public class Menu {
	/**
	 * Starts true, so the first bottomBarAnimation call hides the bar.
	 */
	public boolean isOpen;
	
	/**
	 * mView is the container that slides; view is the root searched for buttons.
	 */
	private final View mView;
	private final View view;
	private final Activity activity;
	private Button offersButton, storeButton, actueelButton , meerButton, rentatixButton;
	
	private final String name;
	
	

	/**
	 * name picks the highlighted button and must not be null, since createMenu calls name.equals
	 * on it.
	 */
	public Menu(View v, Activity act, String name){
		this.view = v;
		this.activity = act;
		isOpen = true;
		mView = view.findViewById(R.id.linear1);
		this.name = name;
		buttons();
		createMenu();
		
	}
	
	
	
	public void buttons(){
		offersButton = (Button) view.findViewById(R.id.offersButton);
		storeButton = (Button) view.findViewById(R.id.storeButton);
		actueelButton= (Button) view.findViewById(R.id.actueelButton);
		meerButton= (Button) view.findViewById(R.id.meerButton);
		rentatixButton= (Button) view.findViewById(R.id.virtueelButton);
	}
	
	public void createMenu(){
		
		//ZET DE GOEDE BUTTON GESELECTEERD OP DE BOTTOM BAR
		if(name.equals("AllOfferFragment")){
			offersButton.setBackgroundResource(R.drawable.selected_background);
		}
		
		if(name.equals("StorelistFragment")){
			storeButton.setBackgroundResource(R.drawable.selected_background);
		}
		
		if(name.equals("NewslistFragment")){
			actueelButton.setBackgroundResource(R.drawable.selected_background);
		}
		
		if(name.equals("virtueel")){
			rentatixButton.setBackgroundResource(R.drawable.selected_background);
		}
		
		if(name.equals("MeerFragment")){
			meerButton.setBackgroundResource(R.drawable.selected_background);
		}
		
		
		offersButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the offers button finishes the current activity first, and NO_HISTORY keeps
				// the offers screen off the back stack once it is left; the other buttons leave
				// the current activity running.
				activity.finish();
				Intent offerIntent = new Intent(activity, OffersTabActivity.class);
				offerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				offerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				offerIntent.putExtra("update", "no");
				activity.startActivity(offerIntent);
			}
		});
		
		
		storeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent storeIntnet = new Intent(activity, StoreTabActivity.class);
				storeIntnet.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// CLEAR_TOP closes any activities above an existing instance of the target in the
				// task instead of stacking another copy on top of them.
				storeIntnet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				storeIntnet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(storeIntnet);	
			}
		});
		
		
		actueelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent newsIntent = new Intent(activity, NewsListActivity.class);
				newsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(newsIntent);
				
				// After starting, the launching activity is stored in a static field of the
				// target; the virtueel button does the same.
				NewsListActivity.act=activity;
			}
		});

		rentatixButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Virtueel.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				
				Virtueel.act=activity;
			}
		});
	
		
		meerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent meerIntent = new Intent(activity, MeerActivity.class);
				meerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				meerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				meerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(meerIntent);
				
			}
		});
	}


	/**
	 * Toggles on isOpen: an open bar is hidden, a closed one is shown.
	 */
	public void bottomBarAnimation() {
		if(!isOpen){
			showBottomBar();
			isOpen = true;
		}else {
			hideBottomBar();
			isOpen = false;
		}
			
	}
	
	/**
	 * Reads only the offers button, which stands for all five because setButtonClick changes them
	 * together.
	 */
	public boolean getClickable(){
		return offersButton.isClickable();
		
	}
	
	public void hideBottomBar() {
	    // Moves the bar down by its own height, off the bottom edge; before layout getHeight is 0
	    // and the bar does not visibly move.
	    TranslateAnimation slide = new TranslateAnimation(0,0, 0,mView.getHeight());
	    mView.setAnimation(slide);
	    slide.setDuration(200);
	    // Without fill the view snaps back when the animation ends, so the end listener sets GONE
	    // to keep it hidden.
	    slide.setFillAfter(false);
	    slide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Buttons stay clickable during the 200 ms slide and are disabled only here, while
				// isOpen is already false.
				mView.setVisibility(View.GONE);
				Menu.this.setButtonClick(false);
				
			}
		});
	    mView.startAnimation(slide);
	    isOpen = false;
	}
	
	
	public void showBottomBar() {
	    // Starts one bar height below its place and slides up to its laid-out position.
	    TranslateAnimation slide = new TranslateAnimation(0,0,mView.getHeight(),0);
	    mView.setAnimation(slide);
	    slide.setDuration(200);
	    slide.setFillAfter(true);
	    slide.setFillEnabled(true);
	    slide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				mView.setVisibility(View.VISIBLE); //ANDERS LATEN ZIEN	
				((Button)view.findViewById(R.id.swipe_Button)).setVisibility(View.GONE);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Re-reads the button references before enabling them.
				buttons(); //VERNIEUWT DIRECT DE BUTTONS
				Menu.this.setButtonClick(true);
				
			}
		});
	    // Made visible before starting, since a GONE view is not drawn and the slide would not
	    // show.
	    mView.setVisibility(View.VISIBLE);
	    mView.startAnimation(slide);
	    isOpen = true;
	}
	
	public void setButtonClick(boolean clickable) {
		actueelButton.setClickable(clickable);
		storeButton.setClickable(clickable);
		offersButton.setClickable(clickable);
		meerButton.setClickable(clickable);
		rentatixButton.setClickable(clickable);
		
	}
	

	
	
	
	

}
