/*
 * Lists shopping-center flyers. It shows the flyers stored in FoldersDatabase at once, then
 * fetches a JSON flyer list over HTTP on a background task, replaces the database rows with it and
 * refills the on-screen list in place. Tapping a row records the flyer id and passes the flyer to
 * DownloadPDF. backPressed and onKeyDown later delete the files of every recorded id. Touches on
 * the list also reach a GestureDetector, and a left-to-right fling opens OffersTabActivity.
 * onViewCreated relies on the view, list, detector and database that onCreateView creates.
 */
package eu.jalrira.blicks.winkelhof.offers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.jalrira.blicks.winkelhof.FolderViewActivity;
import eu.jalrira.blicks.winkelhof.OffersTabActivity;
import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.adapters.FolderLineAdapter;
import eu.jalrira.blicks.winkelhof.dbhelpers.FoldersDatabase;
import eu.jalrira.blicks.winkelhof.helpers.DownloadPDF;
import eu.jalrira.blicks.winkelhof.menu.Menu;
import eu.jalrira.blicks.winkelhof.models.FolderApiResponse;
import eu.jalrira.blicks.winkelhof.models.FolderModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

@SuppressLint("DefaultLocale")
public class FolderOffersFragment extends SherlockFragment implements GestureDetector.OnGestureListener {

