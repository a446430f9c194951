package com.rentatix.rentatix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.FullscreenHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity used to register the phone with
 * the Rentatix servers.
 */
public class LoginActivity extends Activity
{
	/**
	 * Result code set when the user backs out, so the caller can tell cancellation from RESULT_OK.
	 */
	public static int backResultCode = 1;

	// Handle to video frame container
	private RentatixWindowView windowView;

	// Handle to the thread that will do the background work
	RegisterAction registerTask;

	// Note the most recent validation error
	ValidationCode validationCode = ValidationCode.EX_NONE;

	Button submitButton;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		FullscreenHelper.enableFullscreen(this);

		// Force the data manager to initialise.
		DataManager.restore(getApplicationContext());

		// A signed-in session skips the form entirely and reports success at once; the guest
		// account made at setup still gets the form.
		if (DataManager.getInstance().getSession().isLoggedIn() == false)
		{
			setContentView(R.layout.rentatix_login);

			// Get a handle to the frame container.
			windowView = (RentatixWindowView) findViewById(R.id.rentatix_container);
			windowView.setTitleText(getString(R.string.rentatix_Register));

			LoginEnterKeyListener enterKeyListener = new LoginEnterKeyListener(this);
			// Enter on username and both password fields goes through one shared listener; email
			// gets its own listener below.
			EditText edit_Username = (EditText) findViewById(R.id.rentatix_txt_username);
			edit_Username.setOnKeyListener(enterKeyListener);

			EditText edit_Password1 = (EditText) findViewById(R.id.rentatix_txt_password);
			edit_Password1.setOnKeyListener(enterKeyListener);

			EditText edit_Password2 = (EditText) findViewById(R.id.rentatix_txt_confirm_password);
			edit_Password2.setOnKeyListener(enterKeyListener);

			EditText edit_Email = (EditText) findViewById(R.id.rentatix_txt_email);
			submitButton = (Button) findViewById(R.id.rentatix_btnAction);

			edit_Email.setOnKeyListener(new LoginSubmitKeyListener(this));
			submitButton.setOnClickListener(new LoginButtonListener(this));
		}
		else
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 *  Hide the soft keyboard.
	 */
	final void hideKeyboard()
	{
		// Only three of the four fields are used here; hiding the keyboard needs just a window
		// token from a view in this window.
		EditText edit_Username = (EditText) findViewById(R.id.rentatix_txt_username);
		EditText edit_Password1 = (EditText) findViewById(R.id.rentatix_txt_password);
		EditText edit_Email = (EditText) findViewById(R.id.rentatix_txt_email);

		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(edit_Password1.getWindowToken(), 0);
		mgr.hideSoftInputFromWindow(edit_Email.getWindowToken(), 0);
		mgr.hideSoftInputFromWindow(edit_Username.getWindowToken(), 0);
	}

	/**
	 *  Validate the entered data.
	 * @return true if entered data is valid
	 */
	@SuppressWarnings("boxing")
	protected final boolean validateInput()
	{
		// Usernames need at least three characters from letters, digits, dot, underscore and
		// hyphen; matches() requires the whole text to fit.
		Pattern user = Pattern.compile("[A-Za-z0-9._-]{3,}");
		EditText edit_Username = (EditText) findViewById(R.id.rentatix_txt_username);
		Matcher match_Username = user.matcher(edit_Username.getText());

		// Set before each check so that on failure validationCode names the first rule that
		// failed.
		validationCode = ValidationCode.EX_INVALID_USERNAME;
		if (match_Username.matches())
		{
			// Compare the two passwords
			EditText edit_Password1 = (EditText) findViewById(R.id.rentatix_txt_password);
			EditText edit_Password2 = (EditText) findViewById(R.id.rentatix_txt_confirm_password);

			// An empty password fails before the confirmation is compared, so it reports
			// EX_INVALID_PASSWORD, not a mismatch.
			boolean passwordsMatch = (edit_Password1.getText().length() > 0);
			if ( !passwordsMatch )
				validationCode = ValidationCode.EX_INVALID_PASSWORD;
			else
			{
                passwordsMatch = edit_Password1.getText().toString().equals(edit_Password2.getText().toString());
    			if ( !passwordsMatch )
    				validationCode = ValidationCode.EX_INVALID_CONFIRMATION;
			}

			if ( passwordsMatch )
			{
				// Check the email address; an empty one is allowed
				EditText edit_Email = (EditText) findViewById(R.id.rentatix_txt_email);
				// Due to the leading alternative, a single whitespace character also matches,
				// since matches() requires the whole input.
				Pattern email = Pattern.compile("\\s|^[^\\s@]+@[^\\s@]+(\\.[^\\s@.]+)*\\.[A-Za-z]{2,4}$");
				// An empty email counts as valid and skips the pattern.
				boolean emailMatches = (edit_Email.getText().length() == 0);
				if ( !emailMatches )
				{
					Matcher match_Email = email.matcher(edit_Email.getText());
					// Set before matching; on success true is returned, so the code is only read
					// after a failure.
					validationCode = ValidationCode.EX_INVALID_EMAIL;
					emailMatches = match_Email.matches();
				}

				if (emailMatches)
					return true;
			}
		}

		return false;
	}

