/*
 * Keeps the user's session. It loads the name, password, email and user id from SharedPreferences
 * and tracks whether the user is a guest, super guest or logged in. Login, register, merge,
 * password change, rename and logout calls are queued as DownloadTasks on a DownloadManager, each
 * with a callback object that calls back into the package-private methods here. parseLoginResponse
 * copies the server's user info and persists it through saveSession. Errors and session changes
 * reach registered ProgressListeners through the ListenerRegistry. shouldRetry chooses which HTTP
 * failures are retried, and it logs in again synchronously for 401 or 403 from the app's own
 * server.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Pair;

import com.rentatix.rentatix.Credentials;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.PreferenceHelper;
import com.rentatix.rentatix.interfaces.ProgressListener;
import com.rentatix.rentatix.network.BaseRequest;
import com.rentatix.rentatix.network.DiscardRequest;
import com.rentatix.rentatix.network.StringRequest;
import com.rentatix.rentatix.sensors.ListenerRegistry;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public final class SessionManager {
    /**
     * Maps an action id to its queued task. cancelRequest looks tasks up here and removes them
     * once the queue has marked them cancelled.
     */
    final Map<Integer, DownloadTask> requests = new ConcurrentHashMap<Integer, DownloadTask>();
    final ListenerRegistry<ProgressListener> listeners;
    UserMode userMode = null;
    String userName;
    String password;
    boolean pendingLogin = false;
    String userId;
    private final SharedPreferences prefs;
    String email;
    final DownloadManager requestQueue;
    private final ObjectMapper mapper;
    private final HttpRequestRetryHandler retryHandler;

    /**
     * Action id of the latest session request built here (login, register, merge, rename). It is
     * -1 until the first one. logout does not update it.
     */
    int requestId;
    static final Logger log = new Logger("sess");
    /**
     * shouldRetry treats URLs starting with this prefix, or with "/", as the app's own server.
     */
    static String baseUrl = "https://phone.service.example";

    /**
     * Clears the flag and tells listeners through a SessionChangedCallback that the session
     * changed.
     */
    void clearPendingLogin() {
        this.pendingLogin = false;
        this.listeners.dispatch(new SessionChangedCallback(this));
    }

    /**
     * Only the new username is sent. The password and email go to RenameCallback. The task is
     * queued with the flag set to false, unlike login tasks.
     */
    void rename(String username, String pwd, String mail) {
        StringRequest rename = new StringRequest("/user/rename");
        rename.addParameter("username", username);
        rename.setListener(new RenameCallback(this, username, mail, pwd));
        rename.setPriority(1);
        this.requestId = DataManagerAction.getNextActionId();
        this.requestQueue.enqueue(new DownloadTask(this, rename, false, this.requestId));
    }

    public SessionManager(SharedPreferences prefsArg, final Handler handler,
        final ObjectMapper m) {
        this.requestId = -1;
        this.retryHandler = new SessionRetryHandler(this);
        this.prefs = prefsArg;
        this.userName = this.prefs.getString("UserName", null);
        this.password = this.prefs.getString("Password", null);
        this.email = this.prefs.getString("Email", null);
        // For example, no saved user name gives GUEST whatever the flags say, while a saved name
        // with SuperGuest true gives SUPERGUEST.
        if (this.userName == null) {
            this.userMode = UserMode.GUEST;
        } else if (this.prefs.getBoolean("SuperGuest", false)) {
            this.userMode = UserMode.SUPERGUEST;
        } else {
            this.userMode = UserMode.LOGGED_IN;
        }
        this.userId = this.prefs.getString("UserId", null);
        this.listeners = new ListenerRegistry<ProgressListener>(handler);
        this.requestQueue = new DownloadManager(this.retryHandler, prefsArg);
        this.mapper = m;
    }

    /**
     * A guest is auto-registered with a random password. Any other user logs in again with the
     * stored credentials.
     */
    public void syncSession() {
        if (this.userMode == UserMode.GUEST) {
            Random random = new SecureRandom();
            StringBuffer buf = new StringBuffer();
            // The pool has 63 characters. Each of the 10 characters is drawn uniformly from it
            // with SecureRandom.
            char[] chars = ("abcdefghijklmnopqrstuvwyz"
                + "abcdefghijklmnopqrstuvwyz".toUpperCase()
                + "0123456789.-_").toCharArray();
            for (int i = 0; i < 10; i++) {
                buf.append(chars[random.nextInt(chars.length)]);
            }
            // The username and email are null, so register sends only the password and any
            // location, and the random string becomes the stored password.
            this.register(null, buf.toString(), null);
        } else {
            String username = this.userName;
            String pwd = this.password;
            if (this.userMode == UserMode.SUPERGUEST && !this.userName.equals(username)) {
                StringRequest merge = new StringRequest("/user/merge");
                merge.addParameter("username", username);
                merge.addParameter("password", pwd);
                merge.setListener(new LoginCallback(this, pwd, null));
                merge.setPriority(1);
                this.requestId = DataManagerAction.getNextActionId();
                this.requestQueue.enqueue(new DownloadTask(this, merge, true,
                    this.requestId));
            } else if (this.userMode == UserMode.LOGGED_IN && !this.userName.equals(username)) {
                this.notifyListeners(R.string.rentatix_InvalidUsernameOrPassword);
            } else {
                // createLoginRequest returns null when the stored name or password is missing or
                // empty, after it has already notified listeners, so nothing is queued.
                DownloadTask login = this.createLoginRequest(username, pwd);
                if (login != null) {
                    this.requestQueue.enqueue(login);
                }
            }
        }
    }

    /**
     * Returns null and notifies listeners of invalid credentials when either value is null or
     * empty. Otherwise it builds a priority-1 login task with the flag set to true and records its
     * action id in requestId.
     */
    private DownloadTask createLoginRequest(String username, String pwd) {
       DownloadTask login = null;
       if (username == null || username.length() == 0 || pwd == null || pwd.length() == 0) {
           this.notifyListeners(R.string.rentatix_InvalidUsernameOrPassword);
       } else {
           StringRequest loginReq = new StringRequest("/user/login");
           loginReq.addParameter("username", username);
           loginReq.addParameter("password", pwd);
           // Location is optional. Latitude and longitude are sent only when the content cache has
           // a position.
           LatLong loc = DataManager.getInstance().getContentCache().getLatLong();
           if (loc != null) {
               loginReq.addParameter("latitude", loc.getLatitude());
               loginReq.addParameter("longitude", loc.getLongitude());
           }
           loginReq.setListener(new LoginCallback(this, pwd, username));
           loginReq.setPriority(1);
           this.requestId = DataManagerAction.getNextActionId();
           login = new DownloadTask(this, loginReq, true, this.requestId);
       }
       return login;
    }

    public void register(String username, String pwd, String mail) {
        StringRequest register;
        boolean doLogin;
        // For a super guest, the current stored password is sent as oldPassword, and the task is
        // queued with the flag set to false.
        if (this.userMode == UserMode.SUPERGUEST) {
            // a super guest already has an account, so only the password is changed
            register = new StringRequest("/user/changePassword");
            register.addParameter("oldPassword", this.password);
            register.addParameter("newPassword", pwd);
            register.setListener(new ChangePasswordCallback(this, username, pwd, mail));
            doLogin = false;
        } else {
            register = new StringRequest("/user/register");
            // Auto-registration passes a null username, so no username is sent, and an email is
            // sent only together with a username.
            if (username != null) {
                register.addParameter("username", username);
            }
            register.addParameter("password", pwd);
            if (username != null && mail != null) {
                register.addParameter("email", mail);
            }
            LatLong location = DataManager.getInstance().getContentCache().getLatLong();
            if (location != null) {
                register.addParameter("latitude", location.getLatitude());
                register.addParameter("longitude", location.getLongitude());
            }
            register.setListener(new LoginCallback(this, pwd, username));
            doLogin = true;
        }
        register.setPriority(1);
        this.requestId = DataManagerAction.getNextActionId();
        this.requestQueue.enqueue(new DownloadTask(this, register, doLogin, this.requestId));
    }

    /**
     * Returns false and notifies listeners of a login failure when the JSON cannot be parsed or
     * mapped, leaving fields and preferences untouched. Otherwise it updates only the non-null
     * fields and saves them.
     */
    final boolean parseLoginResponse(final String content, final String pwd) {
        try {
            LoginResponse wrapper = this.mapper.readValue(content, LoginResponse.class);
            UserInfo userInfo = wrapper.user;
            String s = userInfo.getUserId();
            if (s != null) {
                this.userId = s;
            }
            s = userInfo.getUserName();
            if (s != null) {
                this.userName = s;
            }
            s = userInfo.getEmail();
            if (s != null) {
                this.email = s;
            }
        } catch (JsonParseException ex) {
            this.notifyListeners(R.string.rentatix_LoginFailure);
            return false;
        } catch (JsonMappingException e1) {
            this.notifyListeners(R.string.rentatix_LoginFailure);
            return false;
        } catch (IOException e1) {
            this.notifyListeners(R.string.rentatix_LoginFailure);
            return false;
        }

        // A null pwd keeps the stored password.
        if (pwd != null) {
            this.password = pwd;
        }
        // The mode is recomputed only when both id and name are known. For example, id "u1" with
        // name "U1" gives SUPERGUEST, and id "u1" with name "alice" gives LOGGED_IN.
        if (this.userId != null && this.userName != null) {
            this.userMode = this.userId.equalsIgnoreCase(this.userName)
                ? UserMode.SUPERGUEST
                : UserMode.LOGGED_IN;
        }
        this.saveSession(this.userName, this.password, this.email, this.userId);
        return true;
    }

    /**
     * Writes the session back. username and pwd must be non-null, because writePairs throws on a
     * null value. The old name, password and flag have already been committed as removed by then,
     * so a throw leaves them cleared.
     */
    final void saveSession(String username, String pwd, String mail, String uId) {
        this.removePreferences(Arrays.asList(new String[] {
            "UserName", "Password", "SuperGuest"
        }));
        ArrayList<Pair<String, Object>> toSave = new ArrayList<Pair<String, Object>>();
        toSave.add(new Pair<String, Object>("UserName", username));
        toSave.add(new Pair<String, Object>("Password", pwd));
        // A null mail leaves any saved Email in place, since Email is never removed here.
        if (mail != null) {
            toSave.add(new Pair<String, Object>("Email", mail));
        }
        // UserId is replaced only when a new id is given. Otherwise the saved one stays.
        if (uId != null) {
            this.removePreferences(Arrays.asList(new String[] {
                "UserId"
            }));
            toSave.add(new Pair<String, Object>("UserId", uId));
        }
        toSave.add(new Pair<String, Object>("SuperGuest", this.userMode == UserMode.SUPERGUEST));
        this.writePairs(toSave);
    }

    /**
     * Guests and super guests get null, so only a LOGGED_IN user gets credentials.
     */
    public Credentials getCredentials() {
        if (this.isSuperGuest() || this.isGuest()) {
        	return null;
        }
        return new Credentials(this.userName, this.email, this.pendingLogin);
    }

    public String getUserName() {
        // Callers get an empty string instead of null before any user name is known.
        if (this.userName == null) {
            return "";
        }
        return this.userName;
    }

    /**
     * A super guest also counts as registered.
     */
    public boolean isRegistered() {
        return this.userMode != UserMode.GUEST;
    }

    public boolean isLoggedIn() {
        return this.userMode == UserMode.LOGGED_IN;
    }

    public boolean isSuperGuest() {
        return this.userMode == UserMode.SUPERGUEST;
    }

    public boolean isGuest() {
        return this.userMode == UserMode.GUEST;
    }

    /**
     * The mode becomes GUEST at once, before the server answers. Saved preferences are not touched
     * here.
     */
    public void logout() {
        this.userMode = UserMode.GUEST;
        DiscardRequest logout = new DiscardRequest("/user/logout");
        logout.setListener(new LogoutCallback(this));
        logout.setPriority(1);
        int actionId = DataManagerAction.getNextActionId();

        // clear all pending requests before queueing the logout
        this.requestQueue.clearQueue();
        this.requestQueue.enqueue(new DownloadTask(this, logout, true, actionId));
    }

    /**
     * Only String, Boolean and Integer values are supported. Any other type, or a null value,
     * throws UnsupportedOperationException before commit, so none of the batch is written.
     */
    private void writePairs(final Collection<Pair<String, Object>> pairs) {
        SharedPreferences.Editor e = this.prefs.edit();
        for (Pair<String, Object> pref : pairs) {
            if (pref.second instanceof String) {
                e.putString(pref.first, (String) pref.second);
            } else if (pref.second instanceof Boolean) {
                e.putBoolean(pref.first, (Boolean) pref.second);
            } else if (pref.second instanceof Integer) {
                e.putInt(pref.first, (Integer) pref.second);
            } else {
                throw new UnsupportedOperationException();
            }
        }

        PreferenceHelper.commit(e);
    }

    /**
     * Commits on its own editor, separately from writePairs.
     */
    void removePreferences(final Collection<String> pairs) {
        SharedPreferences.Editor e = this.prefs.edit();
        for (String key : pairs) {
            e.remove(key);
        }
        PreferenceHelper.commit(e);
    }

    public void addListener(final ProgressListener listener) {
        this.listeners.addListener(listener);
    }

    public void removeListener(final ProgressListener listener) {
        this.listeners.removeListener(listener);
    }

    /**
     * Any request can be queued under a caller-supplied action id. This uses the DownloadTask
     * constructor without the boolean flag.
     */
    public void sendRequest(int actionId, final BaseRequest<?> object) {
        DownloadTask task = new DownloadTask(this, object, actionId);
        this.requestQueue.enqueue(task);
    }

    /**
     * Unlike logout, which calls requestQueue.clearQueue, this calls shutdown2 on the queue.
     */
    public void clearQueue() {
        this.requestQueue.shutdown2();
    }

    /**
     * An unknown id does nothing. If the queue could not mark the task cancelled, the task is
     * cancelled directly and its map entry is kept.
     */
    public void cancelRequest(Integer actionId) {
        DownloadTask task = requests.get(actionId);
        if (task != null) {
            if (!this.requestQueue.markCancelled(task)) {
                task.cancel();
            } else {
                requests.remove(actionId);
            }
        }
    }

    public String getUserId() {
        return this.userId;
    }

    void notifyListeners(int errorCode) {
        this.listeners.dispatch(new NotifyCallback(this, errorCode));
    }

    /**
     * Retries are allowed only while retries < 3. For example, a 401 on "/item/list" for a
     * logged-in user triggers a login and returns true, a 401 for a guest or a foreign URL returns
     * false, and a 404 returns true.
     */
    boolean shouldRetry(final HttpResponseException e, final int retries, final String url) {
        boolean retry = false;
        if (retries < 3) {
            int status = e.getStatusCode();
            switch (status) {
                case 401:
                case 403:
                    // refresh the login and retry only for requests to our own server
                    if ((url.startsWith(baseUrl) || url.startsWith("/"))
                        && this.userMode != UserMode.GUEST) {
                        try {
                            DownloadTask login = this.createLoginRequest(this.userName, this.password);
                            // The queue is paused while the login task runs directly, and it is
                            // resumed in the finally block even when the login fails.
                            this.requestQueue.pause();
                            this.requestQueue.download(login);
                            login.start();
                            retry = true;
                        } catch (Exception ex) {
                            this.notifyListeners(R.string.rentatix_loginCookieError);
                        } finally {
                            this.requestQueue.resume();
                        }
                    }
                    break;
                case 500:
                case 501:
                case 502:
                case 503:
                case 504:
                case 505:
                // 5xx server errors, 409 conflicts and 400 bad requests are never retried.
                case 409:
                case 400:
                    // no retry for server errors, conflicts and bad requests
                    break;
                // Any other status, such as 404 or 408, is retried.
                default:
                    retry = true;
            }

        }
        return retry;
    }
}
