/*
 * Shows the details of one store at a time from a list loaded from a local database, and lets the
 * user page left and right, search, mark favorites, and open the store's offers, flyers, map,
 * phone number and website. Most state lives in static fields: imageCount is the index on screen
 * and imgSize the last valid index of whichever list is being paged, either storeList or the
 * search results. A page change runs the same sequence. setNames fills the text views, check
 * toggles the offer button, the store image is downloaded and a GetStoreUpdatesTask is started for
 * the store id. A delayed runnable then calls checkForOffer and checkStoreFolders, which filter
 * the offers and folders that getAllOffer read once. setUpdates builds the store's update feed,
 * and an explanation overlay armed by setVisibility steps through help images.
 */
package eu.jalrira.blicks.winkelhof.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import eu.jalrira.blicks.winkelhof.MapActivity;
import eu.jalrira.blicks.winkelhof.MeerActivity;
import eu.jalrira.blicks.winkelhof.OffersActivity;
import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.adapters.FolderLineAdapter;
import eu.jalrira.blicks.winkelhof.adapters.StoreOfferLineAdapter;
import eu.jalrira.blicks.winkelhof.dbhelpers.FoldersDatabase;
import eu.jalrira.blicks.winkelhof.dbhelpers.OffersDatabase;
import eu.jalrira.blicks.winkelhof.dbhelpers.StoresDatabase;
import eu.jalrira.blicks.winkelhof.helpers.AnimationBars;
import eu.jalrira.blicks.winkelhof.helpers.DownloadPDF;
import eu.jalrira.blicks.winkelhof.helpers.GestureScrollView;
import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader;
import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader.Mode;
import eu.jalrira.blicks.winkelhof.menu.Menu;
import eu.jalrira.blicks.winkelhof.models.FolderModel;
import eu.jalrira.blicks.winkelhof.models.OfferModel;
import eu.jalrira.blicks.winkelhof.models.StoreModel;
import eu.jalrira.blicks.winkelhof.tasks.GetStoreUpdatesTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nearly all view references and paging state are static fields, so the static methods below work
 * on the views of whichever instance last ran onCreateView and onViewCreated, which overwrite
 * them.
 */
public class StorelistFragmentActivity extends SherlockFragment {

    /** The current store index and the last valid index. */
    private static int imageCount, imgSize;
    
    /** The store list. */
    private static ArrayList<StoreModel> storeList;
    
    /** The folder storage. */
    private static ArrayList<FolderModel> folderStorage, currentStoreFolder;
    
    /** The offer storage. */
    private static ArrayList<OfferModel> offerStorage, currentStoreOffer;
    
    /** The img url. */
    private static String imgUrl;
    
    /** The bar anim. */
    private static AnimationBars barAnim;
    
    /** The offer views. */
    private static View rl, offer;
    
    /** The mView. */
    private static View mView;
    
    /** The explanation overlay. */
    private RelativeLayout store_rl;
    
    /** The explanation images. */
    private ImageView store_map, store_search, store_virtueel, store_meer;
    
    /** The search flags. */
    private static boolean found, searchOpen;
    
    /** The list. */
    private static ListView list, folderlist;
    
    /** The down. */
    private static ImageDownloader down;
    
    /** The store offer button. */
    public Button storeOfferButton;
    
    /** The loading spinner. */
    private static ProgressBar loading;
    
    /** The no offer. */
    private static TextView noOffer, noFolder;
    
    /** The search view. */
    private View searchView;
    
    /** The store text views. */
    private static TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday, storeAdres, storeTel, storePostal, storeDesc, 
    		storeName, storeCity, storeTitle, storeWeb, storeUpdateDesc;
    
    /** The search results. */
    private static ArrayList<StoreModel> search;
    
    /** The map button. */
    public Button locationButton;
    
    /**
     * Bottom-bar buttons whose clickability hideBottomBar and showBottomBar switch off and on when
     * each slide ends.
     */
    public Button actueelButton, storeButton, offerButton, meerButton, virtueelButton;
    
    /** The store updates. */
    private static LinearLayout store_updates;
    
    /** The spinners. */
    private static ProgressBar progress, progress2;
    
    /** The scroll store. */
    private static ScrollView scrollStore;
    
    /** The v. */
    private View v;
    
    /** The swipe. */
    public Button swipeButton;
    
    /** The is open. */
    private static boolean isOpen;
    
    /** The clicks. */
    private int clicks;
    
    /** The search button. */
    public Button searchButton;
    
    /** The search. */
    private EditText  searchbarText;
    
    /** The inflate. */
    private static LayoutInflater inflate;
    
    /** The contain. */
    private ViewGroup contain;
    
    /** The top menu buttons. */
    public Button storelistButton, topStoreOfferButton , right, left;
    
    /** The offers. */
    private static ArrayList<OfferModel> offers;
    
    /** The explanation text. */
    private TextView uitlegText;
    
    /** The times. */
    public int times;
    
    /** The store id. */
    private String storeID;
    
    /** The store image. */
    private static ImageView store_img;
    
    /** The imm. */
    private InputMethodManager imm;
    
    /** The stores db. */
    private StoresDatabase storesDB;
    
    /** The readers for the stored offer data. */
    private BufferedReader offerIDReader, offerNameReader;
    
    /** The offer db. */
    private OffersDatabase offerDB;
    
    /** The folder db. */
    private FoldersDatabase folderDB;
    
    /** The selected flyer. */
    private static ArrayList<String> selectedFlyer;
    
    /** The menu. */
    private Menu menu;
    
    /** The height. */
    private int height, width;
    
    /** The act. */
    public static Activity act;
    
    /** The thr. */
    private Thread thr;
    /**
     * Text read from the search field on the Enter key and passed to searchStore.
     */
    private String searchText;
    /**
     * Default preferences: they hold STOREIMAGE (the saved index), SelectedStore and the uitleg
     * flag that onPause writes.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * Filled from the SelectedStore preference by getSelectedStoreID, with an empty string when
     * the key is absent, and written back in onPause.
     */
    private String storeIDData;
    /**
     * One builder reused for the no-match dialog in searchStore; each failed search sets the same
     * title, message and button on it again before showing it.
     */
    public AlertDialog.Builder dialog;
    /**
     * The favorites preferences file; a store counts as a favorite when its name is a key here,
     * whatever the stored value.
     */
    private static SharedPreferences fav_prefs;
    public static Button favoriteButton;
    /**
     * Rebuilt in onViewCreated from storeList; its entries are moved to the front of storeList.
     */
    private static ArrayList<StoreModel> favoritesList;
    private static StoreOfferLineAdapter storeAdapter;
    private static FolderLineAdapter storeFolderAdpter;
    HashMap<Integer, String> categories;
    int count;
    List<Map<String, String>> groupData;
    
