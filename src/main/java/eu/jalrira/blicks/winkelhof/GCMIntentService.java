/*
 * Handles Google Cloud Messaging for the app: incoming messages become a status-bar notification,
 * and a new registration token is saved and posted to a push server. onRegistered stores the token
 * in the "labelac2dm" preferences under "authentication", keeps the context in the static ctx and
 * then calls sendRegistrationToServer, which starts a SendRegistration thread. That thread reads
 * both the token and ctx from this shared state, so both must be set before it starts.
 * onUnregistered clears the stored token and ends at the "unreg" early return without a request.
 */
package eu.jalrira.blicks.winkelhof;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
    
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static String mRegistrationId;  // received from C2DM server
    protected static Context ctx;
    
    public GCMIntentService() {
        super(SENDER_ID);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {    	
    	//Get the message(s)
        String message = intent.getStringExtra("message");
        // A message without a "message" extra is shown with null text.
        createNotification(context, message);
        
        
       
    }
    
    private void saveRegistrationId(Context context, String registrationId){
    	// Here we store the authentication token in app's SharedPreferences
    		
    		SharedPreferences prefs = context.getSharedPreferences("labelac2dm", 0);
    		SharedPreferences.Editor edit = prefs.edit();
    		edit.putString("authentication", registrationId);
    		edit.commit();
    }
    
    public void createNotification(Context context, String message ){
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Create a new notification, with options:
		Notification notification = new Notification(R.drawable.app_icon,
				message, System.currentTimeMillis());

		// Auto-cancel removes the notification once it is tapped, and since every message is
		// posted with id 0, a new message replaces the one already shown.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Create the intent and pass the id
		Intent notificationIntent = new Intent(this, OffersTabActivity.class);
		// mRegistrationId is static and stays null until onRegistered or onUnregistered has run in
		// this process. With request code 0 and no flags, a still-live PendingIntent for the same
		// activity is handed back unchanged, so its extras can come from an earlier message.
		notificationIntent.putExtra("registration_id", mRegistrationId);

		// Set the intent that fires when the user taps the notification
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// Set the notification to show the expanded text and intent defined
		// earlier
		notification.setLatestEventInfo(getApplicationContext(),
				context.getString(R.string.app_name), message, intent);

		// Trigger the notification
		notificationManager.notify(0, notification);
    }
    
    /**
     * Only regid and action are used; regid becomes the static id and the thread reads the token
     * from preferences instead. Nothing is posted for "unreg", as the endpoint only registers.
     */
    public void sendRegistrationToServer(String id, String regid, String action) {
        // The id is stored even for "unreg", so after unregistering, notifications still carry the
        // old token.
        mRegistrationId = regid;        
        if ("unreg".equals(action)) {
            return;
        }
        SendRegistration sendReg = new SendRegistration();
        sendReg.start();
    }
    
    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The mask after >>> drops
     * the sign bits: byte -1 gives 15 and 15, so "ff", and 0x3C gives "3c". The do-while runs
     * exactly twice, as two_halfs is 0 and then 1 when tested.
     */
    private static String convertToHex(byte[] data) { 
		
        StringBuilder buf = new StringBuilder();
        for (byte b : data) { 
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0; 
            do { 
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10))); 
                halfbyte = b & 0x0F; 
            } while(two_halfs++ < 1); 
        } 
        return buf.toString(); 
    } 
	
    /**
     * Returns the 40-character hex SHA-1 of the text's ISO-8859-1 bytes, or "" when the algorithm
     * or charset is not available.
     */
    private static String sha1(String text) { 
        String s = "";
        try {
	        MessageDigest md = MessageDigest.getInstance("SHA-1"); 
	        md.update(text.getBytes("iso-8859-1"), 0, text.length()); 
	        byte[] sha1hash = md.digest(); 
	        s = convertToHex(sha1hash);
        } catch (NoSuchAlgorithmException e) {
        	
        } catch (UnsupportedEncodingException e) {
        	
        }
        return s;
    }
 
    
    @Override
    protected void onError(Context arg0, String arg1) {

    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // Returning true lets the base service retry after a recoverable error.
        return true;
    }

    @Override
    protected void onRegistered(Context context, String registration) {
        String registrationId = registration;
        String authenticationId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // SendRegistration.run reads preferences through the static ctx, so it is set before the
        // send starts.
        this.ctx = context;

        
        // Store registration ID in shared preferences first: the thread reads the token from there.

        saveRegistrationId(context, registrationId);
        
        sendRegistrationToServer(authenticationId, registrationId, "reg");
    }

    @Override
    protected void onUnregistered(Context context, String registration) {
        SharedPreferences prefs = context.getSharedPreferences("labelac2dm", 0);
		// Read before it is cleared, so the old token still reaches sendRegistrationToServer.
		String token = prefs.getString("authentication", null);
		
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("authentication", null);
		edit.commit(); 
		this.ctx = context;
		sendRegistrationToServer(null, token, "unreg");
    }
    
    
    /**
     * Has no fields of its own: everything comes from the static ctx and the two preference files,
     * so ctx must be non-null before start is called.
     */
    public static class SendRegistration extends Thread {

        // Constructor
        public SendRegistration() {
        }
        
        public void run() {
            HttpClient client = new DefaultHttpClient();
        	SharedPreferences prefs = ctx.getSharedPreferences("labelac2dm", 0);
        	// The PUSH_ choices are in the default preferences, where the screens write them.
        	SharedPreferences push = PreferenceManager.getDefaultSharedPreferences(ctx);
        	
        	/*
        	 * Get all user settings & push them to the server
        	 */
        	client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android_device");
    		// Each choice defaults to true when the user never set it, so a fresh install reports
    		// every category as wanted.
    		JSONObject configData = new JSONObject();
    		try {
				configData.put("wantsNotifications", push.getBoolean("PUSH_algemene notificaties", true));
				configData.put("modeNotifications", push.getBoolean("PUSH_mode", true));
				configData.put("schoenenNotifications", push.getBoolean("PUSH_schoenen", true));
				configData.put("etenNotifications", push.getBoolean("PUSH_etendrinken", true));
				configData.put("muziekNotifications", push.getBoolean("PUSH_muziek", true));
				configData.put("verzorgingNotifications", push.getBoolean("PUSH_persoonlijk", true));
				configData.put("sieradenNotifications", push.getBoolean("PUSH_sieraden", true));
				configData.put("levensmiddelenNotifications", push.getBoolean("PUSH_levensmiddelen", true));
				configData.put("diversenNotifications", push.getBoolean("PUSH_diversen", true));
				
			} catch (JSONException e1) {
				// A JSON error ends the thread before any request is made.
				return;
			}
    		
        	// Now the HttpPost request starts:
            HttpPost httpPost = new HttpPost("https://push.vendor.example/api/v1/token/register");

            Random rn = new SecureRandom();
            // The nonce is the SHA-1 of the current time cut to an int followed by a random
            // number; nextInt can be negative, so (nextInt % 99999) + 1 lies between -99997 and
            // 99999.
            String oauth_nonce = GCMIntentService.sha1(Integer.toString((int) System.currentTimeMillis())+Integer.toString((rn.nextInt() % 99999) + 1));
            String oauth_consumer = "YOUR_CONSUMER_ID";
            // The hash is SHA-1 over consumer, secret and nonce joined by "-", and the header
            // carries hash, consumer and nonce as comma-separated key=value pairs.
            String oauth_hash = GCMIntentService.sha1(oauth_consumer+"-"+"YOUR_CONSUMER_SECRET"+"-"+oauth_nonce);
            String X_Auth_Hash = "hash="+oauth_hash+",consumer="+oauth_consumer+",nonce="+oauth_nonce;
            
            httpPost.setHeader("X-Auth-Hash", X_Auth_Hash);
            
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // An empty token is sent when none is stored.
            nameValuePairs.add(new BasicNameValuePair("token", prefs.getString("authentication", "")));
            nameValuePairs.add(new BasicNameValuePair("app", "YOUR_APP_ID"));
            nameValuePairs.add(new BasicNameValuePair("data", configData.toString()));
            
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e1) {
            }
            
            try {
            	
                // The response is opened but its body is not read; network errors are caught and
                // nothing is retried.
                HttpResponse response = client.execute(httpPost);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            } catch (IOException e) {
            }
        }

    }
    
    

}
