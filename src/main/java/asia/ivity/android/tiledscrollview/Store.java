package asia.ivity.android.tiledscrollview;

import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class contains all the information about a store
 */
public class Store {

	public String name;
	public String showFrom;
	public int ID;
	/**
	 * Holds {x, y}, as set by setPosition.
	 */
	public int[] positionOnScreen;
	public int[] positionClick;
	public String category;
	public String description;
	public int drawableID;
	public TextView tv;
	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	public int amountOffers=0;
	public String openingHours;
	public String tags;
	public String twitterUsername;
	public String snipperUsername;
	public String storeid;
	public String telephone;
	public String thumbURL;
	public String email;
	public int floor;

	public Store(){
		
	}
	
	/**
	 * Create a new representation of a Store
	 * @param pID ID of the store
	 * @param pPosition Position on the screen (map)
	 * @param pPositionClick Click position on the screen (map)
	 * @param pName Name of the store
	 * @param pShowFrom Time the store should start to show up
	 * @param pCategory Category string
	 * @param pAmountOfOffers Amount of offers the store has
	 */
	public Store(int pID, int[] pPosition, int[] pPositionClick, String pName, String pShowFrom, String pCategory, int pAmountOfOffers){
		// Both arrays are kept by reference, so later changes by the caller show here.
		positionOnScreen = pPosition;
		positionClick = pPositionClick;
		name = pName;
		showFrom = pShowFrom;
		ID = pID;
		category = pCategory;
		amountOffers=pAmountOfOffers;
	}
	
	public void setAmountOffers(int pAmount){
		amountOffers = pAmount;
	}
	
	/**
	 * Sets the time the store should start to show up
	 * @param pshow time
	 */
	public void setShowFrom(String pshow){ showFrom = pshow; }
	
	/**
	 * Set the position where it should be shown on the screen
	 * @param x x value
	 * @param y y value
	 */
	public void setPosition(int x, int y){ positionOnScreen = new int[]{x, y}; }
	
	/**
	 * A JSON Object with all the opening hours of the store for a week (each day is a key)
	 * @param pOpeningHours JSON Object as string
	 */
	public void setOpeningHours(String pOpeningHours){
		openingHours = pOpeningHours;
	}
	
	public void setIcon(int icon){
		drawableID = icon;
	}
	
	public void setDescription(String pDescription){
		description = pDescription;
	}
	
	public void setThumbURL(String pURL){
		thumbURL = pURL;
	}
	
	public void setTwitterUsername(String twitter){
		twitterUsername = twitter;
	}
	
	public void setTags(String tags){
		this.tags = tags;
	}
	
	public void setSnipperUserName(String snipper){
		snipperUsername = snipper;
	}
	
	public void setTelephoneNumber(String phone){
		telephone = phone;
	}
	
	public void setStoreId(String id){
		storeid = id;
	}
	
	/**
	 * Get the opening Hours for today
	 * @return String of the opening hours today
	 */
	public String getOpeningHoursForToday() {
		// This stays null when no opening hours are set, the JSON cannot be parsed, or today's key
		// is missing.
		String hours = null;
		try {
			if(openingHours != null){
				JSONObject jObject = new JSONObject(openingHours);
				Calendar calendar = Calendar.getInstance();
				// The day comes from the device's default time zone. It is looked up under
				// lowercase English day names such as "monday".
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				
				switch (day) {
				case Calendar.SUNDAY:
					hours = jObject.getString("sunday");
					break;
				case Calendar.MONDAY:
					hours = jObject.getString("monday");
					break;
				case Calendar.TUESDAY:
					hours = jObject.getString("tuesday");
					break;
				case Calendar.WEDNESDAY:
					hours = jObject.getString("wednesday");
					break;
				case Calendar.THURSDAY:
					hours = jObject.getString("thursday");
					break;
				case Calendar.FRIDAY:
					hours = jObject.getString("friday");
					break;
				case Calendar.SATURDAY:
					hours = jObject.getString("saturday");
					break;
				}
			}			
		} catch (JSONException e) {
			// A parse error or a missing day is only logged, and the method returns null.
			e.printStackTrace();
		}
		return hours;
	}
}
