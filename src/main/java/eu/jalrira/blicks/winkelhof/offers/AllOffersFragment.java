/*
 * Shows the mall's offers, read from the local offers database, in a list, and runs a multi-step
 * tutorial overlay. A left swipe on the list opens the folder screen. onCreate may start a loading
 * screen and a background fetch. onCreateView inflates the layout and opens the database.
 * onViewCreated loads the offers, caches a summary of them in shared preferences, binds the
 * adapter and wires the touch handlers. onResume then chooses between tutorial mode and normal
 * mode. The list, adapter, offer list and database are static fields, so other classes and later
 * instances see the same objects.
 */
package eu.jalrira.blicks.winkelhof.offers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import eu.jalrira.blicks.winkelhof.FolderViewActivity;
import eu.jalrira.blicks.winkelhof.OffersActivity;
import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.StoreTabActivity;
import eu.jalrira.blicks.winkelhof.adapters.OfferLineAdapter;
import eu.jalrira.blicks.winkelhof.dbhelpers.OffersDatabase;
import eu.jalrira.blicks.winkelhof.dialogs.LoadingDialog;
import eu.jalrira.blicks.winkelhof.map.StorelistFragmentActivity;
import eu.jalrira.blicks.winkelhof.menu.Menu;
import eu.jalrira.blicks.winkelhof.models.OfferModel;
import eu.jalrira.blicks.winkelhof.tasks.GetOffersTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class AllOffersFragment extends SherlockFragment  implements
		OnGestureListener
{
	/**
	 * Static so other screens can reach the visible list; hideNoOffers swaps its adapter later.
	 */
	public static ListView list;
	public static OffersDatabase offerDB;
	public Activity act = getActivity();
	public static OfferLineAdapter adapter;
	/**
	 * Replaced wholesale by getOffers and hideNoOffers; the item click handler indexes into
	 * whichever list is current at click time.
	 */
	public static ArrayList<OfferModel> offersList;
	public static Activity activity;
	private View mView;
	private TextView msg;
	public int width;
	private ImageView help_img, help_offer, help_store, help_folder,
			help_actueel;
	/**
	 * Returned by the list's touch listener: true consumes every list touch, which blocks
	 * scrolling and item clicks while the tutorial overlay is up.
	 */
	public boolean listactive;
	private GestureDetector detector;
	/**
	 * Tutorial step counter, raised by each touch on the overlay and read by explanation; case 5
	 * resets it to 0.
	 */
	private int clicks;
	public boolean swipeClicked;
	Editor editor;
	SharedPreferences preference;
	private RelativeLayout rl;
	private String flyURL = "http://api.retail.example/api/public/v1/flyer/list/";
	private String newsURL = "http://api.retail.example/api/public/v1/shoppingmall/news/";
	private String offerURL = "http://api.retail.example/api/public/v1/deal/list/";
	private Typeface tf;
	private Menu menu;
	public int height;
	
	public Handler h;
	private BufferedWriter offerIDWritter, offerNameWritter;
	public boolean isOpen;
	public boolean check;
	boolean filteredData = false;
	ArrayList<String> exclude = new ArrayList<String>();
	private Button folderButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.offerslist, container, false);
		detector = new GestureDetector(mView.getContext(), this);
		swipeClicked = false;
		clicks = 0;
		this.msg = (TextView) mView.findViewById(R.id.uitlegText);
		this.list = (ListView) mView.findViewById(R.id.offers);
		this.list.setScrollingCacheEnabled(true);
		this.isOpen = true;
		this.rl = (RelativeLayout) mView.findViewById(R.id.uitleg);
		this.preference = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Must be assigned before onViewCreated calls getOffers, which reads this static field.
		offerDB = new OffersDatabase(getActivity());
		this.menu = new Menu(this.mView, getActivity(), "AllOfferFragment");
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences set = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		boolean firststartup = set.getBoolean("update", false);
		String s = getActivity().getIntent().getStringExtra("update");
		// With no "update" extra, s is null and the != test is then true, so the fetch runs only
		// when the extra is absent and the "update" preference is false or unset.
		if (s == null && (s!="no") &&  !firststartup) {
			 getStoresDataForMall("");

		} else {
			// Clears the flag so that a later creation without the extra fetches again.
			set.edit().putBoolean("update", false).commit(); 
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Redraw the content view
		getActivity().getWindow().getDecorView()
				.findViewById(android.R.id.content).invalidate();

		// Get all offers from the database
		getOffers();

		help_img = (ImageView) mView.findViewById(R.id.help_arrow);
		getScreen();
		this.tf = Typeface
				.createFromAsset(getActivity().getAssets(),
						"fonts/Dakota Regular.ttf");
		this.msg.setTypeface(this.tf);
		this.msg.setTextSize(16);

		editor = preference.edit();
		// Flattens each offer into indexed keys; for 3 offers this writes store0..store2,
		// id0..id2, thumb0..thumb2 and STORECOUNT=3. Keys from an earlier, longer list are not
		// removed, so readers should stop at STORECOUNT.
		for (int i = 0; i < offersList.size(); i++) {
			editor.putString("store" + i, offersList.get(i).storeName);
			editor.putString("id" + i, offersList.get(i).id);
			editor.putString("thumb" + i, offersList.get(i).image);
		}
		editor.putInt("STORECOUNT", offersList.size());
		editor.commit();

		adapter = new OfferLineAdapter(getActivity(), offersList);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// An empty database result shows the "no offers" text; hideNoOffers hides it again.
		if (offersList.size() < 1) {
			((TextView) mView.findViewById(R.id.offerNoOffers))
					.setVisibility(View.VISIBLE);
		}
		

		TextView welcome = (TextView) mView.findViewById(R.id.uitlegWelcome);
		welcome.setTextSize(16);
		welcome.setTypeface(tf);

		// pass list touches to the swipe detector
		list.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Every list touch is fed to the gesture detector first, so onFling sees swipes
				// even when the list keeps the touch.
				detector.onTouchEvent(event);
				return listactive;
			}
		});
		// clicks for tooltip
		final View view2 = (View) mView.findViewById(R.id.uitleg);
		view2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only counts touches while the overlay is both shown and visible. Each step
				// disables the folder button and menu buttons; the step 5 delayed task re-enables
				// them because it runs after this listener returns.
				if (rl.isShown() && rl.getVisibility() == View.VISIBLE) {
					clicks++;
					explanation();
					folderButton.setClickable(false);
					menu.setButtonClick(false);
				}
				return false;
			}
		});
		this.folderButton = (Button) mView.findViewById(R.id.folder_button);
		this.folderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent storeIntnet = new Intent(getActivity(),
						FolderViewActivity.class);
				storeIntnet.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(storeIntnet);
			}
		});
	}

	public void explanation() {

		final TextView aanbieding = (TextView) mView
				.findViewById(R.id.uitlegAanbieding);
		final TextView welcome = (TextView) mView
				.findViewById(R.id.uitlegWelcome);
		setImages(mView);

		// Steps 1 to 4 swap which arrow image and text are visible. Step 5 ends the tutorial, so
		// clicks never passes 5.
		switch (clicks) {

		// Step 1 hides the welcome text and first arrow and shows the offer arrow with the second
		// message.
		case 1:
			welcome.setVisibility(View.INVISIBLE);
			help_img.setVisibility(View.INVISIBLE);
			help_offer.setVisibility(View.VISIBLE);
			msg.setVisibility(View.INVISIBLE);
			aanbieding.setVisibility(View.VISIBLE);
			aanbieding.setTypeface(tf);
			aanbieding.setTextSize(16);
			aanbieding.setText(getName(R.string.allofferfragment_step2));
			break;
		case 2:
			help_offer.setVisibility(View.INVISIBLE);
			help_store.setVisibility(View.VISIBLE);
			msg.setVisibility(View.VISIBLE);
			aanbieding.setVisibility(View.INVISIBLE);
			help_img.setImageResource(R.drawable.help_winkels);
			msg.setText(getName(R.string.allofferfragment_step3));
			break;
		case 3:
			help_store.setVisibility(View.INVISIBLE);
			help_folder.setVisibility(View.VISIBLE);
			help_img.setImageResource(R.drawable.help_folder);
			msg.setText(getName(R.string.allofferfragment_step4));
			break;
		case 4:
			help_folder.setVisibility(View.INVISIBLE);
			help_actueel.setVisibility(View.VISIBLE);
			help_img.setImageResource(R.drawable.help_actueel);
			msg.setText(getName(R.string.allofferfragment_step5));
			break;
		// Opens the store tab screen with uitleg=update and resets the counter, so the next
		// overlay touch starts again at step 1.
		case 5:
			Intent store = new Intent(getActivity(), StoreTabActivity.class);
			clicks = 0;
			store.putExtra("uitleg", "update");
			startActivity(store);
			StorelistFragmentActivity.setVisibility();
			getActivity().overridePendingTransition(0, 0);
			Handler handler = new Handler();
			// After 3000 ms the overlay is removed and the buttons are unlocked, which gives the
			// new screen time to appear first.
			handler.postDelayed(new Runnable() {
				public void run() {
					rl.setVisibility(View.GONE);
					menu.setButtonClick(true);
					folderButton.setClickable(true);
					menu.setButtonClick(true);
					help_actueel.setVisibility(View.INVISIBLE);
				}
			}, 3000);
			
			break;
		}

	}

	

	/**
	 * Writes the first offer's id to OfferID.txt and its store name to StoreName.txt in the app's
	 * private files directory, overwriting any previous contents. IOExceptions are swallowed.
	 */
	public void saveToDevice()
	{
		try {

			offerIDWritter = new BufferedWriter(new FileWriter(new File(
					mView.getContext().getFilesDir() + File.separator
							+ "OfferID.txt")));
			offerIDWritter.write(offersList.get(0).id + "\n");
			offerNameWritter = new BufferedWriter(new FileWriter(new File(mView
					.getContext().getFilesDir()
					+ File.separator
					+ "StoreName.txt")));
			offerNameWritter.write(offersList.get(0).storeName + "\n");
		} catch (IOException e) {

		}
		// Closing flushes the buffered writers; the text reaches the files only here.
		try {
			offerIDWritter.close();
			offerNameWritter.close();

		} catch (IOException e) {
		}

	}

	/**
	 * Replaces the shared list with a fresh database read; the adapter keeps the old list until it
	 * is rebuilt.
	 */
	public void getOffers() {
		offersList = new ArrayList<OfferModel>();
		offersList = offerDB.getAllOffers();
	}

	/**
	 * Rebuilds the adapter from a fresh database read, which also replaces the static
	 * offersList.
	 */
	public void hideNoOffers() {
		((TextView) mView.findViewById(R.id.offerNoOffers))
				.setVisibility(View.GONE);
		// A local database object that shadows the static offerDB; the static one is left
		// unchanged.
		OffersDatabase offerDB = new OffersDatabase(getActivity());

		offersList = offerDB.getAllOffers();

		adapter = new OfferLineAdapter(getActivity(), offersList);
		list.setAdapter(adapter);
	}

	/**
	 * Stores the given list reference as is, with no copy made.
	 */
	public void setSelectedItems(Activity activity,
			ArrayList<String> excludedItems) {
		exclude = excludedItems;
	}

	@Override
	public void onResume() {

		// A missing "uitleg" preference reads as "", which selects normal mode. Only the value
		// "start" shows the tutorial and blocks the list and menu.
		if (PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("uitleg", "").equals("start")) {

			isOpen = false;
			check = false;
			menu.setButtonClick(false);
			rl.setVisibility(View.VISIBLE);
			listactive = true;
		}

		else {
			rl.setVisibility(View.INVISIBLE);
			check = true;
			listactive = false;
			// Item clicks are wired only in normal mode, so during the tutorial the list has no
			// click handler unless an earlier resume already set one.
			clickableOfferList();
			
		}
		
		super.onResume();
	}

	public void clickableOfferList() { 


		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// If the clicked id is past the end of the current list, the list is reloaded from
				// the database before it is indexed.
				if (offersList.size() <= id) {
					getOffers();  
				}
				Intent offer = new Intent(getActivity(), OffersActivity.class);
				offer.putExtra("id", offersList.get((int) id).id);
				offer.putExtra("title", offersList.get((int) id).title);
				offer.putExtra("description", offersList.get((int) id).fullDescription);
				offer.putExtra("image", offersList.get((int) id).image);
				offer.putExtra("price", offersList.get((int) id).price);
				offer.putExtra("startDate", offersList.get((int) id).startDate);
				offer.putExtra("endDate", offersList.get((int) id).endDate);
				offer.putExtra("storeName", offersList.get((int) id).storeName);
				offer.putExtra("barcode", offersList.get((int) id).barcode);
				offer.putExtra("intent", "alloffersfragment");
				
				startActivity(offer);
				// Hands this activity and root view to OffersActivity through its static fields
				// once the launch has been requested.
				OffersActivity.act = getActivity();
				OffersActivity.mView = mView;
			}
		});
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	/**
	 * Stores the default display's width and height in pixels; nothing else in this class reads
	 * them.
	 */
	public void getScreen() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}

	public void setImages(View view) {
		help_offer = (ImageView) view.findViewById(R.id.help_offer);
		help_store = (ImageView) view.findViewById(R.id.help_store);
		help_folder = (ImageView) view.findViewById(R.id.help_folder);
		help_actueel = (ImageView) view.findViewById(R.id.help_actueel);

	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Thresholds are in pixels and pixels per second. For example, a start at x=400 and an end
		// at x=250 gives 150 > 100; if |velocityX| > 100 and the vertical drift is within 200, the
		// folder screen opens.
		final int  SWIPE_MAX_OFF_PATH = 200, SWIPE_MIN_DISTANCE = 100, SWIPE_THRESHOLD_VELOCITY = 100;
		try {
			// A mostly vertical fling is left to the list's own scrolling.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				Intent intent = new Intent(getActivity(),
						FolderViewActivity.class);
				getActivity().overridePendingTransition(0, 0);
				startActivity(intent);

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// left to right swipe: no action
			}

		} catch (Exception e) {
		}
		// Every other fling, including one that threw an exception inside the try, is reported as
		// consumed.
		return true;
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

	/**
	 * Shows the loading screen for a result with request code 1 and, at the same time, starts the
	 * fetch task with the three API URLs and this fragment. The mallName argument goes only to the
	 * loading screen.
	 */
	public void getStoresDataForMall(String mallName) {
		Intent offerRequest = new Intent(getActivity(), LoadingDialog.class);
		offerRequest.putExtra("mall", mallName);
		startActivityForResult(offerRequest, 1);

		// get offers, flyers and news
		GetOffersTask getAllTasks = new GetOffersTask(getActivity(), offerURL,
				flyURL, newsURL, this);
		getAllTasks.execute(new String[0]);
	}
	
	/**
	 * Needs the fragment to be attached, because it resolves the string through getActivity().
	 */
	public String getName(int stringName)
    {
		String resource = getActivity().getResources().getString(stringName).toString();
		return resource;
    }

	
}
