/*
 * Downloads the mall's store list in the background and saves each store to the local database,
 * then closes the loading dialog. doInBackground POSTs to the list endpoint, reads the JSON array,
 * copies each entry's fields into the single shared StoreModel and calls StoresDatabase.addStore
 * right away. onPostExecute then closes the dialog on the UI thread. A failed download or parse is
 * logged, and nothing is saved.
 */
package eu.jalrira.blicks.winkelhof.tasks;

import android.os.AsyncTask;
import android.util.Log;

import eu.jalrira.blicks.winkelhof.dbhelpers.StoresDatabase;
import eu.jalrira.blicks.winkelhof.dialogs.LoadingDialog;
import eu.jalrira.blicks.winkelhof.models.StoreModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetStoresTask extends AsyncTask<String, Void, String> {
	private StoresDatabase storesDB;
	/**
	 * One instance is reused for every entry and overwritten each time, so addStore must run
	 * before the next entry is parsed.
	 */
	StoreModel store;
	private LoadingDialog loadingDialog;
	private String response;
	/**
	 * Becomes true once the array has been walked, even if some entries were skipped.
	 */
	boolean isDone;

	/**
	 * The same object is used as the database's constructor argument and as the dialog that
	 * onPostExecute closes.
	 */
	public GetStoresTask(LoadingDialog activity) {
		storesDB = new StoresDatabase(activity);
		loadingDialog = activity;
		store = new StoreModel();
	}

	@Override
	protected String doInBackground(String... params) {
		// The parameter is only checked for null and is not sent. A null value skips the request,
		// but the dialog is still closed.
		if (params[0] != null) {
			// The POST carries no body.
			HttpPost httpPostRequest = new HttpPost(
					"http://api.shoppingmall.example/api/public/v1/shoppingmall/list/");
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse httpResponse = httpClient.execute(httpPostRequest);
				HttpEntity resEntity = httpResponse.getEntity();
				if (resEntity != null) {
					InputStream instream = resEntity.getContent();
					response = convertStreamToString(instream);
					// The whole body is logged at error level.
					Log.e("Response", response);
					instream.close();

				}
			} catch (Exception e) {
				Log.e("GetStoresTask", "Failed to download store list", e);
			} 
			// If the request failed, response is still null. The JSONArray constructor then
			// throws, the catch logs it, and nothing is stored.
			ArrayList<StoreModel> stores = new ArrayList<StoreModel>();	
			try {
				JSONArray storeArray = new JSONArray(response);
				JSONObject jsonStore = null;
				for (int i = 0; i < storeArray.length(); i++) {
					try {
					jsonStore = storeArray.getJSONObject(i);
					// Any missing key makes getString throw; that store is logged and skipped,
					// and the remaining stores are still saved.
					jsonStore.getString("categoryname");

					store.setThumb(jsonStore.getString("thumb"));
					store.setAddres(jsonStore.getString("address"));
					store.setBackgroundImage(jsonStore
							.getString("backgroundimage"));
					store.setCategory(jsonStore.getString("categoryname"));
					store.setCity(jsonStore.getString("city"));
					store.setDescription(jsonStore.getString("description"));
					store.setFloor(jsonStore.getString("floor"));
					store.setID(jsonStore.getString("id"));
					store.setName(jsonStore.getString("name"));
					store.setAddres(jsonStore.getString("address"));
					store.setOpeningHours(jsonStore.getString("openingstijden").toString());
					store.setPhoto(jsonStore.getString("photo"));
					store.setPostCode(jsonStore.getString("postalcode"));
					store.setSnipper(jsonStore.getString("snipper"));
					store.setTags(jsonStore.getString("tags"));
					store.setTelephone(jsonStore.getString("telephone"));
					store.setTwitter(jsonStore.getString("twitter"));
					store.setWebsite(jsonStore.getString("website"));
					stores.add(store);
					// The entry is saved as soon as its fields are set. An entry that threw
					// earlier is not saved, although the fields it had already set stay on the
					// shared store.
					this.storesDB.addStore(store);
					} catch (Exception e) {
						Log.e("GetStoresTask", "Skipping malformed store entry " + i, e);
					}
				}
				isDone = true;
			} catch (Exception e) {
				Log.e("GetStoresTask", "Failed to parse store list", e);
			}
		}

		return null;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread once doInBackground returns, which it does whether or not the
		// download succeeded.
		loadingDialog.closeDialog();
	}

	/**
	 * Reads the stream as UTF-8 in 1024-char chunks and closes it in the finally block; a null
	 * stream yields an empty string.
	 */
	public String convertStreamToString(InputStream in) throws IOException {
		if (in != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(in,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} catch (UnsupportedEncodingException e) {
				// not going to happen
			} finally {
				in.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}
}
