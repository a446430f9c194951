/*
 * Loads a store's social media posts in the background and hands them to the store list screen.
 * doInBackground passes the first parameter to getItems, which downloads a JSON array, turns each
 * twitter, facebook or snipper entry into a StoreSocialMediaUpdate and appends it to storeUpdates.
 * onPostExecute then publishes that list through a static setter. getSnipperItems fills the same
 * list from a clip service, and humanFriendlyDate turns an elapsed time into text. Network and
 * parse errors are swallowed, so the list may be partial or empty.
 */
package eu.jalrira.blicks.winkelhof.tasks;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import eu.jalrira.blicks.winkelhof.map.StoreSocialMediaUpdate;
import eu.jalrira.blicks.winkelhof.map.StorelistFragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreUpdatesTask  extends AsyncTask<String, Void, String>  {
	/**
	 * Shared by getItems and getSnipperItems and never cleared, so each fetch on the same instance
	 * appends to what is already there.
	 */
	private ArrayList<StoreSocialMediaUpdate>  storeUpdates	= new ArrayList<StoreSocialMediaUpdate>();
	/**
	 * Holds the last body that was read; if a response has no entity, the value from any earlier
	 * read is left in place.
	 */
	private String response;

	/**
	 * The argument is not stored; results leave through StorelistFragmentActivity.setUpdates
	 * instead.
	 */
	public GetStoreUpdatesTask(FragmentActivity fragmentLocation) {
	}
	@Override
	protected String doInBackground(String... params) {
		// Runs on the worker thread and uses only the first parameter; the null result is ignored
		// by onPostExecute.
		getItems(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground, so the list is complete; it is empty if the
		// request failed.
		StorelistFragmentActivity.setUpdates(storeUpdates);
	}

	public void getSnipperItems(String user) {
		String url = "http://api.getsnipper.com/remote/v2/channel/details/?channelurl=" + user + "&format=json";
		 HttpGet httppost = new HttpGet(url);
		 HttpClient httpclient = new DefaultHttpClient();
		try {
		    HttpResponse responsePOST = httpclient.execute(httppost);
		     
		    HttpEntity resEntity = responsePOST.getEntity();
		    if (resEntity != null) {    
		        InputStream instream = resEntity.getContent();
		        response = convertStreamToString(instream);
		        instream.close();
		        
		    }
			// Expects an object whose "returncollection" holds a "clips" array; a missing key
			// throws JSONException, which ends the loop, but clips already added stay in the list.
			JSONObject jsonObject = new JSONObject(response);
			jsonObject = jsonObject.getJSONObject("returncollection");
			JSONArray tempArray = jsonObject.getJSONArray("clips");
			for (int i = 0; i < tempArray.length(); i++) {
				JSONObject jsonRequest = tempArray.getJSONObject(i);
				StoreSocialMediaUpdate socialMediaUpdate = new StoreSocialMediaUpdate();
				socialMediaUpdate.title = jsonRequest.getString("title");
				socialMediaUpdate.type = "snipper";
								
				// Any parse failure is swallowed, leaving newDate null.
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZZ", Locale.ENGLISH);
				Date  newDate = null;
				try {
					newDate	= sd.parse(jsonRequest.getString("dateposted"));
				}catch(Exception e)
				{}
				
				socialMediaUpdate.unixdate = newDate;
				// A date that failed to parse is null here, and with a null second argument
				// humanFriendlyDate would throw, so in that case the displayed date is left unset.
				if (newDate != null)
					socialMediaUpdate.date = GetStoreUpdatesTask.humanFriendlyDate(newDate, null);
				// A clip without "videourl" throws here, which also drops every later clip.
				socialMediaUpdate.url = jsonRequest.getString("videourl");
				storeUpdates.add(socialMediaUpdate);
			}
			
		} catch (JSONException e) {
		}catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

	public void getItems(String storeID) {
		JSONArray storeMedia = null;
		// The store ID is appended directly to this path.
		String url = "http://api.shoppingmall.example/api/public/v1/shoppingmall/socialmedia/";
		 HttpGet httppost = new HttpGet(url + storeID);
		 HttpClient httpclient = new DefaultHttpClient();
		try {
		    HttpResponse responsePOST = httpclient.execute(httppost);
		     
		    HttpEntity resEntity = responsePOST.getEntity();
		    if (resEntity != null) {    
		        InputStream instream = resEntity.getContent();
		        response = convertStreamToString(instream);
		        instream.close();
		        
		    }
		} catch (Exception e) {
			// On any network failure, storeUpdates is left unchanged, so onPostExecute publishes
			// an empty list.
			return;
		}
		try {
			// The body must be a top-level array whose items carry a "type" string and a "data"
			// object; an unknown type is skipped without being added.
			storeMedia = new JSONArray(response);
		
		// An exception not caught inside the loop, such as a missing "data" key, jumps to the
		// outer catch and stops the loop; entries already added are kept.
		for (int i = 0; i < storeMedia.length(); i++) {
			StoreSocialMediaUpdate socialmedia = new StoreSocialMediaUpdate();
			JSONObject mediaItem = storeMedia.getJSONObject(i);
			if (mediaItem.getString("type").equals("twitter")) {
				JSONObject twitterData = mediaItem.getJSONObject("data");
				JSONObject entities = twitterData.getJSONObject("entities");
				
				try{
					// A tweet without "media" throws here, and the empty catch leaves pic, height
					// and width unset. With several media entries each pass overwrites them, so
					// the last entry wins.
					if(entities.getJSONArray("media").length()>0) {
						JSONArray mediaJSONArray = entities.getJSONArray("media");
						if(mediaJSONArray.length() > 0) {
							for (int j = 0; j < mediaJSONArray.length(); j++) {
								JSONObject media = mediaJSONArray.getJSONObject(j);
								socialmedia.pic = media.getString("media_url");
								JSONObject sizes = media.getJSONObject("size");
								JSONObject small = sizes.getJSONObject("small");
							 
								socialmedia.height = small.getInt("h");
								socialmedia.width = small.getInt("w");
							}
						}
					}
				}catch(Exception e) {}
				// Only the "&amp;" entity is unescaped. Other HTML entities stay as they are.
				socialmedia.title = twitterData.getString("text").replaceAll("&amp;", "&");
				socialmedia.type = "twitter";
				
				// The pattern reads a day name, month name, day, time, zone and year; the English
				// locale lets the names parse whatever the device language is.
				SimpleDateFormat sd = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
				Date  newDate = null;
				try {
					newDate	= sd.parse(mediaItem.getString("created_at"));
				}catch(Exception e)
				{}
				
				socialmedia.unixdate = newDate;
				// The shown date is the server's own "date" string, not a value from
				// humanFriendlyDate.
				socialmedia.date = mediaItem.getString("date");
								
				storeUpdates.add(socialmedia);

			} else if (mediaItem.getString("type").equals("facebook")) {
				JSONObject origin 	 			= mediaItem.getJSONObject("data");
				// Title rules: a missing "story" throws and the catch uses "message"; a present
				// but empty "story" leaves the title null. If "message" is also missing, the throw
				// from the catch stops the whole loop.
				if (origin.getString("type").equals("status")) {
					try {
						if(origin.getString("story").length() > 0)
							socialmedia.title = origin.getString("story");
					} catch (Exception e) {
						socialmedia.title = origin.getString("message"); 
					}
				} else if (origin.getString("type").equals("photo")) {

					try {
						if(origin.getString("story").length() > 0)
							socialmedia.title = origin.getString("story");
					} catch (Exception e) {
						socialmedia.title = origin.getString("message");
					}

					JSONObject orgHires = origin.getJSONObject("hires");
					JSONArray orgImages = orgHires.getJSONArray("images");

					// Only the image at index 5 is used, so a post with five or fewer images gets
					// no pic, height or width.
					for (int j = 0; j < orgImages.length(); j++) {
						if (j == 5) {
							JSONObject image = orgImages.getJSONObject(j);
							socialmedia.pic = image.getString("source");
							socialmedia.height = image.getInt("height");
							socialmedia.width = image.getInt("width");
						}
					}

				}
				// Facebook entries get no unixdate.
				socialmedia.date = mediaItem.getString("date");

				socialmedia.type = "facebook";

				storeUpdates.add(socialmedia);

			} else if (mediaItem.getString("type").equals("snipper")) {
				// Snipper entries get a title and picture but no date or url.
				JSONObject origin = mediaItem.getJSONObject("data");
				socialmedia.title = origin.getString("title");
				socialmedia.pic = origin.getString("image");
				socialmedia.type = "snipper";
				storeUpdates.add(socialmedia);
			}

		}
		}catch(Exception e) {}
	}
	
	/**
	 * Decodes the stream as UTF-8 in 1024-char chunks and closes it in the finally block, even if
	 * reading fails; a null stream yields an empty string.
	 */
	public String convertStreamToString(InputStream in) throws IOException
	{
	        if (in != null) {
	            Writer writer = new StringWriter();

	            char[] buffer = new char[1024];
	            try {
	                Reader reader = new BufferedReader(
	                        new InputStreamReader(in, "UTF-8"));
	                int n;
	                while ((n = reader.read(buffer)) != -1) {
	                    writer.write(buffer, 0, n);
	                }
	            } catch (UnsupportedEncodingException e) {
	                // not going to happen
	            } finally {
	                in.close();
	            }
	            return writer.toString();
	        } else { 
	            return "";
	        }
	    }
	/**
	 * Uses dateSnipper, or dateTwitter if that is null; at least one must be non-null, or
	 * date.getTime() throws.
	 */
	public static String humanFriendlyDate(Date dateSnipper, Date dateTwitter)
	{
		// All units are milliseconds. day is 86,400,000 and day * 2 is 172,800,000, both well
		// within int range.
		int second 		= 1000;
		int minute 		= second * 60;
		int hour 		= minute * 60;
		int day 		= hour * 24;
		Date date 		= null;
		Long humanDate 	= null;
		
		if(dateSnipper == null) {
			date = dateTwitter;
		} else {
			date = dateSnipper;
		}
		
		Date today = new Date();
		// Elapsed milliseconds. A future date gives a negative value, which falls into the "right
		// now" branch.
		humanDate = today.getTime() - date.getTime();
		
		// Examples: 45,000 gives "45 seconds ago", 90,000 gives "about 1 minute ago", and
		// 3,000,000 gives "50 minutes ago".
		if(humanDate < 7000) 
		{
			return "right now";
		}
		else if (humanDate < minute)
		{
			// Long division already truncates, so Math.floor leaves the value unchanged.
			int seconds =  (int) Math.floor(humanDate/second);
			return new StringBuilder().append(seconds).append(" seconds ago").toString();
		} else if (humanDate < minute * 2)
		{
			
			return "about 1 minute ago";
		} else if (humanDate < hour) 
		{
			int minutes = (int) Math.floor(humanDate/minute);
			return new StringBuilder().append(minutes).append(" minutes ago").toString();
		} else if (humanDate < hour * 2 ) 
		{
			return "about 1 hour ago";
		} else if (humanDate < day) {
			int hours = (int) Math.floor(humanDate / hour);
			return new StringBuilder().append(hours).append(" hours ago").toString();
		} else if (humanDate > day && humanDate  < day * 2) {
			// For example, 30 hours is more than one day and less than two, so it returns
			// "yesterday".
			return "yesterday";
		} else {
			int days = (int) Math.floor(humanDate / day);
			if (days < 31) {
				return new StringBuilder().append(days).append(" days ago").toString();
			} else {
				// Months are counted as 31-day blocks. For example, 40 days gives months 1 and "1
				// month ago", 100 days gives "3 months ago", and 400 days gives months 12 and
				// "over a year ago".
				int months = (int) Math.floor(days / 31);
				if (months == 1) {
					return new StringBuilder().append(months)
							.append(" month ago").toString();
				} else if (months < 12) {
					return new StringBuilder().append(months)
							.append(" months ago").toString();
				} else {
					return "over a year ago";
				}
			}
		}
	}
}
