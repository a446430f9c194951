/*
 * Hosts the aura map. It sets up a HappeningMapView with a user-location overlay and an
 * AuraItemOverlay of markers, then fills the overlay in one of two ways. When launched with
 * isFromChannelInfo, it shows the auras passed in the intent, turns off the view's pan-triggered
 * refreshes and zooms to those auras. Otherwise it fetches nearby auras, adds them when they
 * arrive through its own onFinished, and runs LocateRunnable on the first location fix. The
 * activity also drives the MoreAuraView detail panel, the share, rate and delete dialogs, address
 * search, subscribing and deletion, and on back returns its subscription and deletion results to a
 * channel-info caller.
 */
package com.rentatix.rentatix.happeningmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.actions.FetchChannelAction;
import com.rentatix.rentatix.actions.FetchNearbyAurasAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.RemoveAnywhereAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.channellist.ChannelsTabBar;
import com.rentatix.rentatix.ui.FullscreenHelper;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MyLocationOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HappeningMap extends MapActivity implements DataManagerCallback {

    /**
     * Result code this activity sets when sign-in succeeds while it was opened from channel info.
     */
    static final int TRAIN = 50;

    /**
     * Request code that onActivityResult checks for sign-in replies.
     */
    private static final int SIGN_IN = 7;
    /**
     * Request code used when starting the channel tab bar after a successful sign-in.
     */
    private static final int MEMORY_NEXT = 60;

    private static final Logger LOG = new Logger("map");

    // Lifetime
    MapController mapController;
    /**
     * Assigned in onCreate and used by every later lifecycle method, so none of them may run
     * before onCreate.
     */
    HappeningMapView mapView;

    // Image resources

    private Drawable greyMarker;
    private Drawable greenMarker;
    private Drawable brownMarker;

    // Overlays

    AuraItemOverlay overlay = null;
    /**
     * Both overlays are null before onCreate and after onDestroy. onFinished checks overlay for
     * null, so a result arriving after destruction is dropped.
     */
    MyLocationOverlay myLocationOverlay = null;

    // Misc

    CustomAlertDialog signInDialog = null;
    /**
     * Read once from the launching intent in onCreate. It chooses between channel-info mode and
     * nearby mode everywhere else in the activity.
     */
    private boolean fromChannelInfo = false;

    // Results reported back to channel info
    boolean haveSubscribed= false;
    boolean haveDeletedAuras = false;
    /**
     * These three results are sent back to the caller by onBackPressed in channel-info mode and
     * are reset in onCreate.
     */
    ArrayList<String> deletedAuras = new ArrayList<String>();

    // -----------------------------------------------------------------
    // DataManagerCallback implementation
    // ----------------------------------------------------------------- 

    @Override
    public final void onFinished(final DataManagerAction action, Object result) {
        List<Aura> auras = (List<Aura>)result;
        // The cast happens before this check, but nothing touches the list once onDestroy has
        // cleared the overlay.
        if (overlay == null) {
            return;
        }
        overlay.addAuras(auras);

        // This calls invalidate directly, which is valid only on the UI thread.
        mapView.invalidate();
    }

    @Override
    public final void onFailed(DataManagerAction action, LocalizedString error) {
    }

    // -----------------------------------------------------------------
    // Activity lifetime
    // -----------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Getting the Intent that launched us. Default to a MapView not from channel info.
        Intent intent = getIntent();

        // A missing extra defaults to false, which means nearby mode.
        fromChannelInfo = intent.getBooleanExtra("isFromChannelInfo", false);

        if (fromChannelInfo) {
            FullscreenHelper.enableFullscreen(this);
        }

        setContentView(R.layout.rentatix_map);

        mapView = (HappeningMapView) findViewById(R.id.rentatix_mapviewt);
        mapController = mapView.getController();
        mapController.setZoom(16);
        mapView.setBuiltInZoomControls(true);
        mapView.setClickable(true);
        mapView.setSatellite(false);
        mapView.setEnabled(true);

        // Set up the map overlays

        greyMarker = getResources().getDrawable(R.drawable.rentatix_arrowmark_grey);
        // Each marker gets bounds equal to its intrinsic size. A Drawable with default zero bounds
        // would draw nothing.
        greyMarker.setBounds(0, 0, greyMarker.getIntrinsicWidth(), greyMarker.getIntrinsicHeight());
        greenMarker = getResources().getDrawable(R.drawable.rentatix_arrowmark_green);
        greenMarker.setBounds(0, 0, greenMarker.getIntrinsicWidth(), greenMarker.getIntrinsicHeight());
        brownMarker = getResources().getDrawable(R.drawable.rentatix_arrowmark_brown);
        brownMarker.setBounds(0, 0, brownMarker.getIntrinsicWidth(), brownMarker.getIntrinsicHeight());

        overlay = new AuraItemOverlay(greyMarker, greenMarker, brownMarker, this, mapView);

        haveSubscribed = false;
        haveDeletedAuras = false;
        deletedAuras = new ArrayList<String>();

        // In channel-info mode, panning must not replace the auras that were passed in with nearby
        // ones, so the view's pan refresh is switched off.
        mapView.setSuppressUpdates(fromChannelInfo);

        Runnable zoomToAura = null;

        if (fromChannelInfo) {

            // Get auras from the caller
            ArrayList<Aura> auras = intent.getParcelableArrayListExtra("auras");

            if (auras != null) {
                overlay.addAuras(auras);
            }

            zoomToAura = new ZoomToAurasRunnable(this, auras);

        } else { 
            // Results return to this activity's onFinished, which adds them to the overlay.
            DataManager.getInstance().execute(new FetchNearbyAurasAction(null, 0.0, this));
        }

        myLocationOverlay = new MyLocationOverlay(this, mapView);

        // zoomToAura is non-null only in channel-info mode, which is the same condition checked
        // here.
        if (fromChannelInfo) {
            zoomToAura.run();
        } else {
            myLocationOverlay.runOnFirstFix(firstFixRunnable);
        }

        // The location overlay is added first, so the aura overlay draws above it and sees touch
        // events before it.
        mapView.getOverlays().add(myLocationOverlay);
        mapView.getOverlays().add(overlay);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this search intent instead of the launching
        // one.
        setIntent(intent);

        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            String searchWords = intent.getStringExtra(SearchManager.QUERY);

            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // At most 10 matches are requested, and each match becomes one row in the chooser
                // below.
                List<Address> addressList = geocoder.getFromLocationName(searchWords, 10);

                if (addressList != null && addressList.size() > 0) {
                    ArrayList<String> itemList = new ArrayList<String>();

                    for (Address ad : addressList) {
                        StringBuilder sb = new StringBuilder();
                        // Line indices run from 0 to getMaxAddressLineIndex inclusive, hence the
                        // <= test. The lines are appended with no separator between them.
                        for (int index = 0; index <= ad.getMaxAddressLineIndex(); index++) {    
                            sb.append(ad.getAddressLine(index));
                        }

                        itemList.add(sb.toString());
                    }

                    String[] addressesAsStrings = itemList.toArray(new String[itemList.size()]);

                    AlertDialog.Builder selector = new AlertDialog.Builder(this);
                    // The listener receives the same addressList, so the index of a tapped row
                    // selects the matching Address.
                    selector.setItems(addressesAsStrings, new AddressSelectListener(this, addressList));
                    selector.create().show();
                }

            } catch (IOException e) {
                // Geocoding failed; nothing to offer
            }            
        }
    }

    // Do something to handle someone changing the orientation

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final MoreAuraView maView = (MoreAuraView) findViewById(R.id.rentatix_more_happening_view);

        final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The panel recomputes its image placement for the new orientation.
        maView.relayout(landscape);
    }

    @Override
    public void onBackPressed() {
        //hide the more-aura view if showing
        final MoreAuraView maView = (MoreAuraView) findViewById(R.id.rentatix_more_happening_view);

        // Back closes the detail panel first, and only a second back leaves the map.
        if (maView.getVisibility() == View.VISIBLE) {
            maView.setVisibility(View.GONE);
        } else if (this.getParent() != null) {
            this.getParent().onBackPressed();
        } else if (fromChannelInfo) {
            //go back to channel info if needed
            Intent res = new Intent();
            res.putExtra("haveSubscribed", haveSubscribed);
            res.putExtra("haveDeletedAuras", haveDeletedAuras);
            res.putStringArrayListExtra("deletedAuras", deletedAuras);
            setResult(RESULT_OK, res);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public final boolean isFromChannelInfo() {
        return fromChannelInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume display updates
        myLocationOverlay.enableMyLocation();        
        // register here is paired with unregister in onPause.
        overlay.register();
        mapView.invalidate();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stop any display updates
        myLocationOverlay.disableMyLocation();
        // The balloon and the detail panel are hidden on pause, so neither is still showing when
        // the map resumes.
        overlay.hideBalloon();
        overlay.unregister();

        final MoreAuraView maView = (MoreAuraView) findViewById(R.id.rentatix_more_happening_view);
        maView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clear the Happening map overlays

        mapView = (HappeningMapView) findViewById(R.id.rentatix_mapviewt);
        // The overlays are detached and the fields nulled. onFinished relies on the null overlay
        // to ignore late results.
        mapView.getOverlays().remove(overlay);
        mapView.getOverlays().remove(myLocationOverlay);

        overlay = null;
        myLocationOverlay = null;

        // Suggest a GC
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful reply to the sign-in request acts; any other result leaves the map as
        // it is.
        if ((requestCode == SIGN_IN) && (resultCode == RESULT_OK)) {            
            if (fromChannelInfo) {
                // In channel-info mode the map closes with result code TRAIN for its caller.
                // Otherwise it starts the channel tab bar and finishes.
                setResult(TRAIN);
                finish();
            } else {
                startActivityForResult(new Intent(this, ChannelsTabBar.class), MEMORY_NEXT);

                finish();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Dialog ids work as follows: 3 builds the share dialog, 4 the rating dialog and 5 the
        // delete confirmation. 8 builds the location-services prompt, with the settings label on
        // OK and LocationSettingsRunnable. Any other id becomes an ErrorDialog for that id.
        switch (id) {
            case 3:
                dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.rentatix_shareauradialog);
                dialog.setCanceledOnTouchOutside(true);
                break;

            case 4:
                dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
                dialog.setTitle(R.string.rentatix_rateAuraTitle);
                dialog.setContentView(R.layout.rentatix_rate_aura_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                break;

            case 5:
                // This dialog is created empty. Its message and OK action are filled in for each
                // use by onPrepareDialog.
                dialog = new CustomAlertDialog(this);
                break;

            case 8:
                LocationSettingsRunnable runFirst = new LocationSettingsRunnable(this);
                CustomAlertDialog cad = new CustomAlertDialog(this, 
                        R.string.rentatix_location_services_off_error, runFirst, null);
                cad.setOkText(R.string.rentatix_settings);
                dialog = cad;
                break;

            default:
                dialog = new ErrorDialog(this, id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, final Bundle args) {
        // onCreateDialog runs once per id, but this method runs before every showing, so per-aura
        // data from args is bound here. args must be non-null for ids 3, 4 and 5.
        switch (id) {
            case 3:
                String path = args.getString("channelUuid");
                Button shareEmailButton = (Button) dialog.findViewById(R.id.rentatix_shareEmailButton);
                shareEmailButton.setOnClickListener(
                        new OpenMapsLinkListener(this, dialog, path));

                Button shareSmsButton = (Button) dialog.findViewById(R.id.rentatix_shareSmsButton);
                // SMS sharing is offered only on devices with telephony; otherwise its button is
                // hidden.
                if (DataManager.getInstance().hasTelephony()) {
                    shareSmsButton.setOnClickListener(
                            new OpenLinkListener(this, dialog, path));
                } else {
                    shareSmsButton.setVisibility(View.GONE);
                }

                Button shareTwitterButton = (Button) dialog.findViewById(R.id.rentatix_shareTwitterButton);
                shareTwitterButton.setOnClickListener(
                        new OpenEncodedLinkListener(this, dialog, path));

                Button sharefacebookButton = (Button) dialog.findViewById(R.id.rentatix_sharefacebookButton);
                sharefacebookButton.setOnClickListener(
                        new OpenPlainLinkListener(this, dialog, path));
                break;

            case 4:
                RatingBar ratingBar = (RatingBar)dialog.findViewById(R.id.rentatix_ratingBar);
                // The rating bar is reset to 2.5 every time the dialog opens, so an earlier choice
                // does not carry over.
                ratingBar.setRating(2.5f);
                String channelUuid = args.getString("channelUuid");

                Button rateButton = (Button) dialog.findViewById(R.id.rentatix_rateButton);
                rateButton.setOnClickListener(
                        new RateChannelClickListener(this, dialog, channelUuid, ratingBar));                    

                Button ratecancelButton = (Button)dialog.findViewById(R.id.rentatix_cancelButton);
                ratecancelButton.setOnClickListener(
                        new CancelClickListener(this, dialog));
                break;

            case 5:
                final int overlayIndex = args.getInt("overlayIndex");

                // No check that the aura at this index still exists.
                final Aura toBeRemoved = ((HappeningOverlayItem) overlay.getItem(overlayIndex)).getAura();

                CustomAlertDialog dialog2 = ((CustomAlertDialog)dialog);
                String message = String.format(getString(R.string.rentatix_delete_confirmation_message),
                        toBeRemoved.getAuraName());
                dialog2.setMessage(message);
                // Confirming runs RemoveMarkerRunnable for the same overlay index.
                dialog2.setOkListener(new RemoveMarkerRunnable(this, overlayIndex));
                break;
        }
    }

    /**
     * The progress dialog is shown before the removal starts, and AuraDeleteCallback receives it
     * together with the index and the aura to finish the deletion.
     */
    public final void deleteAura(final int overlayIndex) {
        final Aura toBeRemoved = ((HappeningOverlayItem) overlay.getItem(overlayIndex)).getAura();

        String message = getResources().getString(R.string.rentatix_delete_message);
        String formatted =  String.format(message, toBeRemoved.getAuraName());

        ProgressDialog pd = createProgressDialog(formatted);
        pd.show();

        AuraDeleteCallback callback = new AuraDeleteCallback(this, overlayIndex, toBeRemoved, pd);

        DataManager.getInstance().execute(new RemoveAnywhereAction(toBeRemoved, callback));
    }

    ProgressDialog createProgressDialog(String message) {
        ProgressDialog pd = new ProgressDialog(this);

        pd.setIndeterminate(true);
        // The dialog is indeterminate and cannot be cancelled by the user, so it stays up until
        // code dismisses it.
        pd.setCancelable(false);
        pd.setMessage(message);

        return pd;
    }

    // Step the zoom until the map is at the given level
    void zoomToLevel(int level) {
        // The zoom steps one level at a time. For example, going from 12 to 16 takes four zoomIn
        // calls, and at most one of the two loops runs.
        while (mapView.getZoomLevel() < level) {
            mapController.zoomIn();
        }
        while (mapView.getZoomLevel() > level) {
            mapController.zoomOut();
        }
        mapView.invalidate();
    }

    void subscribeToChannel(String channelUuid) {
        ProgressDialog pd = createProgressDialog(getString(R.string.rentatix_subscribeWaitMessage));
        pd.show();

        // Subscribing starts by fetching the channel, and SubscribeCallback receives the channel
        // along with the progress dialog.
        SubscribeCallback callback = new SubscribeCallback(this, pd);

        DataManager.getInstance().execute(new FetchChannelAction(channelUuid, callback));
    }

    // Fetches the auras of the area shown, unless the map shows the auras channel info gave it.
    void refreshMap() {
        if (!fromChannelInfo) {
            overlay.showNearbyHappenings();
        }
        mapView.invalidate();
    }

    void showSignInDialog() {
        // The sign-in dialog is built on first use and reused afterwards.
        if (signInDialog == null) {
            LoginRedirectRunnable onSignIn = new LoginRedirectRunnable(this);
            SignInCancelRunnable onCancel = new SignInCancelRunnable(this);
            signInDialog = new CustomAlertDialog(this,
                    R.string.rentatix_SignInRequiredForChannelSubscription, onSignIn, onCancel);
        }
        signInDialog.show();
    }

    public final void showMoreAura(final int overlayIndex) {

        Aura aura = ((HappeningOverlayItem) overlay.getItem(overlayIndex)).getAura();

        final MoreAuraView maView = (MoreAuraView) findViewById(R.id.rentatix_more_happening_view);

        Bitmap bmp = aura.getIconBitmap();

        // The ratio comes from the icon bitmap when there is one, otherwise from the aura. For
        // example, a 320x240 icon gives about 1.33.
        double ratio = (bmp == null ? aura.getAspectRatio() : ((double) bmp.getWidth() / (double) bmp.getHeight()));

        final boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The margins of 50 match those used by MoreAuraView.relayout, so a rotation keeps the
        // same margins.
        maView.layoutImage(ratio, 50, 50, landscape, false);

        maView.setVisibility(View.VISIBLE);

        OnClickListener arrowlistener = new DirectionsClickListener(this, aura);
        OnClickListener ftlistener = new ChannelClickListener(this, aura);
        OnClickListener ratingListener = new ChannelInfoClickListener(this, aura);
        OnClickListener trashOnClickListener = new OverlayIndexClickListener(this, maView, overlayIndex);
        OnClickListener subscribeListener = new AuraDetailsClickListener(this, maView, aura);

        maView.bind(aura, bmp, ftlistener, arrowlistener, trashOnClickListener, ratingListener, subscribeListener);
    }

    protected boolean isRouteDisplayed() {
        // Required by MapActivity; false because this map never shows a route.
        return false;
    }

    // -----------------------------------------------------------------
    // Our runnables
    // -----------------------------------------------------------------

    private final Runnable firstFixRunnable = new LocateRunnable(this);

}
