/*
 * The registration screen. A button click reads the three fields and POSTs them in an AsyncTask.
 * The JSON answer is then checked on the UI thread: on "ok" the login is handed to GetLoginTask
 * with the same e-mail and password, and otherwise a toast is shown.
 */
package eu.jalrira.blicks.winkelhof;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import eu.jalrira.blicks.winkelhof.tasks.GetLoginTask;
import eu.jalrira.blicks.winkelhof.tasks.Http;

import org.json.JSONObject;

/**
 * The register form: name, e-mail and password go to the mall API, POST
 * http://api.shopcenter.example/api/public/v1/user/register/, answered with {"status": "ok" |
 * "error", "message"}. On "ok" the new account logs in through GetLoginTask, which closes the
 * screen; else the message is shown.
 */
public class RegisterActivity extends Activity {

	static final String URL = "http://api.shopcenter.example/api/public/v1/user/register/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				register(text(R.id.register_name), text(R.id.register_email), text(R.id.register_password));
			}
		});
	}

	/**
	 * Reads the current text of the EditText with the given id. The id must belong to an EditText,
	 * or the cast fails.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	private void register(final String name, final String email, final String password) {
		new AsyncTask<Void, Void, JSONObject>() {
			protected JSONObject doInBackground(Void... params) {
				try {
					// Http.post takes alternating field names and values. Any exception, including
					// an answer that is not JSON, ends in null instead of a crash.
					return new JSONObject(Http.post(URL, "name", name, "email", email, "password", password));
				} catch (Exception e) {
					return null;
				}
			}

			protected void onPostExecute(JSONObject answer) {
				// optString gives "" for a missing status, so an answer without one counts as a
				// failure.
				if (answer != null && "ok".equals(answer.optString("status"))) {
					// The same credentials log in at once with facebook and twitter set to 0 and
					// an empty screen name. The name goes along, and GetLoginTask finishes this
					// activity on success.
					new GetLoginTask(email, password, 0, 0, "", name, RegisterActivity.this).execute();
				} else {
					// A null answer means the request or the parsing failed, so a fixed text is
					// shown. Otherwise the server's message is shown, which is "" when missing.
					Toast.makeText(RegisterActivity.this, answer == null ? "Registreren mislukt"
							: answer.optString("message"), Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
