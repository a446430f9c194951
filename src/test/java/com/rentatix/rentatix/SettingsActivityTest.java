/*
 * Walks the settings screen through three states: a signed-in user, a sign-off that opens a login
 * form which stays open, and a guest whose sign-in button opens the form.
 */
package com.rentatix.rentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsTheUserSignsOffAndOffersSignIn() throws Exception {
        Sdk.preload();
        // Registering before the screen is built is what makes it show the name and disable
        // sign-in.
        Sdk.run(new RegisterAction("greta", SdkUser.PASSWORD, null));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("greta", ((TextView) settings.findViewById(R.id.rentatix_lblUser)).getText().toString());
        assertFalse(settings.findViewById(R.id.rentatix_btnSignIn).isEnabled());

        settings.findViewById(R.id.rentatix_btnSignOff).performClick();
        // the login form opens and stays open once the service has signed the user off
        Intent next = shadowOf(settings).getNextStartedActivity();
        // getNextStartedActivity takes the queued intent, so the form is built from exactly what
        // sign-off started.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Sdk.await(() -> DataManager.getInstance().getSession().getUserName().isEmpty());
        // Checked only after the session name is empty, so the form must still be open after the
        // sign-off has completed.
        assertFalse(form.isFinishing());

        // A new activity reads the guest state, and the old one's buttons are not used again.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.rentatix_btnSignIn).isEnabled());
        assertFalse(settings.findViewById(R.id.rentatix_btnSignOff).isEnabled());
        settings.findViewById(R.id.rentatix_btnSignIn).performClick();
        // the guest gets the login form
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertFalse(login.isFinishing());
    }
}