	/**
	 * Handle destruction of this activity by cleaning up all the associated objects
	 */
	@Override
	protected void onDestroy()
	{
		// Cancels an in-flight registration so it does not report back to a destroyed activity.
		if ( registerTask != null )
		{
			registerTask.cancel();
		}

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Let the window view update its cached background before we handle this
		windowView.captureBackground();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Create the dialog to be shown at this point
	 * @param id the specification for which dialog to show
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		// -1 cannot collide with the string resource IDs used as dialog IDs below.
		if (id == -1)
		{
			// Use -1 as a special message: the wait dialog
			ProgressDialog progDlg = new ProgressDialog(this);
			progDlg.setMessage(getResources().getString(R.string.rentatix_wait_message));
			progDlg.setIndeterminate(true);
			// Not cancelable: the user must wait for the registration result.
			progDlg.setCancelable(false);
			dialog = progDlg;
		}
		else if (id ==  R.string.rentatix_loginAuthenticationError)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_loginAuthenticationError);
		}
		else if (id ==  R.string.rentatix_networkError)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_networkError);
		}
		else if (id ==  R.string.rentatix_loginCookieError)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_loginCookieError);
		}
		else if (id ==  R.string.rentatix_databaseError)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_databaseError);
		}
		else if (id ==  R.string.rentatix_basicDownloadManagerError)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_basicDownloadManagerError);
		}
		else if (id ==  R.string.rentatix_InvalidUsername)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_InvalidUsername);
		}
		else if (id ==  R.string.rentatix_noMatchPassword)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_noMatchPassword);
		}
		else if (id ==  R.string.rentatix_InvalidPassword)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_InvalidPassword);
		}
		else if (id ==  R.string.rentatix_InvalidUsernameOrPassword)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_InvalidUsernameOrPassword);
		}
		else if (id ==  R.string.rentatix_InvalidEmailAddress)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_InvalidEmailAddress);
		}
		else if (id ==  R.string.rentatix_usernameTakenError)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_usernameTakenError);
		}
		else if (id ==  R.string.rentatix_LoginFailure)
		{
			dialog = new ErrorDialog(this, R.string.rentatix_LoginFailure);
		}
		else
		{
			// Default, also used for rentatix_LoginFailure
			dialog = new ErrorDialog(this, R.string.rentatix_LoginFailure);
		}

		return dialog;
	}

	/**
	 * Handle the user pressing the back button.
	 */
	@Override
	public void onBackPressed()
	{
		setResult(backResultCode);
		super.onBackPressed();
	}

	/**
	 * Register with the server (asynchronously).
	 */
	public final void register()
	{
		// Keyboard is hidden first so it does not cover the wait dialog.
		hideKeyboard();

		EditText edit_Username = (EditText) findViewById(R.id.rentatix_txt_username);
		EditText edit_Password = (EditText) findViewById(R.id.rentatix_txt_password);

		final String username = edit_Username.getText().toString();
		final String password = edit_Password.getText().toString();
		final String email = ((EditText) findViewById(R.id.rentatix_txt_email)).getText().toString();

		// The task is kept in registerTask so onDestroy can cancel it.
		registerTask = new LoginRequestCallback(this, username, password, email);

		DataManager.getInstance().execute(registerTask);
	}

	/**
	 * A registration that has reported back needs no cancel in onDestroy.
	 */
	final void trackLogin()
	{
		registerTask = null;
	}
}
