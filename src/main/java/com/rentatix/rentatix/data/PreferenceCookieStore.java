/*
 * A BasicCookieStore that mirrors its contents to a string set in SharedPreferences. Each cookie
 * is wrapped in SerializableCookie, Java-serialized and Base64-encoded. The constructor loads the
 * saved set, and each change (add, expiry clear or full clear) rewrites the whole set with a
 * synchronous commit.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;
import android.util.Base64;

import com.rentatix.rentatix.application.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * Cookies kept in the given preferences (key "Cookies"), so the server session outlives the process.
 */
final class PreferenceCookieStore extends BasicCookieStore {

    private final SharedPreferences prefs;

    PreferenceCookieStore(SharedPreferences prefs) {
        this.prefs = prefs;
        // With no saved key, the loop sees an empty set and the store starts empty.
        for (String s : prefs.getStringSet("Cookies", new HashSet<String>())) {
            try {
                // Flag 0 is Base64.DEFAULT, which also decodes the NO_WRAP text that save writes.
                final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, 0)));
                // super.addCookie is used so loading does not call save once per cookie.
                super.addCookie(((SerializableCookie) in.readObject()).getCookie());
            } catch (Exception e) {
                // a cookie that cannot be read is dropped
            }
        }
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        // BasicCookieStore replaces a cookie with the same name, domain and path, and the saved
        // set follows that replacement.
        super.addCookie(cookie);
        save();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        final boolean any = super.clearExpired(date);
        // Saved only when something was removed, so an expiry sweep that finds nothing writes
        // nothing.
        if (any) {
            save();
        }
        return any;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        // An empty set is written, so the next start loads no cookies.
        save();
    }

    private void save() {
        // Rebuilt from all current cookies each time, so a removed cookie drops out of the saved
        // set.
        final Set<String> all = new HashSet<String>();
        for (Cookie c : getCookies()) {
            try {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                final ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(new SerializableCookie(c));
                out.close();
                all.add(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                // a cookie that cannot be written is not kept
            }
        }
        // commit writes at once on the calling thread, and under this store's lock when called
        // from the synchronized methods.
        PreferenceHelper.commit(prefs.edit().putStringSet("Cookies", all));
    }
}