    /**
     * Resets the shared static state for a fresh instance: paging starts at index 0 with no search
     * open, the bottom bar counts as open and the click count of the explanation is 0. The saved
     * index is applied later, in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	isOpen = true;
    	storesDB = new StoresDatabase(getActivity());
    	imageCount = 0;
    	searchOpen = false;
    	search = null;
    	// Fills height and width in pixels here, before onCreateView needs width to size the
    	// updates list.
    	getScreenSize();
    	// barAnim is recreated for each instance; onViewCreated later gives it the search row, and
    	// the page methods give it mView through setStoreView.
    	barAnim = new AnimationBars(mView);
    	dialog = new AlertDialog.Builder(getActivity());
    	clicks = 0;
    	settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	fav_prefs = getActivity().getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }
    
    /**
     * Inflates the storelist layout without attaching it to the container and caches its views in
     * static fields for the static methods. The updates list is forced to the full screen width in
     * pixels taken from getScreenSize.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	inflate = inflater;
    	contain = container;
    	mView = inflate.inflate(R.layout.storelist, contain, false);
    	scrollStore =(GestureScrollView) mView.findViewById(R.id.scrollStore);
    	noOffer = (TextView) mView.findViewById(R.id.store_noOffer);
    	store_updates = (LinearLayout) mView.findViewById(R.id.store_updates_list);
    	((View) store_updates).getLayoutParams().width = width;
    	searchbarText = (EditText) mView.findViewById(R.id.store_search); 
    	list = (ListView) mView.findViewById(R.id.store_offer_list);
    	list.setVerticalFadingEdgeEnabled(false);
    	list.setScrollingCacheEnabled(false);
    	rl = mView.findViewById(R.id.storeOfferRelative);
    	folderlist = (ListView) mView.findViewById(R.id.store_folder_list);
    	folderlist.setScrollingCacheEnabled(false);
    	offer = mView.findViewById(R.id.store_offer);
    	return mView;
    }
    
    /**
     * storeID is read only in onViewCreated, so this must be called before the view is created for
     * the fragment to open on that store; with null the saved index stays in effect.
     */
    public void setStore(String store_id) {
    	storeID = store_id;
    }
    
    /**
     * Builds the screen in a fixed order: menu listeners, offers and folders from the databases,
     * the saved index, the store list with favorites first, then the text views, which
     * setTextViews must look up before setNames writes to them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	getActivity().getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
    	menu = new Menu(mView, getActivity(), "StorelistFragment");
    	loading = (ProgressBar) mView.findViewById(R.id.updatesProgress);
    	progress = (ProgressBar) mView.findViewById(R.id.offerProgress);
    	progress2 = (ProgressBar) mView.findViewById(R.id.folderProgress);
    	uitlegText = (TextView) getActivity().findViewById(R.id.store_text);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Dakota Regular.ttf");
        uitlegText.setTypeface(tf);
        uitlegText.setTextSize(16); 
        LinearLayout folderRelative = (LinearLayout) mView.findViewById(R.id.storeFolderRelative);
        ((View) folderRelative).getLayoutParams().width = width;
    	topMenu();
    	// Read here, not on a thread: check() below reads the offers at once.
    	getAllOffer();
    	act = getActivity();
    		// Restores the index saved in onPause. A saved value of 0 or less, including the -1
    		// that indexOf gives for a store missing from storeList, starts at the first store.
    		if(settings.getInt("STOREIMAGE", 0) > 0) {
    			imageCount = settings.getInt("STOREIMAGE", 0);
    		} else {
    			imageCount = 0;
    		}
    		times = 0;
        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyBoardListener();
        View rela = mView.findViewById(R.id.store_editRelative);
        barAnim.setSearchView(rela, searchbarText);
        // storeList is static, so it is loaded from the database only when no earlier instance has
        // loaded it; the favorite toggle reloads it before restarting the activity.
        if(storeList == null) {
        	storeList = storesDB.getStores();
        }
        // Moves favorites to the front, keeping their relative order. Example: storeList [A, B, C]
        // with C a favorite gives favoritesList [C], the removal loop leaves [A, B], and addAll at
        // index 0 gives [C, A, B]. A list already in that order comes out unchanged.
        favoritesList = new ArrayList<StoreModel>();
        for(int i = 0; i < storeList.size(); i++) {
        	if(fav_prefs.contains(storeList.get(i).name)) {
        		favoritesList.add(storeList.get(i));
        	}
        }
        for(int i = 0; i < storeList.size(); i++) {
	        if(fav_prefs.contains(storeList.get(i).name)) {
	        		// remove shifts the later stores down by one, so i is stepped back to test the
	        		// store that moved into this slot.
	        		storeList.remove(storeList.get(i));
	        		i--;
	        }
        }
        if(favoritesList.size() > 0) {
        	storeList.addAll(0, favoritesList);
        }
        // imgSize holds the last valid index, one less than the size: 3 stores give 2. A restored
        // index past it falls back to 0.
        imgSize = storeList.size();
        imgSize = imgSize - 1;
        if(imageCount > imgSize) {
        	imageCount = 0;
        }
        setTextViews();
        // The update description stays hidden until setUpdates or a page method decides to show
        // it.
        storeUpdateDesc.setVisibility(View.GONE);
    	store_img = (ImageView) mView.findViewById(R.id.store_image);
    	// The store image is sized to the full screen width and height in pixels.
    	store_img.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    	setNames(imageCount, storeList);
        check(imageCount, storeList);
        Handler h = new Handler();
		// Hides both lists, the offer button and the no-offer and no-folder texts, and shows the
		// three spinners until the delayed runnable fills the lists.
		list.setVisibility(View.GONE);
		offer.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		progress2.setVisibility(View.VISIBLE);
		TextView text = (TextView) mView.findViewById(R.id.store_noOffer);
		text.setVisibility(View.GONE);
		noFolder = (TextView) mView.findViewById(R.id.store_noFolder);
		noFolder.setVisibility(View.GONE);
		folderlist.setVisibility(View.GONE);
		// The offer and folder lists are built one second later.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {	
				// The runnable reads imageCount when it runs, not when it is posted, so a store
				// chosen by id further down is the one whose lists get built.
				checkStoreFolders(imageCount, storeList);
				checkForOffer(imageCount, storeList);
			}
		}, 1000);
        // With a store id from setStore, the loop finds the matching store, shows its details and
        // image and sets imageCount to its index. The runnables posted here read imageCount a
        // second later, after that assignment, so they build the lists for that store too.
        if(storeID != null) {
	        for(int i = 0; i < storeList.size(); i++) {
	        	if(storeList.get(i).id.equals(storeID)) {
	        		imgUrl = storeList.get(i).backgroundImage;
	        		setNames(i, storeList);
		        	Handler ha = new Handler();
					list.setVisibility(View.GONE);
					offer.setVisibility(View.GONE);
					folderlist.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					progress.setVisibility(View.VISIBLE);
					scrollStore.scrollTo(0, 0);
					check(i, storeList);
					TextView text2 = (TextView) mView.findViewById(R.id.store_noOffer);
					text2.setVisibility(View.GONE); 
					ha.postDelayed(new Runnable() {
						@Override
						public void run() {	
							checkStoreFolders(imageCount, storeList);
							checkForOffer(imageCount, storeList);
						}
					}, 1000);
		        	downloadImage(imgUrl, store_img);
		        	imageCount = i;
	        	}
	        }
        } else {
	        // Without a requested store, the restored or default index is shown and its image
	        // downloaded.
	        imgUrl = storeList.get(imageCount).backgroundImage;
	        setNames(imageCount, storeList);
	        check(imageCount, storeList);
	        downloadImage(imgUrl, store_img);
        }
        // Starts a GetStoreUpdatesTask with the id of the store at imageCount, the one now on
        // screen.
        GetStoreUpdatesTask task = new GetStoreUpdatesTask(getActivity());
        task.execute(new String[]{storeList.get(imageCount).id});
        // Returning uitlegCheck consumes every touch on the store scroll view while the
        // explanation is active, which stops it scrolling; once uitlegCheck is false, touches pass
        // through to the view.
        scrollStore.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return uitlegCheck;
			}
		});
        // While the explanation overlay is visible, each touch on it adds one to clicks and shows
        // the next step, keeping the buttons and the menu disabled. Returning false lets the
        // overlay's own touch handling run as well. store_rl is assigned in onResume, which runs
        // after this listener is set.
        View test = getActivity().findViewById(R.id.store_uitleg);
        test.setOnTouchListener(new View.OnTouchListener() {
			 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(store_rl.isShown() && store_rl.getVisibility() == View.VISIBLE) {
					clicks++;
					viewClickable(false);
					explanation();
					menu.setButtonClick(false);
				}
				return false;
			}
		});
    }
    
    /**
     * Set by setVisibility and cleared at the last explanation step; while it is true, onResume
     * shows the overlay and the scroll view swallows touches.
     */
    private static boolean uitlegCheck;
    /**
     * Static, so it can be set before this fragment exists; it only arms the flag and changes no
     * view itself.
     */
    public static void setVisibility() {
    	uitlegCheck = true;
    }
    
