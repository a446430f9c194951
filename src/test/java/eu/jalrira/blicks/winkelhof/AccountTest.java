/*
 * Exercises logging in by e-mail and through Twitter, logging out, and registering from the Meer
 * screen, with accounts kept in MallApi.USERS. Each test starts from its own offers tab, opens
 * Meer and taps tiles by grid position: 2 registers, 3 logs in, or logs out once logged in. It
 * then checks the Meer texts, shared preferences and the records MallApi and TwitterApi keep.
 * account seeds a user, login fills in and submits the login form, and type writes into one text
 * field.
 */
package eu.jalrira.blicks.winkelhof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import standin.MallApi;
import standin.TwitterApi;

@RunWith(AppTestRunner.class)
public class AccountTest {

	@Test
	public void loginWithEmailShowsTheAccountOnMeer() throws Exception {
		// Seeded first, so the server knows the account before the form is sent.
		account("bob@example.org", "geheim");
		Screens s = OffersTest.offersTab("j28");
		s.tap(R.id.meerButton);
		// A wrong password leaves the login screen open with an error toast; retyping only the
		// password and clicking again is enough to finish it.
		LoginActivity login = login(s, "bob@example.org", "fout");
		assertEquals("Onjuist e-mailadres of wachtwoord.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		type(login, R.id.login_password, "geheim");
		login.findViewById(R.id.login_button).performClick();
		Screens.until(login::isFinishing);
		s.back();
		// Back on Meer, the tile shows who is logged in, and the login preference is set.
		assertTrue(s.texts(), s.texts().contains("Ingelogd als bob@example.org\nUitloggen\n"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("login", false));
	}

	@Test
	public void loginWithTwitterComesBackThroughTheCallback() throws Exception {
		Screens s = OffersTest.offersTab("j28-twitter");
		s.tap(R.id.meerButton);
		MeerTest.tile(s, 3);
		LoginActivity login = (LoginActivity) s.next();
		login.findViewById(R.id.login_twitter).performClick();
		// The Twitter button starts a browser intent. Its url is opened here with a screen name
		// added, and redirects are not followed so the Location header can serve as the callback.
		Screens.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent browser = shadowOf(login).getNextStartedActivity();
		HttpURLConnection signIn = (HttpURLConnection) new URL(browser.getDataString()
				+ "&screen_name=winkelhof_fan").openConnection();
		signIn.setInstanceFollowRedirects(false);
		// Sizes are taken first, so the new login is read at the index it lands on and the refusal
		// list can be shown unchanged.
		int logins = MallApi.LOGINS.size();
		int refused = TwitterApi.REFUSED.size();
		// The callback reaches the app as a new VIEW intent, as a browser would deliver it.
		s.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(signIn.getHeaderField("Location"))));
		Screens.until(login::isFinishing);
		Map<String, String> sent = MallApi.LOGINS.get(logins);
		// The app sends the Twitter id and screen name on to the mall login.
		assertEquals("1010", sent.get("twitterid"));
		assertEquals("winkelhof_fan", sent.get("screenname"));
		assertEquals(refused, TwitterApi.REFUSED.size());
		s.back();
		assertTrue(s.texts(), s.texts().contains("Ingelogd als @winkelhof_fan\nUitloggen\n"));
	}

	@Test
	public void logoutForgetsTheAccount() throws Exception {
		account("carla@example.org", "geheim");
		Screens s = OffersTest.offersTab("j29");
		s.tap(R.id.meerButton);
		Screens.until(login(s, "carla@example.org", "geheim")::isFinishing);
		s.back();
		MeerTest.tile(s, 3);
		// With a login in place, tile 3 is the logout, which asks for confirmation first.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Weet je zeker dat je wilt uitloggen?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Confirming brings back the Registreren and Inloggen tiles and clears both the login flag
		// and the stored e-mail.
		assertTrue(s.texts(), s.texts().startsWith("Uitleg\nVirtueel\nRegistreren\nInloggen\n"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(s.top()).contains("login"));
		assertFalse(s.top().getSharedPreferences("email", 0).contains("e-mail"));
	}

	@Test
	public void registeringCreatesTheAccountAndLogsIn() throws Exception {
		Screens s = OffersTest.offersTab("j30");
		s.tap(R.id.meerButton);
		MeerTest.tile(s, 2);
		RegisterActivity form = (RegisterActivity) s.next();
		type(form, R.id.register_name, "Dirk");
		type(form, R.id.register_email, "dirk@example.org");
		type(form, R.id.register_password, "welkom");
		form.findViewById(R.id.register_button).performClick();
		// Registration stores the user under the typed name and also logs in; afterwards tile 2
		// starts nothing.
		Screens.until(form::isFinishing);
		assertEquals("Dirk", MallApi.USERS.get("dirk@example.org").get("name"));
		s.back();
		assertTrue(s.texts(), s.texts().contains("Ingelogd als dirk@example.org\nUitloggen\n"));
		MeerTest.tile(s, 2);
		assertNull(shadowOf(s.top()).peekNextStartedActivity());
	}

	private static void account(String email, String password) {
		Map<String, String> user = new HashMap<>();
		user.put("name", "Bob");
		user.put("email", email);
		user.put("password", password);
		MallApi.USERS.put(email, user);
	}

	/** Opens the login from the Meer screen and logs in with this e-mail and password. */
	static LoginActivity login(Screens s, String email, String password) throws Exception {
		MeerTest.tile(s, 3);
		LoginActivity login = (LoginActivity) s.next();
		type(login, R.id.login_email, email);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_button).performClick();
		// Screens.tasks() runs before returning, so callers can check the toast or isFinishing
		// right away.
		Screens.tasks();
		return login;
	}

	private static void type(android.app.Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}
}
