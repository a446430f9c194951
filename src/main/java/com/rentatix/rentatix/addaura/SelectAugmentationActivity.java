/*
 * List screen for choosing an augmentation; its ListView shows either augmentation results or
 * video results. It fetches content counts to reveal type filters, and it uploads picked photos,
 * picked videos or a selected video result through DataManager actions. Shared progress lives in
 * the SelectionState singleton. Managed dialog ids are 0 for wait, 4 for the photo/video chooser,
 * 5 for network error and 6 for search error; any other id becomes an ErrorDialog. Once the state
 * has both an augmentation and a channel URL, it starts AddNameAndChannelActivity with request
 * code 3 and passes that screen's outcome on to its own caller.
 */
package com.rentatix.rentatix.addaura;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentatix.rentatix.CustomAlertDialog;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AddAugmentationAction;
import com.rentatix.rentatix.actions.AddPlaceholderAugmentationAction;
import com.rentatix.rentatix.actions.AddUrlAugmentationAction;
import com.rentatix.rentatix.actions.AddWorldAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.FetchAugmentationCountsAction;
import com.rentatix.rentatix.application.AugmentationContentFlags;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.BitmapData;
import com.rentatix.rentatix.data.VideoPhoto;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.FullscreenHelper;

public class SelectAugmentationActivity extends ListActivity
{
   static final Logger logger = new Logger("selAug");
      
   /**
    * Several literals below share these values, such as request 1 and dialog 6. Changing a field
    * here does not change those call sites.
    */
   public static int REQUEST_IMAGE_SEARCH = 1;
   public static int RESULT_RESTART = 2;
   public static int RESULT_CONTINUE = 3;
   public static int RESULT_POSITION_CANCEL = 4;
   public static int RESULT_SELECTED = 5;
   public static int SEARCH_ERROR_DIALOG = 6;
   public static int RESULT_DISMISS = 7;
   
   static String FETCH_RENTATIX_RESULTS_METHOD = "fetchRentatixResults";
   
   private static String FETCH_AURA_COUNT_METHOD = "fetchAuraCount";
   
   SelectionState state;
   
   private SelectAugmentationView selectAugmentationView;
   
   AugmentationResultAdapter augmentationResultAdapter;
   VideoResultAdapter blinkxResultAdapter;
   
   ImageButton searchButton;
   
   private Button rentatixButton;
   private Button androidButton;
   
   /**
    * Chooses which adapter backs the list and which adapter gets the loading row; it is saved and
    * restored across recreation.
    */
   boolean inBlinkx = false;
   
   /**
    * Set once the counts have revealed the type filters; from then on onResume resets the search
    * instead of fetching counts again.
    */
   boolean optionsShown = false;
   
   /**
    * Both upload flags survive recreation through the saved-state bundle. isUploadingWorld stops
    * startAddNameFlow from starting a second AddWorldAction.
    */
   boolean isUploadingAug = false;
   boolean isUploadingWorld = false;
   
   /**
    * Set when onActivityResult starts an upload. onActivityResult runs before onResume, so the
    * next resume skips restoreResults once.
    */
   private boolean resultPending = false;
   
   /**
    * The last dialog prepared; onPrepareDialog uses it to close the previous dialog when a
    * different one is shown.
    */
   private Dialog shownDialog = null;
   CustomAlertDialog searchErrorDialog = null;
   ProgressDialog waitDialog = null;
   
   FetchAugmentationCountsAction rentatixFetchAction;
   AddWorldAction locationSearchAction;
   
   String searchText = null;
   boolean searchInProgress = false;
   
   AddAugmentationAction uploadWorldAction;
   AddPlaceholderAugmentationAction uploadVideoAction;
   AddUrlAugmentationAction resultSelectAction;
   
   /**
    * Only the newest search task is kept here, so resetSearch and onDestroy can cancel only that
    * one.
    */
   DataManagerAction<?> currentAction;
   
   /**
    * Each callback is created once per activity and shared by every action of its kind:
    * searchTextCallback serves AddWorldAction, blinkxResultCallback serves video-result
    * selections, and uploadResultCallback serves photo and video uploads.
    */
   private final DataManagerCallback<String> searchTextCallback = new AugmentationSaveCallback(this);
   private final DataManagerCallback<Augmentation2> blinkxResultCallback = new AugmentationUploadCallback(this);
   final DataManagerCallback<Augmentation2> uploadResultCallback = new ImageAugmentationCallback(this);
   
   final Runnable refreshRunnable = new StartAnimationsRunnable(this);
   