    /**
     * Turns the six top and navigation buttons on or off together; the explanation uses it to
     * block them while the overlay is up.
     */
    public void viewClickable(boolean clickable) {
    	topStoreOfferButton.setClickable(clickable);
		searchButton.setClickable(clickable);
		storeOfferButton.setClickable(clickable);
		left.setClickable(clickable);
		right.setClickable(clickable);
		locationButton.setClickable(clickable);
    }
    
    /**
     * Loads every offer and folder once; check, checkForOffer and checkStoreFolders then filter
     * these by store id instead of querying per store. The empty lists created first are replaced
     * by the database results.
     */
    public void getAllOffer() {
    	offerStorage = new ArrayList<OfferModel>();
    	folderStorage = new ArrayList<FolderModel>();
		offerDB = new OffersDatabase(getActivity());
		folderDB = new FoldersDatabase(getActivity());
		offerStorage = offerDB.getAllOffers();
		folderStorage = folderDB.getAllFolders();
    }
    
    /**
     * Shows explanation step number clicks: 1 swaps the map hint for the search hint, 2 the search
     * hint for the virtual one and 3 the virtual hint for the more hint, each with its text. Step
     * 4 opens MeerActivity with no transition and ends the explanation. Any other value of clicks
     * changes nothing.
     */
    public void explanation() {
    	// The hint images are looked up again on every call, so they must exist in mView.
    	setImages(mView);
    	switch (clicks) {
		case 1:
			store_map.setVisibility(View.INVISIBLE);
			store_search.setVisibility(View.VISIBLE);
			uitlegText.setText(getName(R.string.storelist_fragment_explanation_search));
			break;
		case 2:
			store_search.setVisibility(View.INVISIBLE);
			store_virtueel.setVisibility(View.VISIBLE);
			uitlegText.setText(getName(R.string.storelist_fragment_explanation_virtual));
			break;
		case 3:
			store_virtueel.setVisibility(View.INVISIBLE);
			store_meer.setVisibility(View.VISIBLE);
			uitlegText.setText(getName(R.string.storelist_fragment_explanation_more));
			break;
		case 4:
			Intent meerIntent = new Intent(getActivity(), MeerActivity.class);
			startActivity(meerIntent);
			((FragmentActivity) getActivity()).overridePendingTransition(0, 0);
			// Cleared before the delay, so the scroll view stops swallowing touches and the next
			// onResume does not show the overlay again.
			uitlegCheck=false;
			
			// Three seconds later the buttons and the menu are enabled again, the overlay is
			// hidden and the store scroll view is disabled.
			Handler handler= new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					viewClickable(true);
					menu.setButtonClick(true);
					store_rl.setVisibility(View.GONE);
					scrollStore.setEnabled(false);
					
				}
			}, 3000);
			break;
		}
    }
    
    public void setImages(View m) {
    	store_map =(ImageView) m.findViewById(R.id.help_map);
    	store_search = (ImageView) m.findViewById(R.id.help_search);
    	store_virtueel = (ImageView) m.findViewById(R.id.help_virtueel);
    	store_meer = (ImageView) m.findViewById(R.id.help_meer);
    }
    
    
    /**
     * Reads the display size in pixels through the activity, so the fragment must be attached when
     * it runs.
     */
    public void getScreenSize(){
    	DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
    }
    
    /**
     * A key listener receives both the down and the up event of a press, so the times counter lets
     * only one of them run a search. Example: the first Enter event sets times to 1 and searches,
     * the next makes it 2, fails the test and resets it to 0, so the following press searches
     * again. Any other key also resets times.
     */
    public void keyBoardListener() {
    	searchView = mView.findViewById(R.id.store_search);
    	searchView.setOnKeyListener(new View.OnKeyListener() {

    		public boolean onKey(View v, int keyCode, KeyEvent event) {
    			if (keyCode == KeyEvent.KEYCODE_ENTER) {
    				times++;
    				if(times == 1) {
        				found = false;
    				    searchText = searchbarText.getEditableText().toString();
    				 	searchStore(searchText);
    				 	return false;
    				}
    			}
			times=0;
    		return false;
    		}
    	});
    }
    
   
    /**
     * Reads the SelectedStore preference into storeIDData, empty when the key is absent.
     */
    public void getSelectedStoreID() {
    	storeIDData = settings.getString("SelectedStore", "");
    }
    
    /**
     * Search store.
     */
    public void searchStore(String storeName) {
    	// Matching is a case-insensitive substring test on the tags, name and description of every
    	// store in storeList, not on earlier results. An empty query matches every store, since
    	// every string contains the empty string. Example: the query "Bak" matches a store tagged
    	// "bakery".
    	String store = storeName.toLowerCase();
		ArrayList<StoreModel> matches = new ArrayList<StoreModel>();
    	imm.hideSoftInputFromWindow(searchbarText.getWindowToken(), 0);
    	for(StoreModel m : storeList) {
    		if(m.tags.toLowerCase().contains(store) || m.name.toLowerCase().contains(store) 
    				|| m.description.toLowerCase().contains(store))  {
    			matches.add(m);
    		}
    	}
    	
    	// A non-empty result list becomes the list being paged. Paging restarts at its first
    	// entry, and imgSize becomes its last index. No match keeps the list being paged.
    	if(matches.size() > 0) {
    	    search = matches;
    	    imageCount = 0;
    	    imgSize = search.size();
			imgSize--;
    	    setNames(imageCount, search);
    	    list.setVisibility(View.GONE);
			offer.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
			progress2.setVisibility(View.VISIBLE);
			TextView text = (TextView) mView.findViewById(R.id.store_noOffer);
			text.setVisibility(View.GONE);
			noFolder = (TextView) mView.findViewById(R.id.store_noFolder);
			noFolder.setVisibility(View.INVISIBLE);
			folderlist.setVisibility(View.INVISIBLE);
    	    // The first match's image and details replace the current store. searchOpen keeps the
    	    // value the search button gave it, and the page methods move through search only while
    	    // it is true.
    	    imgUrl = search.get(imageCount).backgroundImage;
    	    check(imageCount, search);
			downloadImage(imgUrl, store_img);
			// Updates are fetched for the first match at once; its offer and folder lists follow
			// one second later.
			GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
		    task.execute(new String[]{search.get(imageCount).id});
    	    Handler han = new Handler();
    	    han.postDelayed(new Runnable() {
	    		@Override
	    		public void run() {	
	    			checkStoreFolders(imageCount, search);
	    			checkForOffer(imageCount, search);
	    		}
	    	}, 1000);
    	    found = true;
    	} else {
    		found = false;
    	}
    	// With no match, the reused dialog is shown and the paged list, the index and the screen
    	// stay as they were.
    	if(!found) {
	   	 	 dialog.setTitle(getName(R.string.storelist_fragment_dialog_title));
	   	     dialog.setMessage(getName(R.string.storelist_fragment_dialog_message));
	   	     dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   	         @Override
	   	         public void onClick(DialogInterface dialog, int which) {
	   	             dialog.cancel();
	   	         }
	   	     });
	   	     dialog.show();
    	}
    }

    
    /**
     * Sets the text views.
     */
    public void setTextViews() {
    	 // Looks up the static text views in mView; it must run after onCreateView and before any
    	 // setNames call, which writes to all of them.
    	 storeAdres = (TextView) mView.findViewById(R.id.store_adres);
	     storeDesc =  (TextView) mView.findViewById(R.id.store_desc);
	     storeTel = (TextView) mView.findViewById(R.id.store_telephone);
	     storePostal = (TextView) mView.findViewById(R.id.store_postalcode);
	     storeUpdateDesc = (TextView) mView.findViewById(R.id.store_updateDesc);
	     storeWeb = (TextView) mView.findViewById(R.id.store_website);
	     storeTitle = (TextView) mView.findViewById(R.id.storeTitle);
	     storeName = (TextView) mView.findViewById(R.id.storeName);
        
	     storeCity =  (TextView) mView.findViewById(R.id.store_city);
	     monday = (TextView) mView.findViewById(R.id.store_openhourMonday);
	     tuesday = (TextView) mView.findViewById(R.id.store_openhourTuesday);
	     wednesday = (TextView) mView.findViewById(R.id.store_openhourWednesday);
	     thursday = (TextView) mView.findViewById(R.id.store_openhourThursday);
	     friday = (TextView) mView.findViewById(R.id.store_openhourFriday);
	     saturday = (TextView) mView.findViewById(R.id.store_openhourSaturday);
	     sunday = (TextView) mView.findViewById(R.id.store_openhourSunday);
    }
    
    /**
     * Sets the names.
     *
     * @param index the index
     * @param list the list
     */
    public static void setNames(int index, ArrayList<StoreModel> list) {
    	 
         // Writes every detail of the store at index into the static text views, so setTextViews
         // and topMenu, which sets favoriteButton, must have run. The description goes through
         // Html.fromHtml and is shown as plain text.
         storeAdres.setText(list.get(index).address);
         storePostal.setText(list.get(index).postCode);
         storeCity.setText(list.get(index).city);
         String descResult = Html.fromHtml(list.get(index).description).toString();
         storeDesc.setText(descResult);
         storeTel.setText(list.get(index).telephone);
         storeWeb.setText(list.get(index).website);
         // setWeek is called on the model before any day getter is read.
         list.get(index).setWeek();
         monday.setText(list.get(index).getMonday());
         tuesday.setText(list.get(index).getTuesday());
         wednesday.setText(list.get(index).getWednesday());
         thursday.setText(list.get(index).getThursday());
         friday.setText(list.get(index).getFriday());
         saturday.setText(list.get(index).getSaturday());
         sunday.setText(list.get(index).getSunday());
         String titleStore = list.get(index).name;
         // Names over 35 characters are cut to their first 30 plus an ellipsis, so a 40-character
         // name shows as 33 characters; names of 31 to 35 characters are shown whole.
         if(titleStore.length() > 35) {
        	 String shortTitle = titleStore.substring(0, 30) + "...";
        	 storeTitle.setText(shortTitle);
        	 storeName.setText(shortTitle);
         } else {
        	 storeTitle.setText(titleStore);
        	 storeName.setText(titleStore);
         }
         // The star shows whether the store's name is a key in the favorites preferences.
         if(fav_prefs.contains(list.get(index).name)) {
     		 favoriteButton.setBackgroundResource(R.drawable.favorite_icon_active);
         } else {
     		 favoriteButton.setBackgroundResource(R.drawable.favorite_icon);
         }
         
    }
    
    
    /**
     * Check.
     *
     * @param index the index
     */
    public static void check(int index, ArrayList<StoreModel> list) {
    	// Collects the ids of the offers for the store at index into the static offers list, which
    	// the offer button reads on click. INVISIBLE rather than GONE keeps the button's space in
    	// the layout when the store has none.
    	boolean hasOffer = false;
    	offers = new ArrayList<OfferModel>();
		for(int i = 0; i < offerStorage.size(); i++) {
			 
			 if(list.get(index).id.equals(offerStorage.get(i).storeId)) {
				hasOffer = true;
				OfferModel model = new OfferModel();
				// Only the id is copied; the model's other fields keep their defaults.
				model.id = offerStorage.get(i).id;
				offers.add(model);
			 }
		 }
		 if(hasOffer) {
			 offer.setVisibility(View.VISIBLE);
		 } else if(!hasOffer){
			 offer.setVisibility(View.INVISIBLE);
		 }
    }
    
    
    /**
     * Check for offer.
     *
     * @param index the index
     */
    
    public static void checkForOffer(int index, ArrayList<StoreModel> storel) {
    	// Copies the image, title, start date and id of the store's offers into currentStoreOffer,
    	// which the row click handler indexes by row position. With none, the offer container
    	// shrinks to 25 pixels and the no-offer text is shown.
    	currentStoreOffer = new ArrayList<OfferModel>();
    	noOffer.setVisibility(View.GONE);
		for(int i = 0; i < offerStorage.size(); i++) {
			 
			 if(storel.get(index).id.equals(offerStorage.get(i).storeId)) {
				OfferModel model = new OfferModel();
				model.image = offerStorage.get(i).image;
				model.title = offerStorage.get(i).title;
				model.startDate = offerStorage.get(i).startDate;
				model.id = offerStorage.get(i).id;
				currentStoreOffer.add(model);
			 }
		 }
		 if(currentStoreOffer.size() == 0 || currentStoreOffer == null) {
			 rl.getLayoutParams().height = 25;
		 } 
		 // Sizes the container to the total height of the rows, plus 20, so every row shows at
		 // once. Example: rows 80 pixels high, 3 offers and 2-pixel dividers give 246, so the
		 // container is 266.
		 if(currentStoreOffer.size() > 0) {
			 storeAdapter = new StoreOfferLineAdapter(act,currentStoreOffer);
			 list.setVisibility(View.VISIBLE);
			 progress.setVisibility(View.GONE);
			 list.scrollTo(0, 0);
			 list.setAdapter(storeAdapter);
			 int heights = getListViewHeight(list);
			 rl.getLayoutParams().height = heights + 20;
			 scrollStore.scrollTo(0, 0);
			 list.scrollTo(0, 0);
			 list.setOnItemClickListener(new OnItemClickListener() {
					// Row positions match currentStoreOffer indexes because the adapter was built
					// from that list; the row's offer id and a source tag go to OffersActivity.
					public void onItemClick(AdapterView<?> parent, final View view, int row, long arg3) {
						Intent offer = new Intent(act, OffersActivity.class);
						offer.putExtra("id", currentStoreOffer.get(row).id);
						offer.putExtra("intent", "storelistfragment");
						act.startActivity(offer);
					}
				});
		 } else {
			progress.setVisibility(View.GONE);
			TextView text = (TextView) mView.findViewById(R.id.store_noOffer);
			text.setVisibility(View.VISIBLE);
		 }
	   }

		/**
		 * Copies the id, title, file and thumbnail of the store's folders into currentStoreFolder
		 * and shows them, or shows the no-folder text when there are none.
		 */
		public static void checkStoreFolders(int index, ArrayList<StoreModel> storel) {
		currentStoreFolder = new ArrayList<FolderModel>();
		for(int i = 0; i < folderStorage.size(); i++) {
			if(storel.get(index).id.equals(folderStorage.get(i).storeId)) {
				FolderModel folder = new FolderModel();
				folder.id = folderStorage.get(i).id;
				folder.title = folderStorage.get(i).title;
				folder.file = folderStorage.get(i).file;
				folder.thumb = folderStorage.get(i).thumb;
				currentStoreFolder.add(folder);
			 }
		 }
		// With two or more folders, the container is set to 120 pixels per folder, so 3 folders
		// give 360. With one folder its height stays as the layout or an earlier store left it.
		if(currentStoreFolder.size() > 1) {
			int heightFolder = currentStoreFolder.size();
			LinearLayout folderRelative = (LinearLayout) mView.findViewById(R.id.storeFolderRelative);
			((View) folderRelative).getLayoutParams().height = heightFolder * 120;
		} 
		if(currentStoreFolder.size() > 0) { 
			progress2.setVisibility(View.GONE);
			storeFolderAdpter = new FolderLineAdapter(act, currentStoreFolder);
			folderlist.setAdapter(storeFolderAdpter);
			folderlist.scrollTo(0, 0);
			scrollStore.scrollTo(0, 0);
			folderlist.setVisibility(View.VISIBLE);
			// selectedFlyer is recreated each time the folders are rebuilt, so it holds only the
			// ids tapped in the current store's list.
			selectedFlyer = new ArrayList<String>();
			folderlist.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int row, long arg3) {
					FolderModel flyer = currentStoreFolder.get(row);
					selectedFlyer.add(flyer.id);
					new DownloadPDF(flyer.id, act, flyer);
				}
			});
		} else {
			folderlist.setVisibility(View.GONE);
			progress2.setVisibility(View.GONE);
			noFolder = (TextView) mView.findViewById(R.id.store_noFolder);
			noFolder.setVisibility(View.VISIBLE);
		}
	  }   
		
        /**
         * Measures the list with no size limit and treats the measured height as one row's height,
         * multiplying it by the row count and adding one divider per row. The adapter must be set
         * first; checkForOffer sets it just before the call.
         */
        private static int getListViewHeight(ListView list) { 
        ListAdapter adapter = list.getAdapter(); 
        list.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
        return list.getMeasuredHeight() * adapter.getCount() + adapter.getCount() * list.getDividerHeight();
        
	  }


   /**
    * Top menu.
    */
   public void topMenu() {
  	 	// Finds the top and detail buttons in mView and attaches their click handlers. It must run
  	 	// before setNames, which sets the favorite button's background, and before viewClickable,
  	 	// which uses these buttons.
  	 	searchButton = (Button) mView.findViewById(R.id.store_searchButton);
		  searchButton.setOnClickListener(new OnClickListener(){
			  
			  @Override
			  public void onClick(View v) {
				  // A closed bar opens at 1.7 times the search field's current top, truncated to
				  // an int: a top of 100 gives 170.
				  if (!searchOpen) {
					  mView.invalidate();
		              int top = searchbarText.getTop();
		              top = (int) (top * 1.7);
		              barAnim.setTop(top); 
		              searchbarText.setVisibility(View.VISIBLE);
					  barAnim.showSearchBar();
					  searchOpen = true;
				  } else {
					  // Closing the search returns to the full list. The first store is shown,
					  // imgSize is set back to the last index of storeList and search is cleared,
					  // so shown() and the page methods use storeList again.
					  list.setVisibility(View.GONE);
					  offer.setVisibility(View.GONE);
					  barAnim.hideSearchBar();
					  if(imm.isActive()){
					    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
					  } 
					  imageCount = 0;
		    		  setNames(imageCount, storeList);
		    		  imgUrl = storeList.get(imageCount).backgroundImage;
		    		  downloadImage(imgUrl, store_img);
		    		  check(imageCount, storeList );
		    		  Handler h = new Handler();
		    		  h.postDelayed(new Runnable() {
		  	    		@Override
		  	    		public void run() {	
		  	    			checkForOffer(imageCount, storeList);
		  	    			checkStoreFolders(imageCount, storeList);
		  	    		}
		  	    	}, 500);
		    		  imgSize = storeList.size();
		    			imgSize = imgSize - 1;
		    			GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
			    		    task.execute(new String[]{storeList.get(imageCount).id});
		    		  search = null;
		    		  searchOpen = false;
				  }
			  }
		  });
		  
		  storelistButton = (Button) mView.findViewById(R.id.storeListButton);
	      storelistButton.setOnClickListener(new OnClickListener() {
		  @Override
	  public void onClick(View v) {
	        	Intent intent = new Intent(getActivity(), StoreListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
	    	 }
		  });

		    // Both map buttons pass the id from shown() at click time, so the map follows the
		    // store on screen during search paging as well.
		    topStoreOfferButton = (Button) mView.findViewById(R.id.storeMapButton);
		    topStoreOfferButton.setOnClickListener(new OnClickListener() {
		        @Override
		    public void onClick(View v) {
		          	Intent intent = new Intent(getActivity(), MapActivity.class);
		  			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		  			intent.putExtra("storeid", shown().id);
		  			startActivity(intent);
		       }
       });
      
      storeOfferButton = (Button) mView.findViewById(R.id.store_offer);
      storeOfferButton.setOnClickListener(new OnClickListener() {
    	  
    	  @Override
    	  public void onClick(View v) {
    		  if(offers.size() > 0 && offers != null) {
    		  } 
    		  // Opens the first offer that the latest check call collected for the store on
    		  // screen.
    		  Intent offer = new Intent(getActivity(), OffersActivity.class);
    		  offer.putExtra("id", offers.get(0).id);
    		  offer.putExtra("intent", "storelistfragment");
    		  startActivity(offer);
    	  }
    	  
      });

	  
	  // Both arrows page through the list that shown() uses, scroll back to the top and start an
	  // update fetch for the store then on screen.
	  left = (Button) mView.findViewById(R.id.leftButton);
	  left.setOnClickListener(new OnClickListener() {
			  
				@Override
				public void onClick(View v) {
					goToPreviousPage();
					scrollStore.scrollTo(0, 0);
					GetStoreUpdatesTask task = new GetStoreUpdatesTask(getActivity());
				    task.execute(new String[]{shown().id});
				}
			  });
	   right = (Button) mView.findViewById(R.id.rightButton);
	   right.setOnClickListener(new OnClickListener() {
					 
						@Override
						public void onClick(View v) {
							goToNextPage();
							scrollStore.scrollTo(0, 0);
							GetStoreUpdatesTask task = new GetStoreUpdatesTask(getActivity());
						    task.execute(new String[]{shown().id});
						}
					  });
	   locationButton = (Button)mView.findViewById(R.id.store_mapButton);
	   locationButton.setBackgroundResource(R.drawable.selected_background);
	   locationButton.setOnClickListener(new OnClickListener() {
		   
		    @Override
			public void onClick(View v) {
		    	Intent intent = new Intent(getActivity(), MapActivity.class);
				intent.putExtra("storeid", shown().id);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
		    }
	   });
	   
	   favoriteButton = (Button) mView.findViewById(R.id.store_favoriteButton);
	   favoriteButton.setOnClickListener(new OnClickListener() {
		   
		    @Override
			public void onClick(View v) {
		    	// Favorites are keyed by store name, with the name also as the value. A toggle
		    	// reloads the stores and restarts the activity on the same store, so the list is
		    	// rebuilt with favorites first.
		    	String name = shown().name;
		    	// The store id is put on the activity's own intent before that intent is
		    	// restarted, so the new instance receives it under SelectedStore.
		    	getActivity().getIntent().putExtra("SelectedStore", shown().id);
		    	if(fav_prefs.contains(name)) {
			    	// commit writes the change at once, before the restart, so the new instance
			    	// reads the updated favorites.
			    	fav_prefs.edit().remove(name).commit();
		    		favoriteButton.setBackgroundResource(R.drawable.favorite_icon);
		    		Toast.makeText(getActivity(), getString(R.string.storelist_fragment_toast_delete), Toast.LENGTH_SHORT).show();
		    		storeList = storesDB.getStores();
		    		startActivity(getActivity().getIntent());
		    		getActivity().finish();
		    	} else {
		    		fav_prefs.edit().putString(name, name).commit();
		    		favoriteButton.setBackgroundResource(R.drawable.favorite_icon_active);
			    	Toast.makeText(getActivity(), getString(R.string.storelist_fragment_toast_add), Toast.LENGTH_SHORT).show();
		    		storeList = storesDB.getStores();
		    		startActivity(getActivity().getIntent());
		    		getActivity().finish();
		    	}
		    }
	   });
	   
	    // Tapping the phone number asks for confirmation through makeCall before dialing.
	    View call = mView.findViewById(R.id.store_telephone);
	    call.setOnClickListener(new OnClickListener() {
	    	 @Override
	    	 public void onClick(View v) {
	    		 makeCall();
	    	 }
	     });
	    View visitWeb = mView.findViewById(R.id.store_website);
	    visitWeb.setOnClickListener(new OnClickListener() {
	    	 @Override
	    	 public void onClick(View v) {
	    		// The website text as shown is prefixed with the http scheme and sent as a
	    		// browsable view intent with an HTML type.
	    		String filePath = storeWeb.getText().toString();
				Uri uri = Uri.parse("http://" + filePath);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setDataAndType(uri, "text/html");
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					getActivity().startActivity(browserIntent);
	    	 }
	     });
    	}
	  
	  /**
	   * Advances one store while imageCount is below imgSize, the last index of the list being
	   * paged. Example: with 3 stores imgSize is 2, so from index 1 it moves to 2 and from 2 it
	   * stays.
	   */
	  public static void goToNextPage() {
  		if (imageCount < imgSize) {
			// Old updates are removed and every content area is hidden, with the spinners shown,
			// before the next store is written.
			store_updates.removeAllViewsInLayout();
			store_updates.setVisibility(View.INVISIBLE);
			storeUpdateDesc.setVisibility(View.GONE);
  			barAnim.setStoreView(mView);
			barAnim.storeFadeOut();
  			scrollStore.scrollTo(0, 0);
			loading.setVisibility(View.VISIBLE);
			noFolder = (TextView) mView.findViewById(R.id.store_noFolder);
			noFolder.setVisibility(View.GONE);
			folderlist.setVisibility(View.GONE);
    		list.setVisibility(View.GONE);
    		offer.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
			progress2.setVisibility(View.VISIBLE);
			TextView text = (TextView) mView.findViewById(R.id.store_noOffer);
			text.setVisibility(View.GONE);
    		// The increment comes after the views are reset and before the list is read, so every
    		// call below and the delayed runnable use the new index.
    		imageCount++;
    		// Pages the search results only while the search bar is open and there are results;
    		// otherwise pages storeList.
    		if(search != null && search.size() > 0 && searchOpen) {
    	    	setNames(imageCount, search);
            	check(imageCount, search);
        	    imgUrl = search.get(imageCount).backgroundImage;
        	    setNames(imageCount, search);
	    	    Handler h = new Handler();
	    	    h.postDelayed(new Runnable() {
		    		@Override
		    		public void run() {	
		    			checkForOffer(imageCount, search);
		    			checkStoreFolders(imageCount, search);
		    		}
		    	}, 500);
    	    } else {
    	    	setNames(imageCount, storeList);
	    		check(imageCount, storeList);
	    		imgUrl = storeList.get(imageCount).backgroundImage;
	    		setNames(imageCount, storeList);
		    	Handler h = new Handler();
		    	h.postDelayed(new Runnable() {
		    		@Override
		    		public void run() {	
		    			checkForOffer(imageCount, storeList);
		    			checkStoreFolders(imageCount, storeList);
		    		}
		    	}, 500);
    	    }
			// shown() makes the same list choice, so the updates are fetched for the store just
			// written.
			downloadImage(imgUrl, store_img);
			GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
		    task.execute(new String[]{shown().id});
			scrollStore.scrollTo(0, 0);
    	} else {
    		// At the last store nothing moves; the update description is shown and the same
    		// store's updates are fetched again.
    		storeUpdateDesc.setVisibility(View.VISIBLE);
    		GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
		    task.execute(new String[]{shown().id});
    	}
    }
    	
    	
    	/** The store on screen: from the search results while they are paged, else from storeList. */
    	private static StoreModel shown() {
    		return search != null && search.size() > 0 && searchOpen ? search.get(imageCount) : storeList.get(imageCount);
    	}

    	/**
    	 * Mirror of goToNextPage that steps back one store while imageCount is above 0; here the
    	 * update fetch runs inside each branch, before the delayed lists.
    	 */
    	public static void goToPreviousPage() {
    		if (imageCount > 0) {
    			store_updates.removeAllViewsInLayout();
    			store_updates.setVisibility(View.INVISIBLE);
    			storeUpdateDesc.setVisibility(View.GONE);
      			barAnim.setStoreView(mView);
    			barAnim.storeFadeOut();
      			scrollStore.scrollTo(0, 0);
    			loading.setVisibility(View.VISIBLE);
    			noFolder = (TextView) mView.findViewById(R.id.store_noFolder);
    			noFolder.setVisibility(View.GONE);
    			folderlist.setVisibility(View.GONE);
        		list.setVisibility(View.GONE);
        		offer.setVisibility(View.GONE);
    			loading.setVisibility(View.VISIBLE);
    			progress.setVisibility(View.VISIBLE);
    			progress2.setVisibility(View.VISIBLE);
    			TextView text = (TextView) mView.findViewById(R.id.store_noOffer);
    			text.setVisibility(View.GONE);
	    		// The decrement comes after the views are reset, as in goToNextPage, so the calls
	    		// below use the new index.
	    		imageCount--;
	    		if(search != null && search.size() > 0 && searchOpen) {
	    			setNames(imageCount, search);
	    			check(imageCount, search);
	        	    imgUrl = search.get(imageCount).backgroundImage;
	        	    setNames(imageCount, search);
	        	    GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
	    		    task.execute(new String[]{search.get(imageCount).id});
	    	    	Handler h = new Handler();
	    	    	h.postDelayed(new Runnable() {
			    	    @Override
			    		public void run() {	
	    	    			checkForOffer(imageCount, search);
	    	    			checkStoreFolders(imageCount, search);
	    	    		}
	    	    	}, 500);
	    	    } else {
	    	    	setNames(imageCount, storeList);
	    	    	check(imageCount, storeList);
	    	    	imgUrl = storeList.get(imageCount).backgroundImage;
	    	    	setNames(imageCount, storeList);
	    	        GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
	    		    task.execute(new String[]{storeList.get(imageCount).id});
	    	    	Handler h = new Handler();
	    	    	h.postDelayed(new Runnable() {
		    	    	@Override
		    			public void run() {	
		    	    		checkForOffer(imageCount, storeList);
		    	    		checkStoreFolders(imageCount, storeList);
		    	    	}
		    	    }, 500);
	    	    }
    			downloadImage(imgUrl, store_img);
    			scrollStore.scrollTo(0, 0);
	    	} else {
	    	    // At the first store the index stays 0 and the same store's details, offer button
	    	    // and updates are written again; in the search branch the delayed runnable does
	    	    // nothing, so the lists keep what they showed.
	    	    if(search != null && search.size() > 0 && searchOpen) {
	    	    	setNames(imageCount, search);
	            	check(imageCount, search);
	        	    imgUrl = search.get(imageCount).backgroundImage;
	        	    setNames(imageCount, search);
	        	    GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
	    		    task.execute(new String[]{search.get(imageCount).id});
	        	    Handler h = new Handler();
	        	    h.postDelayed(new Runnable() {
			    		@Override
			    		public void run() {	
	        	    		
			    		}
			    	}, 500);
	    	    } else {
	    	    	setNames(imageCount, storeList);
	            	check(imageCount, storeList);
	        	    imgUrl = storeList.get(imageCount).backgroundImage;
	        	    setNames(imageCount, storeList);
	        	    GetStoreUpdatesTask task = new GetStoreUpdatesTask((FragmentActivity) mView.getContext());
	    		    task.execute(new String[]{storeList.get(imageCount).id});
	        	    Handler h = new Handler();
	        	    h.postDelayed(new Runnable() {
			    		@Override
			    		public void run() {	
	        	    		checkForOffer(imageCount, storeList);
	        	    		checkStoreFolders(imageCount, storeList);
			    		}
			    	}, 500);
	    	    }
	    		// The update description is shown at the first store, as goToNextPage shows it at
	    		// the last.
	    		storeUpdateDesc.setVisibility(View.VISIBLE);
	    	} 
    	}
    	
    	/**
    	 * Replaces the updates area with one white vertical block holding every update in order.
    	 * Each update becomes an image, its title and a row with a type icon and date, with a
    	 * divider between updates. An empty list hides the area and shows the description text
    	 * instead; in both cases the loading spinner is hidden.
    	 */
    	public static void setUpdates(ArrayList<StoreSocialMediaUpdate> updates) {
    		store_updates.removeAllViews();
    		if(updates.size() > 0) {
    			loading.setVisibility(View.GONE);
    			store_updates.setVisibility(View.VISIBLE);
    			storeUpdateDesc.setVisibility(View.GONE);
    			// This is the same view as store_updates, found again by the same id.
    			LinearLayout list = (LinearLayout) mView.findViewById(R.id.store_updates_list);
    			// One item block is created before the loop and every update is appended to it;
    			// the orientation and background set inside the loop are the same on every pass.
    			LinearLayout item = new LinearLayout((FragmentActivity) mView.getContext());
    			item.setMinimumHeight(100);
    			for(int i = 0; i < updates.size(); i++) {
    				item.setOrientation(LinearLayout.VERTICAL);
        			item.setBackgroundColor(Color.WHITE);
        			/* Afbeelding naar de layout toevoegen */
        			LinearLayout image_view = new LinearLayout((FragmentActivity) mView.getContext());
                    image_view.setOrientation(LinearLayout.VERTICAL);
            		LinearLayout.LayoutParams params_image = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_image.gravity = Gravity.CENTER_HORIZONTAL;
                    // Image margins depend on the reported height and type. Above 300, twitter
                    // gets top -150 and bottom -250 and other types 0 and -150, with 10 at the
                    // sides. A nonzero height up to 300, negatives included, gives twitter -100
                    // and -200 and others 0 and -100. Height 0 gives -10 top and bottom and no
                    // side margin. Example: a twitter update 400 high gets (10, -150, 10, -250).
                    if(updates.get(i).height > 300) {
                    	if(updates.get(i).type.equals("twitter")) {
		                    params_image.setMargins(10, -150, 10, -250);
                    	} else {
                    		params_image.setMargins(10, 0, 10, -150);
                    	}
                    } else if(updates.get(i).height != 0){
                    	if(updates.get(i).type.equals("twitter")) {
                    		params_image.setMargins(10, -100, 10, -200);
                    	} else {
                    		params_image.setMargins(10, 0, 10, -100);
                    	}
                    } else {
                    	params_image.setMargins(0, -10, 0, -10);
                    }
                    ImageView image = new ImageView((FragmentActivity) mView.getContext());
                    // With no picture the ImageView stays empty but is still added. The
                    // container's minimum size follows the update's size only when both height and
                    // width are nonzero.
                    if(updates.get(i).pic != null) {
                        downloadImage(updates.get(i).pic, image);
                        if(updates.get(i).height != 0 && updates.get(i).width != 0) {
                        	image_view.setMinimumHeight(updates.get(i).height);
                            image_view.setMinimumWidth(updates.get(i).width);
                        } 
                    } 
                    image_view.addView(image, params_image);
                    item.addView(image_view);
                    LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_text.setMargins(10, 10, 10, 10);
                    TextView text = new TextView((FragmentActivity) mView.getContext());
                    text.setText(updates.get(i).title);
                    item.addView(text, params_text);
            		LinearLayout type_date = new LinearLayout((FragmentActivity) mView.getContext());
                    LinearLayout.LayoutParams params_type = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_type.setMargins(10, 0, 0, 10);
                    ImageView type = new ImageView((FragmentActivity) mView.getContext());
                    // Types other than twitter, facebook and snipper leave the icon empty.
                    if(updates.get(i).type.equals("twitter")) {
                    	type.setImageResource(R.drawable.twitter);
                    } else if(updates.get(i).type.equals("facebook")) {
                    	type.setImageResource(R.drawable.facebook);
                    } else if(updates.get(i).type.equals("snipper")) {
                    	type.setImageResource(R.drawable.snipper);
                    }
                    LinearLayout.LayoutParams params_date = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_date.setMargins(10, 0, 10, 5);
                    TextView date = new TextView((FragmentActivity) mView.getContext());
                    date.setText(updates.get(i).date);
                    date.setTextColor(Color.GRAY);
                    type_date.addView(type, params_type);
                    type_date.addView(date, params_date);
                    item.addView(type_date);
        			LinearLayout.LayoutParams params_divider = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        			params_divider.setMargins(0, 5, 0, 0);
        			// The last update gets no divider: with 3 updates, dividers follow the first
        			// two.
        			if(i != updates.size() -1) {
                    	ImageView divider = new ImageView((FragmentActivity) mView.getContext());
                        divider.setImageResource(R.drawable.divider);
	                    item.addView(divider, params_divider);
        			}
    			}
    			list.addView(item);
    			list.setVisibility(View.VISIBLE);
    		} else if(updates.size() <= 0) {
    			loading.setVisibility(View.GONE);
    			store_updates.setVisibility(View.GONE);
    			storeUpdateDesc.setVisibility(View.VISIBLE);
    		}
    	}
    	
    	
    	/**
    	 * Read date from device.
    	 *
    	 * @throws IOException Signals that an I/O exception has occurred.
    	 */
    	public void readDateFromDevice() throws IOException {
    		 
    	        // Opens OfferID.txt and StoreName.txt in the app's files directory; if either file
    	        // is missing, the method returns without reading. Each file's lines are joined
    	        // with no separator, so lines "12" and "34" give "1234".
    	        try {
    	        	offerIDReader = new BufferedReader(new FileReader(new File(mView.getContext().getFilesDir() + File.separator + "OfferID.txt")));
    	        	offerNameReader = new BufferedReader(new FileReader(new File(mView.getContext().getFilesDir() + File.separator + "StoreName.txt")));
    	        } catch (FileNotFoundException ee) {
    	             return;
    	         }

    	        String read;
    	        StringBuilder id = new StringBuilder("");
    	        StringBuilder name = new StringBuilder("");
    	        
    	        while ((read = offerIDReader.readLine()) != null) {
    	        	id.append(read);
    	           }
    	        while ((read = offerNameReader.readLine()) != null) {
     	        	name.append(read);
     	           }
    	        offerIDReader.close();
    	        offerNameReader.close();
    	    }
    		 
    	
    	/**
    	 * Creates a fresh ImageDownloader in CORRECT mode for each call and keeps it in down;
    	 * fetching and showing the image are left to that class.
    	 */
    	public static void downloadImage(String imgURL, ImageView img) {
    	  	down = new ImageDownloader();
    	  	down.setMode(Mode.CORRECT);
    	  	down.download(imgURL, img);
    	}
    	
    	/**
    	 * Toggles the bottom bar based on isOpen after giving barAnim the activity and screen
    	 * size. onCreate sets isOpen to true, so the first call hides the bar.
    	 */
    	public void bottomBarAnimation() {
    		barAnim.setActivity(getActivity());
    		barAnim.getScreenSize();
    		if(!isOpen) {
    			showBottomBar();
    			isOpen = true;
    		} else {
    			hideBottomBar();
    			isOpen = false;
    		}
    	}
    	
        /**
         * Slides the bar down by its own height over 300 ms without keeping the end position. When
         * the slide ends, the bar is made GONE, the swipe button is shown and the bottom buttons
         * are disabled. It also assigns v, the bar that showBottomBar animates, so showBottomBar
         * needs a hide to have run first.
         */
        public void hideBottomBar() {
    		v = (View) mView.findViewById(R.id.linear1);
        	TranslateAnimation slide = new TranslateAnimation( 0, 0, 0, v.getHeight());
        	v.setAnimation(slide);
        	slide.setDuration(300); 
        	slide.setFillAfter(false);
        	slide.setAnimationListener(new AnimationListener(){
        		@Override
        		public void onAnimationStart(Animation animation) {}
        		@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					  v.setVisibility(View.GONE);
					  Button swipe = (Button) mView.findViewById(R.id.swipe_Button);
					  swipe.setVisibility(View.VISIBLE);
					  actueelButton.setClickable(false);
			    	  storeButton.setClickable(false);
			    	  offerButton.setClickable(false);
			    	  meerButton.setClickable(false);
			    	  virtueelButton.setClickable(false);
				}
        	});
        	swipeButton.startAnimation(slide);
        	v.startAnimation(slide);
        	isOpen = false;
    	}
        
        /**
         * Slides the bar up from its own height to its place over 500 ms and keeps the end
         * position. The bar is shown and the swipe button hidden as soon as the slide starts, and
         * the bottom buttons are enabled when it ends.
         */
        public void showBottomBar() {
        	TranslateAnimation slide = new TranslateAnimation( 0, 0, v.getHeight(), 0);
        	swipeButton.setAnimation(slide);
        	v.setAnimation(slide);
        	slide.setDuration(500);
        	slide.setFillAfter(true);
        	slide.setFillEnabled(true);
        	slide.setAnimationListener(new AnimationListener(){
        		@Override
				public void onAnimationStart(Animation animation) {
        			v.setVisibility(View.VISIBLE);
        			Button swipe = (Button) mView.findViewById(R.id.swipe_Button);
  					swipe.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					actueelButton.setClickable(true);
			    	storeButton.setClickable(true);
			    	offerButton.setClickable(true);
			    	meerButton.setClickable(true);
			    	virtueelButton.setClickable(true);
				}
        	});
        	swipeButton.startAnimation(slide);
        	isOpen = true;
    	}
        /**
         * When setVisibility has armed the explanation, the overlay is found in the activity,
         * shown and the buttons blocked; store_rl is assigned here and nowhere else.
         */
        @Override
        public void onResume(){
        	if(uitlegCheck) {
    		store_rl = (RelativeLayout) getActivity().findViewById(R.id.store_uitleg);
    		store_rl.setVisibility(View.VISIBLE);
    		viewClickable(false);
    		}
    		super.onResume();
    	}
        
        /**
         * Saves the store on screen as its index in storeList, so a store reached through search
         * is restored at its place in the full list; a store missing there gives -1, which
         * onViewCreated turns into 0. It also saves SelectedStore and sets uitleg to stop.
         */
        @Override
    	public void onPause(){
    		editor = settings.edit();
    		editor.putString("SelectedStore", storeIDData);
    		editor.putInt("STOREIMAGE", storeList.indexOf(shown()));
    		editor.commit();
    		// The same default preferences file as the settings field, opened again through a
    		// local variable.
    		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor prefsEditor = settings.edit();
			prefsEditor.putString("uitleg","stop");
			prefsEditor.commit();
    		super.onPause();
    	}
    	
    	/**
    	 * Shows a dialog with the number on screen. The positive button starts a direct
    	 * ACTION_CALL to tel: plus that number, reading the text again at tap time. If no activity
    	 * handles the call, the exception is caught and nothing happens.
    	 */
    	public void makeCall() {
    		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    			 alert.setTitle(getName(R.string.storelist_fragment_calldialog_message));
    			 alert.setMessage(getName(R.string.storelist_fragment_call_message) + " " + storeTel.getText());
    			 alert.setNeutralButton(getName(R.string.storelist_fragment_calldialog_negative), new DialogInterface.OnClickListener() {
    		     @Override
    			 public void onClick(DialogInterface dialog, int which) {
    		             dialog.cancel();
			             }
    			 });
    			 alert.setPositiveButton(getName(R.string.storelist_fragment_calldialog_positive), new DialogInterface.OnClickListener() {
    			     @Override
    			     public void onClick(DialogInterface dialog, int which) {
    			    	 try {
    			    		 Intent callIntent = new Intent(Intent.ACTION_CALL);
    			        	 callIntent.setData(Uri.parse("tel:" + storeTel.getText()));
    			        	 startActivity(callIntent);
    			    	 } catch (android.content.ActivityNotFoundException anfe) {}
    			 }
    		});
    		alert.show();
    	}
    	
    	/**
    	 * Looks up a string resource through the activity, so the fragment must be attached when
    	 * it is called.
    	 */
    	public String getName(int stringName) {
    		String resource = getActivity().getResources().getString(stringName).toString();
    		return resource;
    	}
    	
}
