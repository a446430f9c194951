/*
 * Shows one offer from the local offers database, with its price text, dates and header image, and
 * lets the user share it by system chooser, Facebook feed dialog or a Twitter status. The offer id
 * comes from the launching intent's "id" extra, or from the query of the Twitter callback URI that
 * relaunches this activity. Redeeming works through a slider. Dragged past 90, it checks the store
 * distance written by the location callback, the login flag and usage counters in the default
 * preferences. It then shows an EAN-13 barcode or the raw code and starts GetActivationsTask, or
 * shows login/register dialogs. Twitter OAuth spans two instances, joined by the static request
 * token; Facebook callbacks are added in onStart and removed in onStop.
 */
package eu.jalrira.blicks.winkelhof;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import eu.jalrira.blicks.winkelhof.dbhelpers.OffersDatabase;
import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader;
import eu.jalrira.blicks.winkelhof.helpers.UserLocation;
import eu.jalrira.blicks.winkelhof.models.OfferModel;
import eu.jalrira.blicks.winkelhof.tasks.GetActivationsTask;

import java.util.UUID;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class OffersActivity extends SherlockFragmentActivity {

	/**
	 * Loaded once in onCreate from OffersDatabase and read by every handler below; the code
	 * assumes it is never null after that.
	 */
	private OfferModel offer;
	private String offerid;
	private AlertDialog.Builder alert;
	/**
	 * Copy of the "login" preference; when true the slider shows the code straight away, with no
	 * counter limits.
	 */
	private boolean succes;
	private String deviceId;
	SharedPreferences settings;
	/**
	 * This and count_aanbieding and count are read from the default preferences in onCreate.
	 * Unregistered redemption is allowed only while count_activated and count are below 3 and
	 * count_aanbieding is below 1.
	 */
	private int count_activated;
	private Animation fadeIn;
	private Animation fadeOut;
	private int count_aanbieding;
	private String email;
	/**
	 * Parsed from offer.hasBeenActivatedByThisDevice: 1 marks the offer as used, 0 arms the
	 * slider, and any other value leaves the slider without a listener.
	 */
	private int activated;
	private int count;
	/**
	 * Static so the request token from loginToTwitter outlives that instance, which finishes
	 * itself, and is still present when the callback instance exchanges the verifier in onCreate.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;

	public static View mView;
	public static Activity act;

	private AccessToken accessToken;
	private SharedPreferences sharedPreferences;
	private String newDesc;

	/**
	 * Set by the share button; onSessionStateChange opens the Facebook feed dialog only after this
	 * is true.
	 */
	private boolean shareIsPressed = false;
	/**
	 * Filled from string resources in onCreate and used later as the message of the slider
	 * dialogs.
	 */
	private static String NIETOPLOCATIE;
	private static String MESSAGE;
	UserLocation uLocation = new UserLocation();
	/**
	 * Handed to uLocation.getLocation in onCreate; whenever a result arrives it overwrites the
	 * outer meters field, which the slider reads at redemption time.
	 */
	public UserLocation.LocationResult location = new UserLocation.LocationResult() {
		public double longitude;
		public double latitude;

		@Override
		public void gotLocation(Location location) {
			// A missing fix puts meters back to 99999, above the 250 m limit, so the slider takes
			// its not-at-location branch.
			if (location == null) {
				meters = 99999;
			} else {
				// Getting longitude of the current location
				longitude = location.getLongitude();

				// Getting latitude of the current location
				latitude = location.getLatitude();

				checkUserRadius();
			}

		}

		// ***************************************
		// * Below follow the methods that check user distance to store.
		// * The user coordinates are used to form a Location object.
		// * The distance between user location and store location is
		// * stored in meters.
		// ***************************************
		/**
		 * Check distance between user location and storelocation (which is
		 * currently static in this example).
		 */
		public void checkUserRadius() {

			// Use the acquired coordinates to make a Location
			Location locationA = new Location("point A");
			// These read the fields of this anonymous class set in gotLocation; the locals
			// declared further down only shadow them after their declaration.
			locationA.setLatitude(latitude);
			locationA.setLongitude(longitude);

			Location locationB = new Location("point B");

			// Use manual coordinates as an example.
			double latitude = 52.162928;
			double longitude = 4.532455;

			locationB.setLatitude(latitude);
			locationB.setLongitude(longitude);

			// Distance in metres as a float, e.g. 180 passes the slider's 250 m check while 300
			// does not.
			float distance = locationA.distanceTo(locationB);

			meters = distance;
		}

	};
	/**
	 * Starts above the 250 m limit, so a slide before any location result counts as out of range.
	 */
	private float meters = 99999;
	/**
	 * Set in onProgressChanged so redemption runs once per drag; onStopTrackingTouch clears it.
	 */
	private boolean build = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any setContentView call or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.e("oncreate", "eegbd1");
		this.setContentView(R.layout.activity_offers);

		Log.e("oncreate", "eegbd");

		// With stored tokens the client is fully authorised; without them it has consumer
		// credentials only, which is enough to ask for a request token.
		ConfigurationBuilder cb = new ConfigurationBuilder();
		// Must be assigned before isTwitterLoggedInAlready reads it on the next line.
		sharedPreferences = getApplicationContext().getSharedPreferences(
				"sharedPreferences", 0);
		if (isTwitterLoggedInAlready()) {

			cb.setDebugEnabled(true)
					.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
					.setOAuthConsumerSecret(
							"YOUR_TWITTER_CONSUMER_SECRET")
					.setOAuthAccessToken(
							sharedPreferences.getString("oauth_token", ""))
					.setOAuthAccessTokenSecret(
							sharedPreferences
									.getString("oauth_token_secret", ""));
		} else {
			cb.setDebugEnabled(true)
					.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
					.setOAuthConsumerSecret(
							"YOUR_TWITTER_CONSUMER_SECRET");
		}

		TwitterFactory tf = new TwitterFactory(cb.build());
		// Only the first instance is kept, so the configuration built here takes effect only while
		// twitter is still null.
		if (twitter == null) {
			twitter = tf.getInstance();
		}

		final Uri uri = getIntent().getData();

		// The prefix matches the callback URL passed in loginToTwitter, so only that relaunch runs
		// the token exchange.
		if (uri != null
				&& uri.toString().startsWith("oauth://t4blicks")) {

			// The token exchange does network work and so runs off the UI thread; it needs the
			// static requestToken set by the earlier loginToTwitter.
			new Thread(new Runnable() {
				public void run() {
					try {
						String verifier = uri.getQueryParameter("oauth_verifier");
						accessToken = twitter.getOAuthAccessToken(
								requestToken, verifier);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("oauth_token",
								accessToken.getToken());
						editor.putString("oauth_token_secret",
								accessToken.getTokenSecret());
						// The key spelling must match the one read by isTwitterLoggedInAlready, or
						// the login would never be seen.
						editor.putBoolean("isTwitterLogedIn", true);
						editor.commit();

						// Show the tweet dialog
						runOnUiThread(new Runnable() {
							public void run() {
								showTwitterDialog();
							}
						});

					} catch (TwitterException e) {
						// On failure nothing is stored and no dialog appears.
						e.printStackTrace();
					}

				}
			}).start();
		}

		// start Facebook session
		Session session = Session.getActiveSession();
		// Reuses the active session, else restores one from saved state, else builds a new one. It
		// opens for reading only when a cached token is already loaded, so no login screen appears
		// here.
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session.Builder(this).setApplicationId(
						"YOUR_FACEBOOK_APP_ID").build();
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}
		NIETOPLOCATIE = getString(R.string.offer_NIETOPLOCATIE);
		MESSAGE = getString(R.string.offer_registreren);
		// Starts the asynchronous lookup; meters stays 99999 until the callback runs.
		uLocation.getLocation(getApplicationContext(), location);
		// Inflating the layout again replaces the views, so every findViewById and listener below
		// must come after this line.
		OffersActivity.this.setContentView(R.layout.activity_offers);

		mView = getWindow().getDecorView().getRootView();

		// A normal launch carries the "id" extra; the Twitter callback relaunch carries it only in
		// its URI query, added by loginToTwitter.
		offerid = getIntent().getStringExtra("id");
		if (offerid == null && uri != null) {
			// the Twitter callback names the offer in its query
			offerid = uri.getQueryParameter("id");
		}
		OffersDatabase offerDB = new OffersDatabase(this.getApplication());
		offer = offerDB.getOffer(offerid);

		Button shareButton = (Button) findViewById(R.id.share_button);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareIsPressed = true;
				Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
				sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
				// The text is social_base, the title and the store URL joined by single spaces.
				sendMailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.social_base) + " "+ offer.title + " "+offer.storeUrl);
				sendMailIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendMailIntent,
						"Share with"));
			}
		});

		Button tweetButton = (Button) findViewById(R.id.tweet_button);
		tweetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not logged in, the OAuth flow finishes this activity and the callback
				// brings the user back to a new one.
				if (isTwitterLoggedInAlready()) {
					showTwitterDialog();
				} else {
					loginToTwitter();
				}
			}
		});

		// get unique device id.
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, androidId;
		// String concatenation turns a null id into the text "null", so both values always have a
		// hash code.
		tmDevice = "" + tm.getDeviceId();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The most significant half is androidId's hash sign-extended to 64 bits; the least
		// significant half is tmDevice's hash in the upper 32 bits and zero below, e.g. a hash of
		// 1 gives 0x0000000100000000.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32));
		deviceId = deviceUuid.toString();

		settings = PreferenceManager
				.getDefaultSharedPreferences(this.getApplication());
		SharedPreferences.Editor editor = settings.edit();
		// Stored under "deviceId" on every opening and also passed to GetActivationsTask.
		editor.putString("deviceId", deviceId);
		editor.commit();

		succes = settings.getBoolean("login", false);
		count = settings.getInt("aanbiedingen", 0);
		count_aanbieding = settings.getInt("aanbieding_" + offerid, 0);
		count_activated = settings.getInt("count_activated", 0);
		email = settings.getString("email", null);
		// The stored flag must be an integer string, otherwise parseInt throws and onCreate fails.
		activated = Integer.parseInt(offer.hasBeenActivatedByThisDevice);
		// Each opening of an offer already activated by this device adds one to count_activated
		// and persists it.
		if (activated == 1) {

			count_activated++;
			editor.putInt("count_activated", count_activated);
			editor.commit();
		}

		TextView title = (TextView) findViewById(R.id.newsTitle);
		title.setText(offer.title);

		Spanned spanner = Html.fromHtml(offer.fullDescription);
		newDesc = spanner.toString();
		TextView descript = (TextView) findViewById(R.id.offerDesc);
		descript.setText(newDesc);

		TextView store = (TextView) findViewById(R.id.storeName);
		store.setText(offer.storeName);

		String priceInfo;
		// A non-empty customaction always wins. Otherwise a discount of "0" shows the free text
		// when the price starts with "0,00", or the euro sign plus the price. Any other discount
		// shows, e.g., "15" followed by the percentage string.
		if (offer.customaction != null && !offer.customaction.equals("")) {
			priceInfo = offer.customaction;
		} else {
			if (offer.discount.equals("0")) {
				if (offer.price.startsWith("0,00")) {
					priceInfo = getString(R.string.offer_gratis);
				} else {
					priceInfo = getString(R.string.offer_euro_sign)
							+ offer.price;
				}
			} else {
				priceInfo = offer.discount + getString(R.string.offer_percentage_korting);
			}
		}
		TextView prices = (TextView) findViewById(R.id.offerPrice);
		prices.setText(priceInfo);

		TextView startDate = (TextView) findViewById(R.id.offerDate);
		startDate.setText(offer.startDate + " - " + offer.endDate);

		setAnimations();

		ImageView img = (ImageView) findViewById(R.id.offerHeaderImage);
		// Only values starting with "http" are downloaded; anything else shows the bundled offer
		// drawable.
		if (offer.image.startsWith("http")) {

			downloadImage(offer.image, img);
		} else {

			img.setBackgroundResource(R.drawable.offer);
		}

		// One builder shared by all slider dialogs; each branch sets its own title, message and
		// buttons before showing it.
		alert = new AlertDialog.Builder(this);

		// The Handler is made on the main thread, so createSwipeButton runs on the UI thread after
		// onCreate returns, when fadeIn and fadeOut already exist.
		Handler progressBarHandler = new Handler();
		progressBarHandler.post(new Runnable() {

			@Override
			public void run() {
				createSwipeButton();
			}

		});

		Button backButton = (Button) findViewById(R.id.back_button);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OffersActivity.this.finish();

			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}


	/**
	 * Fills the feed story from the same offer fields shown on screen, with the description
	 * stripped of HTML like the on-screen text.
	 */
	private void sendRequestDialog(Context ctx) {
		Bundle params = new Bundle();
		params.putString("name", offer.title);
		params.putString("caption", offer.storeName);
		params.putString("description", Html.fromHtml(offer.fullDescription).toString());
		params.putString("link", offer.storeUrl);
		params.putString("picture", offer.image);

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(), params)).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {
					public void onComplete(Bundle values,
							FacebookException error) {
						// When the story is posted, echo the success and the
						// post Id.
						final String postId = values.getString("post_id");
						if (postId != null) {
							Toast.makeText(OffersActivity.this,
									"Posted story, id: " + postId,
									Toast.LENGTH_SHORT).show();
						}
					}
				}).build();

		feedDialog.show();
	}

	/**
	 * A single instance, so removeCallback in onStop removes the same object that onStart and
	 * onActivityResult added.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback();

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {

			onSessionStateChange(state, exception);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		// Re-adding on every start keeps state changes, such as the open after a share, flowing to
		// onSessionStateChange.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Lets the next onCreate rebuild the session through Session.restoreSession.
		Session.saveSession(session, outState);
	}

	private void onSessionStateChange(SessionState state, Exception exception) {
		// Any open state reaches here, but the feed dialog opens only once the share button has
		// been pressed.
		if (state.isOpened()) {
			if (shareIsPressed) {
				sendRequestDialog(this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with this request code go to the Facebook session.
		if (requestCode == 64206) {

			// The callback is attached before the result is forwarded, so the state change it
			// causes is seen.
			Session.getActiveSession().addCallback(statusCallback);
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);

		}
	}

	/**
	 * Function to verify login details in SharedPreferences
	 */
	public boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return sharedPreferences.getBoolean("isTwitterLogedIn", false);
	}

	/**
	 * Requests a Twitter request token and opens the authentication url in
	 * the browser; the callback returns to this activity.
	 * */
	public void loginToTwitter() {
		new Thread(new Runnable() {
			public void run() {
				try {

					// The offer id rides along in the callback URL so the relaunched activity can
					// load the same offer.
					requestToken = twitter
							.getOAuthRequestToken("oauth://t4blicks?id=" + offerid);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken
							.getAuthenticationURL()));

				    String packageName = "com.android.browser";
				    String className = "com.android.browser.BrowserActivity";
							
					// Aims at the stock browser first; if that component is missing, the
					// ActivityNotFoundException path opens the URL with any VIEW handler.
					i.setClassName(packageName, className);
					i.addCategory(Intent.CATEGORY_LAUNCHER);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					i.addFlags(Intent.FLAG_FROM_BACKGROUND);
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, i.getData())
								.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
					}
					// Finishes even if the browser start fails; the callback starts a new
					// instance, while requestToken stays in the static field.
					finish();

				} catch (TwitterException e) {
					// A failed token request leaves the activity finished with no browser opened.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showTwitterDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.tweet_dialog_title));

		final EditText input = new EditText(this);
		input.setText(getString(R.string.social_base) + " " +  offer.title);
		InputFilter[] FilterArray = new InputFilter[1];
		// Caps the typed text at 135 characters.
		FilterArray[0] = new InputFilter.LengthFilter(135);
		input.setFilters(FilterArray);
		alert.setView(input);

		// add a positive button to the alert box and assign a click listener
		alert.setPositiveButton(getString(R.string.tweet), new DialogInterface.OnClickListener() {

			// click listener on the alert box
			public void onClick(DialogInterface dialog, int whichButton) {
				// the button was clicked
				final String value = input.getText().toString();
				new Thread(new Runnable() {
					public void run() {
						try {
							// The URL is appended with no separator only when the total stays
							// under 139, e.g. 100 + 30 = 130 is posted whole while 120 + 30 = 150
							// posts the text alone.
							if ((value+offer.storeUrl).length() < 139) {
								twitter.updateStatus(value+offer.storeUrl);
							} else {
								twitter.updateStatus(value);
							}
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(OffersActivity.this, getString(R.string.tweet_posted),
											Toast.LENGTH_LONG).show();
								}
							});
						} catch (final Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(OffersActivity.this, e.toString(),
											Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}).start();
			}
		});
		alert.setNegativeButton(getString(R.string.dialog_list_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	/**
	 * Download the image and insert it into the specified ImageView.
	 */
	public void downloadImage(String imageURL, ImageView v) {
		ImageDownloader imgDown = new ImageDownloader();
		imgDown.setMode(ImageDownloader.Mode.CORRECT);
		imgDown.download(imageURL, v);
	}

	/**
	 * Create a functional swipe-button which will first check the distance
	 * between the user and the store. Consequently it checks whether the
	 * offer was already used, using the local sharedpreferences.
	 */
	public void createSwipeButton() {

		final RelativeLayout swipeContainer = (RelativeLayout) findViewById(R.id.swipeContainer);
		final SeekBar sb = (SeekBar) findViewById(R.id.swipeUnlock);
		final TextView tv = (TextView) findViewById(R.id.useOffer);

		// Shown as used when the device flag is 1 or this offer's local count is exactly 1.
		if ((activated == 1)|| (settings.getInt("aanbieding_" + offerid, 0)== 1)){
			sb.setVisibility(View.GONE);
			tv.setTextColor(Color.WHITE);
			tv.setText(getString(R.string.offer_used));
		} else if (activated == 0){
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					// A release between 1 and 119 snaps back to 0 and brings the label back; at 0
					// or at 120 and above the bar stays where it is.
					if ((seekBar.getProgress() < 120) && (seekBar.getProgress() > 0)) {
						seekBar.setProgress(0);
						tv.setAnimation(fadeIn);
						tv.setVisibility(View.VISIBLE);
					}
					build = false;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

					// The label fades out while the thumb is held.
					tv.setAnimation(fadeOut);
					tv.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onProgressChanged(final SeekBar seekBar,
						int progress, boolean fromUser) {
					// Once slid far enough, remove the sliding element and
					// show the barcode.

					if ((seekBar.getProgress() > 90) && (seekBar.getProgress() > 10)
							&& !build) {
						build = true;// hack to make sure this only runs once.

						// meters holds the last location result, or 99999 if none has arrived.
						if (meters <= 250) {

							// Logged-in users get the code at once and the activation is sent, but
							// no local counters change.
							if (succes) {
								// show barcode and register the activation.
								if (offer.barcode.length() == 13) {
									EAN13Writer writer = new EAN13Writer();

									try {
										// The matrix is requested at 450 by 150, the same size as
										// the bitmap filled below.
										BitMatrix bm = writer.encode(
												offer.barcode,
												BarcodeFormat.EAN_13, 450, 150);

										Bitmap mBitmap = Bitmap.createBitmap(
												450, 150,
												Bitmap.Config.ARGB_8888);

										// Copies the matrix cell by cell: set cells become black
										// pixels, the rest white.
										for (int i = 0; i < 450; i++) {
											for (int j = 0; j < 150; j++) {
												mBitmap.setPixel(i, j,
														bm.get(i, j) ? Color.BLACK
																: Color.WHITE);
											}
										}
										if (mBitmap != null) {
											ImageView img = new ImageView(
													OffersActivity.this);
											img.setImageBitmap(mBitmap);
											swipeContainer.addView(img);
											swipeContainer
													.setBackgroundColor(Color.WHITE);
											seekBar.setVisibility(View.GONE);
											tv.setVisibility(View.GONE);
										}
									} catch (WriterException e) {
										e.printStackTrace();
									}
								} else {
									seekBar.setAnimation(fadeOut);
									seekBar.setVisibility(View.GONE);
									tv.setAnimation(fadeIn);
									tv.setVisibility(View.VISIBLE);
									tv.setTextColor(Color.WHITE);
									tv.setTextSize(20);
									tv.setText(offer.barcode);
								}
								// email is null when no "email" preference is stored; the task
								// gets it as is.
								GetActivationsTask task = new GetActivationsTask(
										offerid, email, deviceId);
								task.execute();
							} else if (!succes && count_activated < 3
									&& count < 3 && count_aanbieding < 1) {
								// Not logged in and under every limit: the message shows the
								// remaining uses as 3 - count_activated, e.g. 1 gives 2. If count
								// or count_aanbieding is over its limit while count_activated is
								// below 3, no branch matches and nothing is shown.
								alert.setTitle(getString(R.string.offer_inloggen));
								alert.setMessage(getString(R.string.offer_registreren)
										+ " "
										+ getString(R.string.offer_registeren_part2)
										+ " "
										+ (3 - count_activated)
										+ " "
										+ getString(R.string.offer_registeren_part3));

								// Log into existing account...
								alert.setPositiveButton(
										getString(R.string.offer_inloggen),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// show loginactivity
												Intent login = new Intent(
														getApplicationContext(),
														LoginActivity.class);
												startActivity(login);
												dialog.dismiss();
											}
										});

								// ... or register new account.
								alert.setNeutralButton(
										getString(R.string.offer_registeren_button),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// show Register Activity
												Intent login = new Intent(
														getApplicationContext(),
														RegisterActivity.class);
												startActivity(login);
												dialog.dismiss();
											}
										});

								// do not register > users will be allowed
								// to use the coupons 3x
								// times regardless of their account status.
								alert.setNegativeButton(
										getString(R.string.offer_niet_registereren),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Continuing without an account draws the code the
												// same way as the logged-in path, then records the
												// use.
												if (offer.barcode.length() == 13) {
													EAN13Writer writer = new EAN13Writer();

													try {
														BitMatrix bm = writer
																.encode(offer.barcode,
																		BarcodeFormat.EAN_13,
																		450,
																		150);

														Bitmap mBitmap = Bitmap
																.createBitmap(
																		450,
																		150,
																		Bitmap.Config.ARGB_8888);

														for (int i = 0; i < 450; i++) {
															for (int j = 0; j < 150; j++) {
																mBitmap.setPixel(
																		i,
																		j,
																		bm.get(i,
																				j) ? Color.BLACK
																				: Color.WHITE);
															}
														}
														if (mBitmap != null) {
															ImageView img = new ImageView(
																	OffersActivity.this);
															img.setImageBitmap(mBitmap);
															swipeContainer
																	.addView(img);
															swipeContainer
																	.setBackgroundColor(Color.WHITE);
															seekBar.setVisibility(View.GONE);
															tv.setVisibility(View.GONE);
														}
													} catch (WriterException e) {

													}
												} else {
													seekBar.setAnimation(fadeOut);
													seekBar.setVisibility(View.GONE);
													tv.setAnimation(fadeIn);
													tv.setVisibility(View.VISIBLE);
													tv.setTextColor(Color.WHITE);
													tv.setTextSize(20);
													tv.setText(offer.barcode);
												}

												// All three counters go up together, e.g.
												// count_aanbieding 0 to 1, which makes the slider
												// show the used text on the next opening.
												count_aanbieding++;
												count_activated++;
												count++;
												SharedPreferences.Editor editor = settings
														.edit();
												editor.putInt("aanbieding_"+ offerid,count_aanbieding);
												editor.putInt("aanbiedingen",
														count);
												editor.putInt(
														"count_activated",
														count_activated);
												// Counters are saved before the task starts, so the
												// limit holds even if the activation request fails.
												editor.commit();
												GetActivationsTask task = new GetActivationsTask(
														offerid, email,
														deviceId);
												task.execute();
												dialog.dismiss();
											}
										});

								alert.create();
								alert.show();
							} else if (count_activated >= 3) {
								// At three or more unregistered uses the code is withheld; the
								// dialog offers only login or registration.
								seekBar.setAnimation(fadeOut);
								seekBar.setVisibility(View.GONE);
								tv.setAnimation(fadeIn);
								tv.setVisibility(View.VISIBLE);
								tv.setTextColor(Color.WHITE);
								tv.setTextSize(20);
								tv.setText(getString(R.string.offer_register_first));


								alert.setTitle(getString(R.string.offer_inloggen));
								
								alert.setMessage(MESSAGE);

								// Log into existing account...
								alert.setPositiveButton(
										getString(R.string.offer_inloggen),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// show loginactivity
												Intent login = new Intent(
														getApplicationContext(),
														LoginActivity.class);
												startActivity(login);


												dialog.dismiss();
											}
										});

								// ... or register new account.
								alert.setNeutralButton(
										getString(R.string.offer_registeren_button),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// show Register Activity
												Intent login = new Intent(
														getApplicationContext(),
														RegisterActivity.class);
												startActivity(login);
												dialog.dismiss();
											}
										});
								alert.create();
								alert.show();

								tv.setText(getString(R.string.offer_register_first));
							} 
						} else{
							// Out of range or no location yet: the OK button restarts this
							// activity with the same intent, which runs a new location lookup.
							seekBar.setAnimation(fadeOut);
							seekBar.setVisibility(View.GONE);
							tv.setAnimation(fadeIn);
							tv.setVisibility(View.VISIBLE);
							tv.setTextColor(Color.WHITE);
							tv.setTextSize(20);
							tv.setText(getString(R.string.offer_NIETOPLOCATIE_popup_text));
							alert.setTitle(getString(R.string.offer_NIETOPLOCATIE_popup_text));
							alert.setMessage(NIETOPLOCATIE);

							alert.setPositiveButton(
									getString(R.string.offer_ok_button),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											
											dialog.dismiss();
											// a fresh offer screen, to try again
											startActivity(getIntent());
										}
									});


							alert.create();
							alert.show();

						}
					}
				}
			});
		}

	}

	/**
	 * Both fades take 250 ms with an accelerating curve; they must exist before the slider
	 * listeners use them, which onCreate ensures by calling this before posting createSwipeButton.
	 */
	private void setAnimations() {
		// construct reusable fade animations
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(250);

		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(250);
	}


	/**
	 * Haversine distance between two points. The local R of 6371 hides the resource class R inside
	 * this method and makes the result kilometres, e.g. two equal points give 0.
	 */
	public static float calculateDistance(float userLat, float userLng,
			float venueLat, float venueLng) {
		final int R = 6371;

		float latDistance = (float) Math.toRadians(venueLat - userLat);
		float lonDistance = (float) Math.toRadians(venueLng - userLng);
		float a = (float) (FloatMath.sin(latDistance / 2) * FloatMath.sin(latDistance / 2)
				+ Math.cos(Math.toRadians(userLat)) * Math.cos(Math.toRadians(venueLat))
				* FloatMath.sin(lonDistance / 2) * FloatMath.sin(lonDistance / 2));
		float c = (float) (2 * Math.atan2(FloatMath.sqrt(a), FloatMath.sqrt(1 - a)));
		float distance = R * c;

		return distance;
	}

	/**
	 * This and the following methods have empty bodies; the boolean ones always return false.
	 */
	public void onDoubleTap() {

	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