   /**
    * Only the options whose content flag is set become visible. Setting optionsShown sends later
    * resumes through resetSearch.
    */
   final void showAugmentationOptions(AugmentationContentFlags counts)
   {
      findViewById(R.id.rentatix_imageOption).setVisibility(counts.getImage() ? View.VISIBLE : View.GONE);
      findViewById(R.id.rentatix_animOption).setVisibility(counts.getAnimation() ? View.VISIBLE : View.GONE);
      findViewById(R.id.rentatix_threeDOption).setVisibility(counts.getModel() ? View.VISIBLE : View.GONE);
      RadioGroup group = (RadioGroup) findViewById(R.id.rentatix_selectAugRadioGroup);
      group.setOnCheckedChangeListener(new FilterCheckedChangeListener(this));
      group.setVisibility(View.VISIBLE);
      optionsShown = true;
   }
   
   /**
    * The action is stored in uploadWorldAction so onDestroy can cancel it; the photo is given both
    * as input and to setResult.
    */
   final void uploadImage(BitmapData photo)
   {
      isUploadingAug = true;
      uploadWorldAction = new AddAugmentationAction("", photo, uploadResultCallback);
      uploadWorldAction.setResult(photo);
      DataManager.getInstance().execute(uploadWorldAction);
   }
   
   final void startSearch(String query, int offset, String method)
   {
      currentAction = new AugmentationListTask(this, query, method, offset);
      DataManager.getInstance().execute(currentAction);
   }
   
   /**
    * Shows dialog 6 unless the search-error dialog already exists and is showing, so copies do not
    * stack.
    */
   final void showSearchError()
   {
      if (searchErrorDialog == null || !searchErrorDialog.isShowing())
      {
         showDialog(6);
      }
   }
   
   /**
    * dismissDialog(0) throws if the dialog with id 0 was never shown through showDialog, hence the
    * check on the cached wait dialog.
    */
   final void dismissWaitDialog()
   {
      if (waitDialog != null && waitDialog.isShowing())
      {
         dismissDialog(0);
      }
   }
   
   /**
    * Unlike dismissWaitDialog, this does not check first, so it must follow a showDialog(0). It
    * moves on only when both channel URL and augmentation are set.
    */
   final void continueAfterUpload()
   {
      dismissDialog(0);
      if (state.getChannelUrl() != null && state.getAugmentation() != null)
      {
         startActivityForResult(new Intent(this, AddNameAndChannelActivity.class), 3);
      }
   }
   
