/*
 * Gets the mall news as a list of maps with five fixed keys and gives it to NewsListActivity on
 * the UI thread. A static list kept from the last successful fetch is reused, so the network is
 * read only until one fetch has succeeded in the process.
 */
package eu.jalrira.blicks.winkelhof.tasks;

import android.os.AsyncTask;

import eu.jalrira.blicks.winkelhof.NewsListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets the mall's news and hands them to the news list: the items GetOffersTask fetched last, or
 * else GET http://api.shopcenter.example/api/public/v1/shoppingmall/news/, a JSON array of
 * {id, title, date ("dd-MM-yyyy HH:mm"), description (HTML), picture (URL)}.
 */
public class GetNewsTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

	static final String URL = "http://api.shopcenter.example/api/public/v1/shoppingmall/news/";
	private static final String[] KEYS = { "id", "title", "date", "description", "picture" };
	/**
	 * Shared by every task and written only by fetch after a full parse. Once set, doInBackground
	 * never fetches the news again.
	 */
	private static ArrayList<HashMap<String, String>> fetched;

	private final NewsListActivity activity;

	public GetNewsTask(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
		// A cached list is returned as the same object, so changes the activity makes to it are
		// seen by later tasks.
		return fetched != null ? fetched : fetch(URL);
	}

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> news) {
		// A failed fetch leaves the activity's list as it was.
		if (news != null) {
			activity.setNewsItems(news);
		}
	}

	/** Reads the news at url; null when that fails. */
	static ArrayList<HashMap<String, String>> fetch(String url) {
		try {
			JSONArray items = new JSONArray(Http.get(url));
			ArrayList<HashMap<String, String>> news = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : KEYS) {
					// optString gives "" for a missing key, so every map has all five keys.
					map.put(key, item.optString(key));
				}
				news.add(map);
			}
			// The cache is replaced only when the whole array has parsed, so a failure partway
			// through keeps the old list.
			fetched = news;
			return news;
		} catch (Exception e) {
			return null;
		}
	}
}
