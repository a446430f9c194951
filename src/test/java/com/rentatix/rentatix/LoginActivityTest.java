/*
 * Drives one login form through three submissions: a password mismatch, a name already registered
 * over the HTTP API, and a free name that signs in and closes the form with RESULT_OK.
 */
package com.rentatix.rentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void guestRegistersAfterAMismatchAndATakenName() throws Exception {
        // Registers the first name on the service beforehand, so the second submission is refused
        // as taken.
        new SdkUser("erik", true);
        Sdk.preload();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submit(login, "erik", "pass1", "pass2");
        // Asserted without waiting, because the mismatch is reported before anything is sent.
        assertEquals(R.string.rentatix_noMatchPassword, (int) shadowOf(login).getLastShownDialogId());

        submit(login, "erik", "pass1", "pass1");
        Sdk.await(() -> shadowOf(login).getLastShownDialogId() == R.string.rentatix_usernameTakenError);
        // The button is usable again after the refusal, and the third submission relies on that.
        assertTrue(login.submitButton.isEnabled());

        submit(login, "frida", "pass1", "pass1");
        Sdk.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("frida", DataManager.getInstance().getSession().getUserName());
        assertTrue(DataManager.getInstance().getSession().isLoggedIn());
    }

    /**
     * Fills all three fields before clicking, so each click submits exactly the given values.
     */
    private static void submit(LoginActivity login, String name, String password, String confirmation) {
        ((EditText) login.findViewById(R.id.rentatix_txt_username)).setText(name);
        ((EditText) login.findViewById(R.id.rentatix_txt_password)).setText(password);
        ((EditText) login.findViewById(R.id.rentatix_txt_confirm_password)).setText(confirmation);
        login.submitButton.performClick();
    }
}
