/*
 * Sends a login on a background thread and handles the JSON answer on the UI thread. If the answer
 * is missing or not "ok", a toast is shown and nothing else happens. On success, "login" and the
 * shown address are written to the default preferences, the address is also written to the "email"
 * preferences file, and the given activity is closed.
 */
package eu.jalrira.blicks.winkelhof.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Logs in on the mall API: POST http://api.shopcenter.example/api/public/v1/user/login/ with
 * email and password, or for a Twitter account (twitter 1) with twitterid, screenname and name.
 * The answer is {"status": "ok" | "error", "email", "message"}. On "ok" the login and the e-mail
 * (for Twitter "@" + screen name) are stored and the screen closes; else the message is shown.
 */
public class GetLoginTask extends AsyncTask<Void, Void, JSONObject> {

	static final String URL = "http://api.shopcenter.example/api/public/v1/user/login/";

	private final String email, secret, screenName, name;
	/**
	 * Sent as the text "0" or "1". Only twitter == 1 changes behavior here.
	 */
	private final int facebook, twitter;
	private final Activity activity;

	/** secret is the password, or for twitter 1 the Twitter user id. */
	public GetLoginTask(String email, String secret, int facebook, int twitter,
			String screenName, String name, Activity activity) {
		this.email = email;
		this.secret = secret;
		this.facebook = facebook;
		this.twitter = twitter;
		this.screenName = screenName;
		this.name = name;
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			// The secret is sent under "twitterid" when twitter is 1 and under "password"
			// otherwise. Any network or JSON failure gives null.
			return new JSONObject(Http.post(URL, "email", email, twitter == 1 ? "twitterid"
					: "password", secret, "facebook", "" + facebook, "twitter", "" + twitter,
					"screenname", screenName, "name", name));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject answer) {
		// A missing status reads as "" and so counts as failed. A null answer gets a fixed text.
		if (answer == null || !"ok".equals(answer.optString("status"))) {
			Toast.makeText(activity, answer == null ? "Inloggen mislukt"
					: answer.optString("message"), Toast.LENGTH_LONG).show();
			return;
		}
		// Example: a Twitter login with screen name "mall" stores "@mall". Otherwise the e-mail in
		// the server's answer is stored, not the one typed.
		String shown = twitter == 1 ? "@" + screenName : answer.optString("email");
		// commit writes synchronously, so the stored values are already there when the activity
		// closes.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("login", true)
				.putString("email", shown).commit();
		activity.getSharedPreferences("email", Context.MODE_PRIVATE).edit()
				.putString("e-mail", shown).commit();
		// Closes whichever activity started the task, login or registration.
		activity.finish();
	}
}
