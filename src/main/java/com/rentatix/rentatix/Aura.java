/*
 * Models an aura that can be built from a database cursor, from an augmentation plus its world,
 * from a Jackson JSON object, or from an Android Parcel. It is written back out as ContentValues
 * for storage or to a Parcel. The static column lists drive the cursor path: one list covers the
 * auras table alone, and one also joins the channel name and subscription status. Ownership is
 * decided by comparing the creator with the current session's user name from DataManager.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.AuraStorable;
import com.rentatix.rentatix.interfaces.BaseListener;
import com.rentatix.rentatix.ui.DrawableScaler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class Aura extends BaseListener implements Parcelable, AuraStorable {

    public static final String AURA_TABLE_NAME = "auras";
    public static final String AURA_ID_DB_KEY = "auraId";
    public static final String AURA_REV_DB_KEY = "revId";
    public static final String NAME_DB_KEY = "name";
    public static final String WORLD_ID_DB_KEY = "worldId";
    public static final String WORLD_REV_DB_KEY = "worldRev";
    public static final String ICON_DB_KEY = "iconImageData";
    public static final String LATITUDE_DB_KEY = "latitude";
    public static final String LONGITUDE_DB_KEY = "longitude";
    public static final String CHANNEL_ID_DB_KEY = "channelId";
    public static final String CREATOR_NAME_DB_KEY = "creatorUsername";
    public static final String SUPER_CHANNEL_DB_KEY = "superChannel";
    public static final String CHANNEL_NAME_DB_KEY = "channels.name";
    public static final String CHANNEL_SUBSCRIBED_DB_KEY = "channels.isSubscribed";
    public static final String CHANNEL_SUBSCRIBED_DB_CURSOR_KEY = "isSubscribed";
    public static final String CHANNEL_NAME_AS_KEY = "channelName";
    /**
     * Columns the cursor constructor reads by name; any query feeding it must select all eleven,
     * since a missing column's index is -1.
     */
    public static final String[] dbAuraRequiredFields =
        {AURA_ID_DB_KEY, AURA_REV_DB_KEY, ICON_DB_KEY, LATITUDE_DB_KEY, LONGITUDE_DB_KEY,
                CHANNEL_ID_DB_KEY, WORLD_ID_DB_KEY, WORLD_REV_DB_KEY, NAME_DB_KEY, CREATOR_NAME_DB_KEY, SUPER_CHANNEL_DB_KEY};
    public static final String subscribedTrueValue = "1";
    public static final String subscribedFalseValue = "0";
    public static final String[] subscribedChannelRequiredFields;
    static {
        List<String> auraRequired = Arrays.asList(dbAuraRequiredFields);
        List<String> aurasDBRequired = new ArrayList<String>();
        for (String requiredField : auraRequired) {
            aurasDBRequired.add(AURA_TABLE_NAME + "." + requiredField);
        }
        
        aurasDBRequired.add(CHANNEL_NAME_DB_KEY + " AS " + CHANNEL_NAME_AS_KEY);
        aurasDBRequired.add(CHANNEL_SUBSCRIBED_DB_KEY);
        
        String[] subscribedchannelRequiredFields = new String[aurasDBRequired.size()];
        subscribedchannelRequiredFields = aurasDBRequired.toArray(subscribedchannelRequiredFields);
        subscribedChannelRequiredFields = subscribedchannelRequiredFields; 
    } 

    private final String auraId;
    private String auraRevId;
    private String name;
    private String worldId;
    private String worldRev;
    private byte[] iconImageData;
    private LatLong location;
    private String channelId;
    private String channelName;
    private String creatorUsername;
    private boolean owned;
    private boolean subscribed;
    private boolean superChannel;
    /**
     * Only the Parcel constructor fills this; the other constructors leave it 0.0.
     */
    private double aspectRatio;
    
    public static final Parcelable.Creator<Aura> CREATOR = new AuraCreator();

    /**
     * Optional join columns are checked for index -1. Without the join, channelName stays null and
     * subscribed defaults to true. A null icon leaves iconImageData null, and a null in either
     * coordinate leaves location null. superChannel is true for any nonzero integer.
     */
    public Aura(Cursor cur) {
        int auraidIndex = cur.getColumnIndex(AURA_ID_DB_KEY);
        int revidIndex = cur.getColumnIndex(AURA_REV_DB_KEY);
        int iconIndex = cur.getColumnIndex(ICON_DB_KEY);
        int latitudeIndex = cur.getColumnIndex(LATITUDE_DB_KEY);
        int longitudeIndex = cur.getColumnIndex(LONGITUDE_DB_KEY);
        int channelidIndex = cur.getColumnIndex(CHANNEL_ID_DB_KEY);
        int worldidIndex = cur.getColumnIndex(WORLD_ID_DB_KEY);
        int worldrevIndex = cur.getColumnIndex(WORLD_REV_DB_KEY);
        int nameIndex = cur.getColumnIndex(NAME_DB_KEY);
        int creatorNameIndex = cur.getColumnIndex(CREATOR_NAME_DB_KEY);
        int subscribedIndex = cur.getColumnIndex(CHANNEL_SUBSCRIBED_DB_CURSOR_KEY);
        int channelNameIndex = cur.getColumnIndex(CHANNEL_NAME_AS_KEY);
        int superChannelIndex = cur.getColumnIndex(SUPER_CHANNEL_DB_KEY);
        
        auraId = cur.getString(auraidIndex);
        auraRevId = cur.getString(revidIndex);
        name = cur.getString(nameIndex);
        worldId = cur.getString(worldidIndex);
        worldRev = cur.getString(worldrevIndex);
        if (!cur.isNull(iconIndex)) {
            iconImageData = cur.getBlob(iconIndex);
        } else {
            iconImageData = null;
        }
        if (!cur.isNull(latitudeIndex) && !cur.isNull(longitudeIndex)) {
            double dblLatitude = cur.getDouble(latitudeIndex);
            double dblLongtude = cur.getDouble(longitudeIndex);
            location = new LatLong(dblLatitude, dblLongtude);
        } else {
            location = null;
        }
        channelId = cur.getString(channelidIndex);
        creatorUsername = cur.getString(creatorNameIndex);
        int superChannelInt = cur.getInt(superChannelIndex);
        superChannel = superChannelInt != 0;
        // equals is called on the session user name, so a null creator simply gives false here.
        owned = (DataManager.getInstance().getSession().getUserName().equals(creatorUsername));

        if (channelNameIndex != -1) {
            channelName = cur.getString(channelNameIndex);
        }

        if (subscribedIndex != -1) {
            // Only the exact string "1" counts as subscribed; "0", null or any other value gives
            // false.
            subscribed = subscribedTrueValue.equals(cur.getString(subscribedIndex));
        } else {
            subscribed = true;
        }
    }

    /**
     * Ids, name, channel, creator and the super-channel flag come from the augmentation;
     * thumbnail, location, world id and world revision come from the world. channelName stays null
     * and subscribed starts true. A null creator gives owned false.
     */
    public Aura(Augmentation augBase, WorldModel world) {
        auraId = augBase.getAuraId();
        auraRevId = augBase.getRevisionId();
        iconImageData = world.getThumbnail();
        location = world.getLocation();
        channelId = augBase.getChannel();
        worldId = world.getWorldId();
        worldRev = world.getRevisionId();
        name = augBase.getName();
        creatorUsername = augBase.getCreatorUsername();
        superChannel = augBase.isSuperChannel();
        subscribed = true;
        owned = creatorUsername != null &&  creatorUsername.equals(DataManager.getInstance().getSession().getUserName());
    }

    /**
     * thumbnail is Base64 text decoded into icon bytes, and location is set only when both
     * coordinates are present. worldRev and superChannel are not in the JSON, so they keep their
     * defaults of null and false. owned is taken as sent rather than computed from the session.
     */
    @JsonCreator
    public Aura(
        @JsonProperty("auraId")           final String auraId,
        @JsonProperty("auraRev")         final String auraRevId,
        @JsonProperty("worldId")           final String worldId,
        @JsonProperty("name")              final String name,
        @JsonProperty("thumbnail")         final String thumbnail,
        @JsonProperty("latitude")         final Double latitude,
        @JsonProperty("longitude")         final Double longitude,
        @JsonProperty("channelId")      final String channelId, 
        @JsonProperty("channelName")      final String channelName,
        @JsonProperty("creatorUsername")      final String creatorUsername, 
        @JsonProperty("owned")      final boolean owned, 
        @JsonProperty("subscribed")      final boolean subscribed      
    ) {
        this.auraId = auraId;
        this.auraRevId = auraRevId;
        this.worldId = worldId;
        this.name = name;
        if (thumbnail != null) {
            this.iconImageData = Base64.decode(thumbnail, Base64.DEFAULT);
        }
        if (latitude != null && longitude != null) {
            this.location = new LatLong(latitude, longitude);
        }
        this.channelId = channelId;
        this.channelName = channelName;
        this.creatorUsername = creatorUsername;
        this.owned = owned;
        this.subscribed = subscribed;
    }
    
    /**
     * Must read in exactly the order writeToParcel writes: seven strings, three booleans, two
     * ints, then one double. The arrays are presized to those lengths because each read fills a
     * caller-supplied array. Icon bytes are not carried, so hasIcon is false after unparcelling;
     * worldRev and superChannel are not carried either.
     */
    public Aura(Parcel p) {
        String[] strings = new String[7];
        p.readStringArray(strings);
        auraId = strings[0];
        auraRevId = strings[1];
        name = strings[2];
        worldId = strings[3];
        channelId = strings[4];
        channelName = strings[5];
        creatorUsername = strings[6];

        boolean[] booleans = new boolean[3];
        p.readBooleanArray(booleans);
        boolean loc = booleans[0];
        owned = booleans[1]; 
        subscribed = booleans[2];

        int[] ints = new int[2];
        p.readIntArray(ints);
        // The ints are the E6 values from writeToParcel. booleans[0] says whether they are
        // meaningful, since zeros are written when location was null.
        location = loc ? new LatLong(ints[0], ints[1]) : null;

        aspectRatio = p.readDouble();
        iconImageData = null;
    }

    /**
     * A null argument means keep the current value, which is why superChannel is a boxed Boolean;
     * no field can be cleared to null through this method. channelName, owned and subscribed are
     * left untouched.
     */
    public final void updateFields(String auraRevId, byte[] bArray, LatLong location, String channelId, String worldId,
            String worldRevId, String name, String creatorUsername, Boolean superChannel) {
        if (auraRevId != null) {
            this.auraRevId = auraRevId;
        }
        if (bArray != null) {
            iconImageData = bArray;
        }
        if (location != null) {
            this.location = location;
        }
        if (channelId != null) {
            this.channelId = channelId;
        }
        if (worldId != null) {
            this.worldId = worldId;
        }
        if (worldRevId != null) {
            worldRev = worldRevId;
        }
        if (name != null) {
            this.name = name;
        }
        if (creatorUsername != null) {
            this.creatorUsername = creatorUsername;
        }
        if (superChannel != null) {
            this.superChannel = superChannel;
        }
    }

    /**
     * Unlike updateFields, this overwrites unconditionally, and owned is recomputed from the
     * channel owner rather than the stored creator.
     */
    public final void updateFromChannel(Channel c) {
        channelId = c.getChannelId();
        channelName = c.getChannelName();
        creatorUsername = c.getOwnerUsername();
        owned = (DataManager.getInstance().getSession().getUserName().equals(c.getOwnerUsername()));
        subscribed = c.isSubscribed();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[] {auraId, auraRevId, name, worldId, channelId, channelName, creatorUsername});
        boolean loc;
        if (location != null) {
            loc = true;
        } else {
            loc = false;
        }
        out.writeBooleanArray(new boolean[] {loc, owned, subscribed});
        // Location travels as the E6 integers, and zeros are written when it is absent, so the int
        // array always has two entries.
        out.writeIntArray(new int[] { loc ? location.getLatitudeE6() : 0, loc ? location.getLongitudeE6() : 0 });

        // The icon is decoded only to measure it and is recycled once measured. The default is
        // 1.77 when there is no icon or decoding yields nothing. For example, a 640x480 icon gives
        // 640/480 = 1.333.
        Bitmap iconBitmap = getIconBitmap();
        double aspect = 1.77;
        if (iconBitmap != null && iconBitmap.getHeight() != 0) {
            aspect = (double)iconBitmap.getWidth() / (double)iconBitmap.getHeight();
            iconBitmap.recycle();
        }
        out.writeDouble(aspect);
    }

    public final String getAuraId() {
        return auraId;
    }

    public final String getAuraRevId() {
        return auraRevId;
    }

    public final String getAuraName() {
        return name;
    }

    public final String getWorldId() {
        return worldId;
    }

    public final boolean isOwned() {
        return owned;
    }

    public final String getChannelId() {
        return channelId;
    }
    
    /**
     * setSubscription changes only the flag passed to the repository, so this result depends on
     * the repository as well as on that flag.
     */
    public final boolean isSubscribed() {
        // the repository decides, given the channel and the stored subscription flag
        return DataManager.getInstance().getRepository().updateFlag(channelId, subscribed);
    }
    
    public final boolean isSuperChannel() {
        return superChannel;
    }

    public final double getAspectRatio() {
        return aspectRatio;
    }

    public void setSubscription(boolean b) {
        this.subscribed = b;
    }

    /**
     * Returns "" when there is no location or the cache reports a negative distance. Otherwise the
     * ranges are tested in order: under 10 m gives "<10m away", over 100000 m gives ">100km away",
     * under 100 m gives rounded metres (57.4 gives "57m away"), and the remaining branches give
     * kilometres.
     */
    public final String getDistanceText() {
        if (location == null) {
            return "";
        }
        double distance = DataManager.getInstance().getContentCache().distanceTo(location);
        StringBuilder builder = new StringBuilder();
        if (distance < 0) {
            return "";
        } else if (distance < 10) {
            builder.append("<10m");
        } else if (distance > 100000) {
            builder.append(">100km");
        } else if (distance < 100) {
            builder.append(Math.round(distance)).append("m");
        } else if (distance < 1000) {
            // Rounds to tenths of a km. For 456 m, round(4.56) is 5 and 5/10 is 0.5, giving "0.5km
            // away"; for 960 m, round(9.6) is 10, giving "1.0km away".
            distance = Math.round(distance * 10 / 1000);
            double value = distance / 10d;
            builder.append(value).append("km");
        } else {
            // Covers whole kilometres from 1000 up to 100000 inclusive: 12345 m gives "12km away",
            // and exactly 100000 gives "100km away".
            builder.append(Math.round(distance / 1000)).append("km");
        }
        builder.append(" away");
        return builder.toString();
    }

    public final LatLong getLocation() {
        return location;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getCreatorUsername() {
        return creatorUsername;
    }

    public final boolean hasIcon() {
        return (iconImageData != null);
    }

    public final byte[] getIconImageData() {
        return iconImageData;
    }

    /**
     * Decodes a new bitmap on every call, which the caller then owns. It returns null when there
     * are no bytes, when decoding fails, or when memory runs out; inPurgeable lets the system
     * reclaim the pixel memory.
     */
    public final Bitmap getIconBitmap() {
        Bitmap bm = null;
        if (iconImageData != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            try {
                bm = BitmapFactory.decodeByteArray(iconImageData, 0, iconImageData.length, options);
            } catch (java.lang.OutOfMemoryError e) {
                // Ignore
            }
        }
        return bm;
    }

    public final Drawable getIconDrawable(Context c) {
        Drawable dr = null;
        try {

            // Scales to a fixed 100 by 75; an out-of-memory error during scaling yields null.
            dr = DrawableScaler.scale(c, getIconBitmap(), 100, 75, true);
        } catch (java.lang.OutOfMemoryError e) {
            // Ignore
        }
        return dr;
    }

    public final Drawable getScaledIconDrawable(Context c, int width, int height) {
        Drawable dr = null;
        try {
            dr = DrawableScaler.scale(c, getIconBitmap(), width, height, true);
        } catch (java.lang.OutOfMemoryError e) {
            // ignore
        }
        return dr;
    }

    @Override
    public final String getName() {
        return AURA_TABLE_NAME;
    }

    @Override
    public final ContentValues getValues() {
        // Adds the primary id to the details, so this is the full row, while getDetails is
        // everything except auraId.
        ContentValues baseValues = getDetails();
        baseValues.put(AURA_ID_DB_KEY, auraId);
        return baseValues;
    }

    @Override
    public final ContentValues getDetails() {
        // Null fields are written as explicit SQL NULLs so a stored value is cleared, not kept.
        // channelName, owned, subscribed and aspectRatio are never stored. superChannel is stored
        // as 1 or 0, matching the cursor constructor's nonzero test.
        ContentValues details = new ContentValues();
        details.put(AURA_REV_DB_KEY, auraRevId);
        if (iconImageData != null) {
            details.put(ICON_DB_KEY, iconImageData);
        } else {
            details.putNull(ICON_DB_KEY);
        }
        putNullableValue(details, CHANNEL_ID_DB_KEY, channelId);
        putNullableValue(details, WORLD_ID_DB_KEY, worldId);
        putNullableValue(details, WORLD_REV_DB_KEY, worldRev);
        if (location != null) {
            details.put(LATITUDE_DB_KEY, location.getLatitude());
            details.put(LONGITUDE_DB_KEY, location.getLongitude());
        } else {
            details.putNull(LATITUDE_DB_KEY);
            details.putNull(LONGITUDE_DB_KEY);
        }
        putNullableValue(details, NAME_DB_KEY, name);
        putNullableValue(details, CREATOR_NAME_DB_KEY, creatorUsername);
        details.put(SUPER_CHANNEL_DB_KEY, superChannel ? 1 : 0);
        return details;
    }

    /**
     * Keeps a null string from being put as a value by writing putNull for that key instead.
     */
    private static void putNullableValue(ContentValues details, String key, String value) {
        if (value != null) {
            details.put(key, value);
        } else {
            details.putNull(key);
        }
    }

    @Override
    public final String getTable() {
        return AURA_ID_DB_KEY;
    }

    @Override
    public final String getKey() {
        return auraId;
    }
}
