/*
 * The login screen. The login button sends the typed e-mail and password through GetLoginTask. The
 * Twitter button, on a background thread, makes a Twitter client, asks it for a request token tied
 * to CALLBACK and opens the authentication URL in a browser. The client and token go into
 * LoginActivity's static fields so that the activity can finish the sign-in when the callback
 * returns.
 */
package eu.jalrira.blicks.winkelhof.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;

import eu.jalrira.blicks.winkelhof.LoginActivity;
import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.tasks.GetLoginTask;

import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The login form: e-mail and password, or a Twitter account. For Twitter it keeps the request
 * token in LoginActivity and opens the sign-in page, whose callback oauth://t4login returns to
 * LoginActivity.
 */
public class LoginFragment extends SherlockFragment {

	/**
	 * The OAuth callback given with the request token; the sign-in page returns to this URI.
	 */
	public static final String CALLBACK = "oauth://t4login";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.login, container, false);
		view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The fields are read when the button is clicked, not when the view is created, so
				// the login uses whatever is typed at that moment.
				String email = ((EditText) view.findViewById(R.id.login_email)).getText().toString();
				String password = ((EditText) view.findViewById(R.id.login_password)).getText().toString();
				// Zeros for facebook and twitter, plus empty screen name and name, make this a
				// plain e-mail and password login. The activity is passed so the task can finish
				// it on success.
				new GetLoginTask(email, password, 0, 0, "", "", getActivity()).execute();
			}
		});
		view.findViewById(R.id.login_twitter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getOAuthRequestToken makes a network call, and Android does not allow network
				// calls on the main thread.
				new Thread(new Runnable() {
					public void run() {
						twitterSignIn();
					}
				}).start();
			}
		});
		return view;
	}

	private void twitterSignIn() {
		try {
			ConfigurationBuilder cb = new ConfigurationBuilder()
					.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
					.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
			// Static, so LoginActivity reads this same client and token when the callback arrives.
			// Another sign-in click overwrites both.
			LoginActivity.twitter = new TwitterFactory(cb.build()).getInstance();
			LoginActivity.requestToken = LoginActivity.twitter.getOAuthRequestToken(CALLBACK);
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(LoginActivity.requestToken.getAuthenticationURL())));
		} catch (Exception e) {
			// When something fails, the stack trace is printed and the user sees nothing.
			e.printStackTrace();
		}
	}
}
