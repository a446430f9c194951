/*
 * Downloads deals, and optionally flyers and news, in the background and stores them in SQLite. It
 * then refreshes an offers list on the UI thread. doInBackground does all the network and database
 * work, and its Boolean result decides in onPostExecute whether any view is touched. The URLs and
 * the refresh targets all come from the constructor.
 */
package eu.jalrira.blicks.winkelhof.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.adapters.OfferLineAdapter;
import eu.jalrira.blicks.winkelhof.dbhelpers.FoldersDatabase;
import eu.jalrira.blicks.winkelhof.dbhelpers.OffersDatabase;
import eu.jalrira.blicks.winkelhof.models.FolderApiResponse;
import eu.jalrira.blicks.winkelhof.models.FolderModel;
import eu.jalrira.blicks.winkelhof.models.OfferApiResponse;
import eu.jalrira.blicks.winkelhof.models.OfferModel;
import eu.jalrira.blicks.winkelhof.offers.AllOffersFragment;

/**
 * Fetches the deals ({"query", "offers": [...]}) and, when their URLs are given, the flyers
 * ({"query", "page": [...]}) and the news from the mall API. The deals and flyers replace the
 * offers and folders tables, the news go to GetNewsTask; then the offers list is refreshed: the
 * fragment's, or else the one found in view.
 */
public class GetOffersTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Set by the caller before execute. Only onPostExecute reads it, and only when no fragment
	 * with a live view was given.
	 */
	public View view;

	private final Activity activity;
	private final String offerURL, flyURL, newsURL;
	private final AllOffersFragment fragment;

	public GetOffersTask(Activity activity, String offerURL) {
		// With no flyer or news URL and no fragment, only the offers table is replaced, and the
		// refresh falls back to view.
		this(activity, offerURL, null, null, null);
	}

	public GetOffersTask(Activity activity, String offerURL, String flyURL, String newsURL,
			AllOffersFragment fragment) {
		this.activity = activity;
		this.offerURL = offerURL;
		this.flyURL = flyURL;
		this.newsURL = newsURL;
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Gson gson = new Gson();
		String body = Http.get(offerURL);
		if (body == null) {
			return false;
		}
		OfferApiResponse deals;
		try {
			deals = gson.fromJson(body, OfferApiResponse.class);
		} catch (JsonParseException e) {
			return false;
		}
		// The old offers are deleted only after a 200 reply parses with a non-null list, so a
		// failed fetch keeps the stored offers and returns false. An empty list still clears the
		// table.
		if (deals == null || deals.offers == null) {
			return false;
		}
		OffersDatabase offerDB = new OffersDatabase(activity);
		offerDB.deleteAllOffers();
		for (OfferModel offer : deals.offers) {
			offerDB.addOffer(offer);
		}
		// Flyer failures are swallowed: the folders table keeps its rows and the task still
		// reports success.
		body = flyURL == null ? null : Http.get(flyURL);
		if (body != null) {
			FolderApiResponse flyers;
			try {
				flyers = gson.fromJson(body, FolderApiResponse.class);
			} catch (JsonParseException e) {
				flyers = null;
			}
			if (flyers != null && flyers.page != null) {
				FoldersDatabase folderDB = new FoldersDatabase(activity);
				folderDB.deleteAllFolders();
				for (FolderModel flyer : flyers.page) {
					folderDB.addFolder(flyer);
				}
			}
		}
		if (newsURL != null) {
			// This runs synchronously on the worker thread, so onPostExecute also waits for the
			// news.
			GetNewsTask.fetch(newsURL);
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean stored) {
		// A false result means nothing was stored, so the UI is left as it was.
		if (!stored) {
			return;
		}
		// getView() is null once the fragment's view is gone, and the fallback view is used then.
		// The shared static adapter decides whether the empty message is shown again.
		if (fragment != null && fragment.getView() != null) {
			fragment.hideNoOffers();
			if (AllOffersFragment.adapter.getCount() < 1) {
				fragment.getView().findViewById(R.id.offerNoOffers).setVisibility(View.VISIBLE);
			}
		} else if (view != null && view.findViewById(R.id.offers) instanceof ListView) {
			((ListView) view.findViewById(R.id.offers)).setAdapter(new OfferLineAdapter(activity,
					new OffersDatabase(activity).getAllOffers()));
		}
	}
}
