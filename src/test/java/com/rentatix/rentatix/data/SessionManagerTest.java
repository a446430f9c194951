/*
 * Follows one SessionManager from the guest session left by preload, through registration and two
 * re-logins, to logout. Re-logins are driven by writing the password field and calling
 * syncSession, while a ProgressListener records what each attempt reports into heard.
 */
package com.rentatix.rentatix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Sdk;
import com.rentatix.rentatix.interfaces.ProgressListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import eu.jalrira.blicks.winkelhof.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SessionManagerTest {

    /**
     * Receives 0 from onStart or the code from onProgress, so a success reported as 0 cannot be
     * told apart from a start.
     */
    final List<Integer> heard = new ArrayList<Integer>();

    @Test
    public void guestRegistersLogsInOnlyWithItsPasswordAndLogsOut() throws Exception {
        Sdk.preload();
        SessionManager s = DataManager.getInstance().getSession();
        String guest = s.getUserName();
        // The nanoTime suffix keeps the name unused, since a registered name stays taken on the
        // server, as the last assertion shows.
        String name = "anna" + System.nanoTime();
        Credentials c = Sdk.run(new RegisterAction(name, "secret1", "anna@mail.example"));
        assertEquals(name, c.userName);
        assertTrue(s.isLoggedIn() && !guest.equals(s.getUserName()));

        s.addListener(new ProgressListener() {
            public void onStart() {
                heard.add(0);
            }

            public void onProgress(int error) {
                heard.add(error);
            }

            public void onStop() {
            }
        });
        s.password = "wrong";
        s.syncSession();
        // Each attempt is awaited before the next, so the two reports land in heard in order.
        Sdk.await(() -> heard.size() == 1);
        s.password = "secret1";
        s.syncSession();
        Sdk.await(() -> heard.size() == 2);
        assertEquals(R.string.rentatix_loginAuthenticationError, (int) heard.get(0));
        assertEquals(0, (int) heard.get(1));

        s.logout();
        // logout completes asynchronously and ends with an empty user name and a guest session.
        Sdk.await(() -> s.getUserName().isEmpty());
        assertTrue(s.isGuest());
        // the name is taken now
        assertEquals(R.string.rentatix_usernameTakenError, Sdk.error(new RegisterAction(name, "secret2", null)));
    }
}