   /**
    * The layout and both adapters must exist before the restored inBlinkx picks which adapter
    * backs the list. The first tab is always selected here, whatever inBlinkx is.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      FullscreenHelper.enableFullscreen(this);
      state = SelectionState.getInstance();
      setContentView(R.layout.rentatix_selectaugmentation);
      
      RentatixWindowView windowView = (RentatixWindowView) findViewById(R.id.rentatix_container);
      windowView.setTitleText(getString(state.isAnywhere() ? R.string.rentatix_anywhere : R.string.rentatix_happening));
      
      selectAugmentationView = (SelectAugmentationView) findViewById(R.id.rentatix_selectAugmentationUI);
      
      augmentationResultAdapter = new AugmentationResultAdapter(this, this, R.layout.rentatix_augmentationresultrow);
      blinkxResultAdapter = new VideoResultAdapter(this, this, R.layout.rentatix_blinkxresultrow);
      
      searchButton = (ImageButton) findViewById(R.id.rentatix_searchButton);
      rentatixButton = (Button) findViewById(R.id.rentatix_rentatixButton);
      androidButton = (Button) findViewById(R.id.rentatix_androidButton);
      searchButton.setOnClickListener(new SearchClickListener(this));
      
      androidButton.setOnClickListener(new ShowProgressClickListener(this));
      
      TextView except = (TextView) findViewById(R.id.rentatix_searchForAuraText);
      
      except.setOnEditorActionListener(new EditorActionListener(this));
      except.setOnKeyListener(new EnterKeyListener(this));
      
      if (savedInstanceState != null)
      {
         isUploadingWorld = savedInstanceState.getBoolean("isUploadingWorld", false);
         isUploadingAug = savedInstanceState.getBoolean("isUploadingAug", false);
         inBlinkx = savedInstanceState.getBoolean("isInBlinkx", false);
      }
      
      setListAdapter(inBlinkx ? blinkxResultAdapter : augmentationResultAdapter);
      setTabSelection(true);
   }
   
   /**
    * Cancels every action field that was ever assigned, including actions that have already
    * completed.
    */
   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      if (rentatixFetchAction != null)
      {
         rentatixFetchAction.cancel();
      }
      if (locationSearchAction != null)
      {
         locationSearchAction.cancel();
      }
      if (uploadWorldAction != null)
      {
         uploadWorldAction.cancel();
      }
      if (uploadVideoAction != null)
      {
         uploadVideoAction.cancel();
      }
      if (resultSelectAction != null)
      {
         resultSelectAction.cancel();
      }
      if (currentAction != null)
      {
         currentAction.cancel();
      }
   }
   
   @Override
   protected void onPause()
   {
      super.onPause();
      // Leaving the foreground stops row animations and the loading row; onResume starts work
      // again through restoreResults.
      stopAnimations();
      stopAdapterUpdates();
   }
   
   @Override
   protected void onRestart()
   {
      super.onRestart();
   }
   
   @Override
   protected void onResume()
   {
      super.onResume();
      DataManager.restore(getApplicationContext());
      // Without crop data the activity finishes with RESULT_RESTART, but execution still continues
      // into restoreResults below.
      if (state.getAugmentationsData() == null)
      {
         cancelActivity();
      }
      
      if (!resultPending)
      {
         restoreResults();
      }
      resultPending = false;
   }
   
   final void cancelActivity()
   {
      setResult(RESULT_RESTART);
      finish();
   }
   
   /**
    * The upload flag is cleared only when the state holds an augmentation with a bitmap that has
    * not been recycled.
    */
   @Override
   protected void onStart()
   {
      super.onStart();
      if (state.getAugmentation() != null && state.getAugmentation().getImage() != null
            && !state.getAugmentation().getImage().isRecycled())
      {
         isUploadingAug = false;
      }
   }
   
   @Override
   protected void onStop()
   {
      super.onStop();
   }
   
   /**
    * These keys must match the ones read back in onCreate.
    */
   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      outState.putBoolean("isUploadingWorld", isUploadingWorld);
      outState.putBoolean("isUploadingAug", isUploadingAug);
      outState.putBoolean("isInBlinkx", inBlinkx);
   }
   
   /**
    * Request 1 is handled by AugmentationIntentRunnable on DataManager's executor, request 2 is a
    * video, and request 3 is AddNameAndChannelActivity. Branches are tested in order, so for
    * request 3 the restart, abort, cancel and dismiss codes are handled before the final branch
    * that passes any other code on.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      DataManager.restore(getApplicationContext());
      if (requestCode == 1 && resultCode != RESULT_CANCELED && data != null)
      {
         state.setAugmentation((Augmentation2) null);
         
         showDialog(0);
         DataManager.getInstance().getExecutor().execute(new AugmentationIntentRunnable(this, data));
         resultPending = true;
      }
      else if (requestCode == 2 && resultCode != RESULT_CANCELED
            && data != null)
      {
         VideoPhoto video = new VideoPhoto(this, data);
         
         // Oversized or non-video files show a dialog keyed by the message string id, which
         // onCreateDialog turns into an ErrorDialog.
         if (video.isLargeFile())
         {
            showDialog(R.string.rentatix_anywhereUploadTooLarge);
         }
         else if (!video.isVideoFile())
         {
            showDialog(R.string.rentatix_unsupportedVideoFormat);
         }
         else
         {
            state.setAugmentation((Augmentation2) null);
            
            showDialog(0);
            
            isUploadingAug = true;
            
            uploadVideoAction = new AddPlaceholderAugmentationAction("", video, uploadResultCallback);
            uploadVideoAction.setResult(video);
            
            DataManager.getInstance().execute(uploadVideoAction);
            resultPending = true;
         }
      }
      else if ((requestCode == 1 || requestCode == 2)
            && resultCode == RESULT_CANCELED)
      {
         // Cancelling either pick clears the augmentation and selects the first tab again.
         state.setAugmentation((Augmentation2) null);
         setTabSelection(true);
      }
      else if (requestCode == 3 && resultCode == RESULT_RESTART)
      {
         // Passes RESULT_RESTART up to the caller unchanged.
         setResult(resultCode);
         finish();
      }
      else if (requestCode == 3 && resultCode == PositionAuraActivity.RESULT_ABORTED)
      {
         setResult(RESULT_CANCELED);
         finish();
      }
      else if (requestCode == 3 && (resultCode == RESULT_CANCELED || resultCode == RESULT_DISMISS))
      {
         state.setAugmentation((Augmentation2) null);
      }
      else if (requestCode == 3 && resultCode != RESULT_CANCELED)
      {
         // Reached by any other request-3 code; for example, RESULT_OK (-1) is passed to the
         // caller and this screen closes.
         setResult(resultCode);
         finish();
      }
   }
   
   final void restoreResults()
   {
      if (optionsShown)
      {
         resetSearch();
      }
      else
      {
         fetchAugmentations();
      }
   }
   
   /**
    * Hides the filter group while FetchAugmentationCountsAction runs and reports to a new
    * ContentTypeCallback; the action is kept so onDestroy can cancel it.
    */
   final void fetchAugmentations()
   {
      // hide the augmentation type options
      View tabs = findViewById(R.id.rentatix_selectAugRadioGroup);
      // INVISIBLE keeps the group's layout space, unlike GONE.
      tabs.setVisibility(View.INVISIBLE);
      
      startAdapterUpdates();
      
      ContentTypeCallback callback = new ContentTypeCallback(this);
      rentatixFetchAction = new FetchAugmentationCountsAction(callback);
      DataManager.getInstance().execute(rentatixFetchAction);
   }
   
   /**
    * Only the active adapter's loading row changes. If inBlinkx changes between a start and its
    * stop, the row stays on the other adapter.
    */
   private void startAdapterUpdates()
   {
      if (inBlinkx)
      {
         blinkxResultAdapter.showLoadingRow();
      }
      else
      {
         augmentationResultAdapter.showLoadingRow();
      }
   }
   
   final void stopAdapterUpdates()
   {
      if (inBlinkx)
      {
         blinkxResultAdapter.hideLoadingRow();
      }
      else
      {
         augmentationResultAdapter.hideLoadingRow();
      }
   }
   
   /**
    * Exactly one button ends up selected; only their look changes, not inBlinkx or the adapter.
    */
   final void setTabSelection(boolean showRentatix)
   {
      rentatixButton.setSelected(showRentatix);
      androidButton.setSelected(!showRentatix);
   }
   
   /**
    * With both channel URL and augmentation set, it goes straight to request 3. Otherwise it
    * creates the world once through AddWorldAction from the shared location and crop data, and
    * calls made while isUploadingWorld is set do nothing.
    */
   final void startAddNameFlow()
   {
      // Either set the channel name or create the overlay and move to next page
      if (state.getChannelUrl() == null || state.getAugmentation() == null)
      {
         if (!isUploadingWorld)
         {
            showDialog(0);
            isUploadingWorld = true;
            locationSearchAction = new AddWorldAction("", state.getLocation(), state.getAugmentationsData(), searchTextCallback);
            DataManager.getInstance().execute(locationSearchAction);
         }
      }
      else
      {
         Intent intent = new Intent(this, AddNameAndChannelActivity.class);
         startActivityForResult(intent, 3);
      }
   }
   
   /**
    * Managed dialogs are created once per id and then reused. The wait and search-error dialogs
    * are also kept in fields so other methods can check isShowing.
    */
   @Override
   protected Dialog onCreateDialog(int id)
   {
      Dialog dialog;
      if (id == 0)
      {
         // The user can cancel the wait dialog with Back but not by touching outside it; its
         // cancel listener is attached in onPrepareDialog.
         if (waitDialog == null)
         {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage(getResources().getString(R.string.rentatix_wait_message));
            waitDialog.setIndeterminate(true);
            waitDialog.setCancelable(true);
            waitDialog.setCanceledOnTouchOutside(false);
         }
         dialog = waitDialog;
      }
      else if (id == 5)
      {
         UpdateListRunnable handler = new UpdateListRunnable(this);
         dialog = new CustomAlertDialog(this, R.string.rentatix_networkError, R.string.rentatix_error_text, handler, null);
         ((CustomAlertDialog) dialog).setOkText(R.string.rentatix_error_dialog_button1);
      }
      else if (id == 6)
      {
         if (searchErrorDialog == null)
         {
            ShowResultsRunnable handler = new ShowResultsRunnable(this);
            searchErrorDialog = new CustomAlertDialog(this, R.string.rentatix_searchError, R.string.rentatix_error_text, null, handler);
            searchErrorDialog.setOkText(R.string.rentatix_error_dialog_button1);
         }
         dialog = searchErrorDialog;
      }
      else if (id == 4)
      {
         dialog = new Dialog(this, R.style.rentatix_rounded_dark_gray_dialog);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.rentatix_photovideodialog);
         dialog.setCanceledOnTouchOutside(true);
         Button button;
         button = (Button) dialog.findViewById(R.id.rentatix_photoChosenButton);
         button.setOnClickListener(new PhotoChoiceListener(this, dialog));
         button = (Button) dialog.findViewById(R.id.rentatix_videoChosenButton);
         button.setOnClickListener(new VideoPickClickListener(this, dialog));
         dialog.setOnCancelListener(new ActivityCancelListener(this));
      }
      else
      {
         // Any other id, such as a string resource id passed to showDialog, becomes an ErrorDialog
         // built from that id.
         dialog = new ErrorDialog(this, id);
      }
      return dialog;
   }
   
   /**
    * Runs on every showDialog call. Only when the dialog differs from the last one prepared does
    * it dismiss the previous dialog and attach listeners for ids 0 and 6. When dialog 6 is shown
    * through showDialog(6), its RestoreStateRunnable gets a null args bundle.
    */
   @Override
   protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
   {
      if (!dialog.equals(shownDialog))
      {
         if (shownDialog != null && shownDialog.isShowing())
         {
            shownDialog.dismiss();
         }
         shownDialog = dialog;
         if (id == 0)
         {
            dialog.setOnCancelListener(new CancelTasksListener(this));
         }
         else if (id == 6)
         {
            RestoreStateRunnable handler = new RestoreStateRunnable(this, args);
            ((CustomAlertDialog) dialog).setOkListener(handler);
         }
      }
   }
   
   /**
    * Header rows are ignored, and the adapter is indexed at position - 1 to match a single header;
    * for example, list position 3 is adapter item 2.
    */
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id)
   {
      super.onListItemClick(l, v, position, id);
      
      ListAdapter adapter = getListAdapter();
      
      if (position < getListView().getHeaderViewsCount())
      {
         return;
      }
      
      if (adapter.isEnabled(position - 1))
      {
         if (inBlinkx)
         {
            VideoMetadata data = ((VideoMetadata) adapter.getItem(position - 1));
            
            if (state != null)
            {
               state.setAugmentation((Augmentation2) null);
               showDialog(0);
               isUploadingAug = true;
               // A loaded thumbnail bitmap is uploaded directly; otherwise the thumbnail URL is
               // sent.
               if (data.getThumbnail() != null)
               {
                  resultSelectAction = new AddUrlAugmentationAction(data.getVideoUrl(), data.getName(), new BitmapData(data
                     .getThumbnail()), blinkxResultCallback);
               }
               else
               {
                  resultSelectAction = new AddUrlAugmentationAction(data.getVideoUrl(), data.getName(), data.getThumbnailUrl(),
                     blinkxResultCallback);
               }
               resultSelectAction.setResult(data);
               DataManager.getInstance().execute(resultSelectAction);
               state.clearResultItem();
            }
         }
         else
         {
            // An augmentation result goes straight into the add-name flow with no upload.
            Augmentation2 aura = ((Augmentation2) adapter.getItem(position - 1));
            state.setAugmentation(aura);
            startAddNameFlow();
         }
      }
   }
   
   /**
    * Cancels the current search and hides the keyboard if a view has focus. It shows the loading
    * row, records the typed text (null when empty) and empties both adapters.
    */
   final void resetSearch()
   {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      
      if (currentAction != null)
      {
         currentAction.cancel();
      }
      
      View view = getCurrentFocus();
      if (view != null)
      {
         imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
      
      startAdapterUpdates();
      
      searchText = selectAugmentationView.getSearchText();
      stopAnimations();
      augmentationResultAdapter.clear();
      blinkxResultAdapter.clear();
      
      ListView lv = (ListView) findViewById(android.R.id.list);
      // Scrolls back to the first row after the header.
      lv.setSelectionAfterHeaderView();
   }
   
   /**
    * Only rows currently attached as ListView children are checked, so animated type icons in rows
    * not on screen are not stopped.
    */
   private void stopAnimations()
   {
      ListView list = getListView();
      int childCount = list.getChildCount();
      for (int i = 0; i < childCount; i++)
      {
         View item = list.getChildAt(i);
         if (item instanceof ViewGroup)
         {
            ImageView typeIcon = (ImageView) item.findViewById(R.id.rentatix_augmentationType);
            if (typeIcon != null && typeIcon.getDrawable() instanceof AnimationDrawable)
            {
               ((AnimationDrawable) typeIcon.getDrawable()).stop();
            }
         }
      }
   }
}
