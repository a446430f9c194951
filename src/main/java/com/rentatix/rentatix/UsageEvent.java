package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.AuraStorable;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Class representing a usage experience reading that we might use to report
* usage details
*/
public class UsageEvent implements AuraStorable
{
   // Server's view of the usage app version
   public static final String appVersion = AppConfig.version + ".1021762.110";

   // Database table columns.
   public static final String[] COLUMN_NAMES = {"eventType", "eventData", "eventId", "eventTime", "userName", "userId", "latitude", "longitude", "eventClass", "repeatCount"};

   // Logger for usage events
   private final static Logger LOG = new Logger("Usages");

   private final int eventType;
   private String eventId;
   private final String eventData;
   private final double eventTime;
   private final String userName;
   private final String userId;
   private double latitude;
   private double longitude;
   private int repeatCount;

   /**
    * Constructor
    * @param eventType the type of event this is
    * @param eventData the event-specific event data
    * @param user the Rentatix user name
    * @param in_userId the extracted Rentatix user id
    * @param location the Location of the device at event time, null for none
    */
   public UsageEvent(int eventType, String eventData, String user, String in_userId, LatLong location)
   {
      this.eventType = eventType;

      if (eventData == null)
         this.eventData = (new JSONObject()).toString();
      else
         this.eventData = eventData;

      // Whole seconds since the epoch, stored as a double; milliseconds are dropped, so 1500 ms
      // becomes 1.0.
      this.eventTime = Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000).doubleValue();
      this.userName = user;
      this.userId = in_userId;

      // With no location latitude and longitude stay 0.0, indistinguishable from a real 0,0
      // reading.
      if (location != null)
      {
         this.latitude = location.getLatitude();
         this.longitude = location.getLongitude();
      }

      // A new event counts once; setRepeatCount raises it when merged.
      this.repeatCount = 1;
   }

   /**
    * Constructor from database entry
    * @param dbEntry the database entry
    */
   public UsageEvent(Cursor dbEntry)
   {
      // Reads by column name, so the table must hold every name in COLUMN_NAMES.
      this.eventId = dbEntry.getString(dbEntry.getColumnIndex("eventId"));
      this.eventType = Integer.valueOf(dbEntry.getInt(dbEntry.getColumnIndex("eventType")));
      this.eventTime = dbEntry.getDouble(dbEntry.getColumnIndex("eventTime"));
      this.eventData = dbEntry.getString(dbEntry.getColumnIndex("eventData"));
      this.userName = dbEntry.getString(dbEntry.getColumnIndex("userName"));
      this.userId = dbEntry.getString(dbEntry.getColumnIndex("userId"));
      this.latitude = dbEntry.getDouble(dbEntry.getColumnIndex("latitude"));
      this.longitude = dbEntry.getDouble(dbEntry.getColumnIndex("longitude"));
      this.repeatCount = Integer.valueOf(dbEntry.getInt(dbEntry.getColumnIndex("repeatCount")));
   }
   /**
    * Get the type of event this is
    * @return the type of event this is
    */
   public final int getEventType()   { return eventType; }
   
   /**
    * Get the ID of this event (only valid after committing it to the database).
    * @return the ID of this event
    */
   public final String getEventId()
   {
      return eventId;
   }

   /**
    * Set the ID of this event (generated on commit).
    * @param eventId the ID of this event
    */
   public final void setEventId(String eventId)
   {
      this.eventId = eventId;
   }

   /* ____________________________________________________________
    * Implementation of AuraStorable
    */

   /**
    * Get the name of the database table
    */
   public final String getName()
   {
      return "usages";
   }

   /**
    * Get the details of this record suitable for storage in the database
    * @return the details of this record
    */
   public final ContentValues getValues()
   {
      // getDetails omits eventId; it is added here for storage but is null until setEventId.
      final ContentValues result = getDetails();

      result.put("eventId", eventId);

      return result;
   }

   /**
    * Return the details for filling in a corresponding database record
    */
   public final ContentValues getDetails()
   {
      final ContentValues values = new ContentValues();
      values.put("eventType", eventType);
      values.put("eventData", eventData);
      values.put("eventTime", eventTime);
      values.put("userName", userName);
      values.put("userId", userId);
      values.put("latitude", latitude);
      values.put("longitude", longitude);
      values.put("eventClass", getEventClass());
      values.put("repeatCount", repeatCount);

      return values;
   }

   /**
    * Get the primary key column in the database
    * @return the primary key column in the database
    */
   public final String getTable()
   {
      return "eventId";
   }

   /**
    * Get the ID of this record in the database
    * @return the ID of this record
    */
   public final String getKey()
   {
      return eventId;
   }

   // ---- Other

   /*
    * Translate the entry into a JSON object
    * @return the translated JSON object
    */
   public final JSONObject toJson()
   {
      JSONObject result = new JSONObject();

      try
      {
         // Convert the event data to a JSON object as well
         JSONObject eventDataObj = new JSONObject(eventData);

         result.put("eventId", eventId);
         result.put("timestamp", eventTime);
         result.put("eventData", eventDataObj);
         // Numbers are sent as strings, apart from timestamp.
         result.put("eventType", Integer.toString(eventType));
         result.put("userName", userName);
         result.put("userId", userId);
         result.put("latitude", Double.toString(latitude));
         result.put("longitude", Double.toString(longitude));
         result.put("version", appVersion);
         // repeatCount is left out at 1, so a missing field means a single occurrence.
         if (repeatCount > 1)
            result.put("repeatCount", Integer.toString(repeatCount));
      }
      catch (JSONException e)
      {
         // Ignored: whatever was filled in so far is returned
    	  }

      return result;
   }

   /**
    * Get the class number for this event (0 by default)
    * @return the class number for this event
    */
   protected int getEventClass(){ return 0; }

   /**
    * Set the repeat count of the experience
    * @param repeatCount the repeat count
    */
   public final void setRepeatCount(int repeatCount)
   {
      this.repeatCount = repeatCount;
   }
}