    private AlertDialog.Builder alert;
    /**
     * Rows behind the adapter. Once the adapter is built, this list is refilled in place rather
     * than reassigned.
     */
    private ArrayList<FolderModel> folderList;
    /**
     * Ids of flyers tapped since the view was created. Tapping the same row again adds the same id
     * again.
     */
    private ArrayList<String> selectedFlyer;
    /**
     * Static, so the last parsed response is shared by every instance of this fragment.
     */
    private static FolderApiResponse api_response; 
    private final String addr = "http://api.shopping-center.example/api/public/v1/flyer/list/";
    public String str = "";
    private View mView;
    private ProgressDialog progDialog;
    private GestureDetector detector;
    public boolean isOpen;
    public Button swipeButton;
    public SharedPreferences.Editor edit;
    /**
     * List from the latest fetch. It stays null until gsonParse parses one.
     */
    public List<FolderModel> folder;
    FoldersDatabase folderDB;
    public FolderLineAdapter folderAdapter;
    public String result;
    public int current = -1;
    public File fileCheck;
    public int swipe;
    public ActionBar.Tab offerTab;
    public Gson gson;
    ListView list;
    public FolderViewActivity pdfView;
    public String pdfName;
    private boolean downloadDone;
    private Menu menu;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.folderlist, container, false);
 
		// The fragment itself receives the gesture callbacks, so onFling below decides what a
		// swipe does.
		detector = new GestureDetector(mView.getContext(),this);
		
		folderDB = new FoldersDatabase(getActivity());

		list = (ListView)mView.findViewById( R.id.folders );

		downloadDone = true;
		
		return mView;

    }

    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isOpen = true;
		menu = new Menu(mView ,getActivity(), "AllOfferFragment");
		
		getFolders();
	        
		// folderList holds whatever the database returned. The hint is shown before the network
		// fetch, which may hide it again.
		if (folderList.size() == 0) {
			TextView noFolder = (TextView)mView.findViewById(R.id.folderNoOffers);
			noFolder.setVisibility(View.VISIBLE);
		}  
		
		folderAdapter = new FolderLineAdapter(getActivity(), folderList);
			                
		list.setAdapter(folderAdapter);	

		selectedFlyer = new ArrayList<String>();
		        
		// Each tap records the id for later file deletion and also starts the download for that
		// flyer.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			
			public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
				
				// the row of the list shown, which is read from the database
				final FolderModel flyer = folderList.get(row);
				
				selectedFlyer.add(flyer.id);
				
				new DownloadPDF(flyer.id, getActivity(), flyer);
			}
		});

		// Returning false lets the ListView still scroll and handle clicks while the detector sees
		// the same events.
		list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
		        detector.onTouchEvent(event);
		        return false;
		    }
		});

		// Started only after folderAdapter is set, because onPostExecute calls
		// notifyDataSetChanged on it.
		new ParsingFolders().execute("");
		
		Button offer = (Button) mView.findViewById(R.id.backtooffers);
		
		offer.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// The back-to-offers button finishes the host activity.
				getActivity().finish();			    	
			} 
		});
	}

    public void getFolders() {

    	folderList = new ArrayList<FolderModel>();
		folderList = folderDB.getAllFolders();

    }

	private class ParsingFolders extends AsyncTask<String, Void, String> {
	
	    private ProgressDialog progressDialog ;
	    
	        // can use UI thread here
		@Override
	    protected void onPreExecute() {
	       progressDialog = new ProgressDialog(getActivity());
	       progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	       progressDialog.setMessage(getName(R.string.folder_loading));
	       // Not cancelable, so the back key cannot dismiss the spinner while the fetch runs.
	       progressDialog.setCancelable(false);
	       progressDialog.show();
		}
		
		// automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(final String... args) {
			
			gsonParse();
				
	        return "Executed";
		}
	   
		@Override
		protected void onPostExecute(final String result1) {
			progressDialog.dismiss();
			// the fetched list replaces the stored one on screen
			if (folder != null) {
				folderList.clear();
				folderList.addAll(folder);
				folderAdapter.notifyDataSetChanged();
				// The hint is recomputed from the new contents. A non-empty fetch hides a hint
				// that onViewCreated showed for an empty database, and an empty fetch shows it.
				// When folder is null, as after a failed request, the stored rows stay on screen.
				mView.findViewById(R.id.folderNoOffers).setVisibility(folderList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	
		@Override
	    protected void onProgressUpdate(final Void... values) {
			
		}
	}

    /**
     * Runs on the worker thread. It fetches addr and parses the body as a JSON array of
     * FolderModel. When that yields a list, it replaces every database row with it. When the
     * request fails, folder keeps its earlier value.
     */
    public void gsonParse() {
		
    	InputStream source = getResponse(addr);

		// no content when the request failed
		if (source == null) {
			return;
		}
		
		Gson gson = new Gson();

		Reader reader = new InputStreamReader(source);

		FolderApiResponse response = new FolderApiResponse();

		// The TypeToken keeps the generic element type, so Gson builds FolderModel objects for the
		// list elements.
		Type listType = new TypeToken<List<FolderModel>>() {}.getType();

		response.page = gson.fromJson(reader, listType);

		api_response = response;

		folder = response.page;

		// The delete-then-insert runs only for a non-null result, so a body that parses to null
		// leaves the stored flyers intact.
		if (folder != null) {
			folderDB.deleteAllFolders();
			for (FolderModel flyer : folder) {
				folderDB.addFolder(flyer);
			}
		}
	}

    
  //delete file
    public void delete(String selectedName){

        // A null from flyerFile means there is nothing to remove. Deleting a file that does not
        // exist just returns false, so repeated ids cause no error.
        final File file = DownloadPDF.flyerFile(selectedName);

          if (file != null) {
              file.delete();
          }
    } 

    /**
     * Returns the response body stream only for status 200. Any other status, or an IOException,
     * yields null, which gsonParse treats as a failed request.
     */
    public InputStream getResponse(final String url) {
		InputStream source = null;

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		
		try {

			HttpResponse getResponse = httpClient.execute(httpGet);

			if (getResponse.getStatusLine().getStatusCode() == 200) {

				final HttpEntity getResponseEntity = getResponse.getEntity();
				
				source = getResponseEntity.getContent();
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return source;
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    public void onKeyDown(final int keyCode, final KeyEvent event) {
		super.getActivity().onKeyDown(keyCode, event);

		// The back key deletes the files of every recorded flyer. The case falls through into the
		// empty default, which does nothing more.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			for(String s: selectedFlyer) {
				delete(s.toString());
			}

		default:
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared on pause and set to true again in onCreateView.
		downloadDone = false;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

	}

	public ArrayList<String> getToExludeItems() {
		return new ArrayList<String>();
	}

	public void setTab(final ActionBar.Tab tab) {
		offerTab = tab;
	}

	public void setEditor(final SharedPreferences.Editor ed) {
		edit = ed;
	}

	public boolean backPressed() {
        
		
		// Null ids are skipped. The method always returns false.
		for(String s: selectedFlyer) {
			if(s != null) {
				delete(s.toString());
			}
		}

		downloadDone = false;
		
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {

            // A swipe that drifts more than 200 px vertically is not treated as horizontal and
            // returns false.
            if (Math.abs(e1.getY() - e2.getY()) > 200) {//SWIPE_MAX_OFF_PATH
                return false;
            }
            
            
            // right to left swipe
            if(e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {//SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
                
            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100) {//SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
            	
            	// Left-to-right example: e1.x 50 and e2.x 300 give 250 > 100, and with velocityX
            	// 800 the tabs screen opens with extra update set to no. The reverse swipe matches
            	// the first branch and does nothing.
            	Intent intent = new Intent(getActivity(), OffersTabActivity.class);
            	getActivity().overridePendingTransition(0, 0);
            	intent.putExtra("update", "no");
				startActivity(intent);
            }
        } catch (Exception e) {
            // nothing
        }
        // Any exception is swallowed and the fling still reports true, as does every fling within
        // the vertical limit.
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
	
	public String getName(int stringname){
		// Resolves a string resource through getActivity(), so the fragment must be attached when
		// this is called.
		String stringtextid = getActivity().getResources().getString(stringname).toString();
		return stringtextid;
	}

	public interface CheckboxInterface {
		void toggleCheckboxState(int id);
	}

}
