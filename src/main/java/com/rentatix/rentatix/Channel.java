/*
 * Models one channel and moves it between four forms: a database row read through a Cursor, a
 * server JSON object read through Jackson, an Android Parcel, and ContentValues written back
 * through the AuraStorable methods. Server data is merged into an existing instance with copyFrom
 * or update. Both leave a field alone when its incoming value is null. Subscription is tracked by
 * two flags: subscribed is the stored state and pendingSubscribed the requested one, and only
 * subscribed is written to the database. The icon is kept as raw encoded image bytes and is
 * decoded into a bitmap only when a thumbnail is asked for.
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
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.AuraStorable;
import com.rentatix.rentatix.interfaces.BaseListener;
import com.rentatix.rentatix.ui.DrawableScaler;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class Channel extends BaseListener implements Parcelable, AuraStorable {

    /**
     * Column names in the local channel table. The cursor constructor reads under these keys, and
     * getValues and getDetails write under them.
     */
    public static final String uuidDbKey = "channelId";
    public static final String revDbKey = "revId";
    public static final String captionDbKey = "name";
    public static final String descriptionDbKey = "description";
    public static final String iconDbKey = "iconImageData";
    public static final String latitudeDbKey = "latitude";
    public static final String longitudeDbKey = "longitude";
    public static final String privacyDbKey = "privacy";
    public static final String subscribedDbKey = "isSubscribed";
    public static final String ratingDbKey = "rating";
    public static final String auracountDbKey = "auraCount";
    public static final String ownerUsernameDbKey = "creatorName";
    public static final String defaultChannelDbKey = "isDefaultChannel";
    public static final String rankRecommendedChannelDbKey = "rankRecommended";
    /**
     * Stored forms of the subscribed column, which is kept as the text "0" or "1" rather than as a
     * number.
     */
    public static final String subscribedFalseValue = "0";
    public static final String subscribedTrueValue = "1";

    /**
     * Every column the cursor constructor reads, so a query for channels must select at least
     * these.
     */
    public static final String[] constructorRequiredFields = { uuidDbKey, revDbKey, captionDbKey, descriptionDbKey, iconDbKey, latitudeDbKey, longitudeDbKey, privacyDbKey, subscribedDbKey, ratingDbKey, auracountDbKey, ownerUsernameDbKey, defaultChannelDbKey, rankRecommendedChannelDbKey};

    private static final Logger logger = new Logger("ch");

    /**
     * Fixed for the life of the object. copyFrom and update never change it, and it is the key
     * returned by getKey.
     */
    private final String channelId;
    private String revision;
    private String name;
    private String description;
    private byte[] iconImageData;
    private LatLong location;
    private ChannelPrivacy privacy;
    /**
     * Requested subscription state, which can differ from subscribed until the request is settled
     * by subscribe, unsubscribe or revertPending.
     */
    private boolean pendingSubscribed;
    /**
     * Stored subscription state. This flag, not pendingSubscribed, is what getDetails writes.
     */
    private boolean subscribed = false;
    private float rating;
    private int auraCount;
    private int rankRecommended;
    /**
     * Set only by a constructor and never touched by copyFrom, so a merge keeps the local value.
     */
    private final boolean defaultChannel;
    private String creatorName;
    /**
     * Reads a channel from a database cursor.
     *
     * @param cursor
     *            the cursor positioned on the channel's row
     */
    public Channel(final Cursor cursor) {

        channelId = cursor.getString(cursor.getColumnIndex(uuidDbKey));
        revision = cursor.getString(cursor.getColumnIndex(revDbKey));
        name = cursor.getString(cursor.getColumnIndex(captionDbKey));
        description = cursor.getString(cursor.getColumnIndex(descriptionDbKey));
        iconImageData = cursor.getBlob(cursor.getColumnIndex(iconDbKey));
        privacy = ChannelPrivacy.fromDbValue(cursor.getInt(cursor.getColumnIndex(privacyDbKey)));
        // Only the exact text "1" counts as subscribed; "0", null or any other value gives false.
        subscribed = "1".equals(cursor.getString(cursor.getColumnIndex(subscribedDbKey)));
        // A freshly loaded channel has no outstanding request, so the requested state starts equal
        // to the stored one.
        pendingSubscribed = subscribed;
        rating = cursor.getFloat(cursor.getColumnIndex(ratingDbKey));
        auraCount = cursor.getInt(cursor.getColumnIndex(auracountDbKey));
        creatorName = cursor.getString(cursor.getColumnIndex(ownerUsernameDbKey));
        
        // A location is built only when both columns hold values. A row with just one of them gets
        // no location, so getDistanceText returns an empty string for it.
        if (!cursor.isNull(cursor.getColumnIndex(latitudeDbKey)) && !cursor.isNull(cursor.getColumnIndex(longitudeDbKey))) {
            final double latitude = cursor.getDouble(cursor.getColumnIndex(latitudeDbKey));
            final double longitude = cursor.getDouble(cursor.getColumnIndex(longitudeDbKey));
            location = new LatLong(latitude, longitude);
        } else {
            location = null;
        }
        // Any value other than 1, including 0, reads as not a default channel.
        defaultChannel = cursor.getInt(cursor.getColumnIndex(defaultChannelDbKey)) == 1 ? true : false;
        rankRecommended = cursor.getInt(cursor.getColumnIndex(rankRecommendedChannelDbKey));
    }

    /**
     * Copies from a parcel in the order defined in writeToParcel.
     *
     * @param source
     *            the parcel
     */
    public Channel(final Parcel source) {
        // The reads below must mirror writeToParcel exactly: five strings, four booleans, six
        // ints, the icon bytes only when their length is positive, then the rating.
        String[] strings = new String[5];
        source.readStringArray(strings);
        channelId = strings[0];
        revision = strings[1];
        name = strings[2];
        description = strings[3];
        creatorName = strings[4];

        boolean[] bools = new boolean[4];
        source.readBooleanArray(bools);
        pendingSubscribed = bools[0];
        subscribed = bools[1];
        defaultChannel = bools[2];
        // The two location ints are meaningful only when this flag is set; otherwise writeToParcel
        // sends zeros for them.
        boolean hasLocation = bools[3];

        int[] ints = new int[6];
        source.readIntArray(ints);

        auraCount = ints[0];
        privacy = ChannelPrivacy.fromDbValue(ints[1]);
        // A length of 0 means no bytes follow in the parcel, so the array is read only for a
        // positive length, and an empty icon comes back as null.
        int iconSize = ints[2];
        if (hasLocation) {
            // Coordinates travel as the integers from getLatitudeE6 and getLongitudeE6, not as
            // doubles.
            location = new LatLong(ints[3], ints[4]);
        } else {
            location = null;
        }
        rankRecommended = ints[5];
        if (iconSize > 0) {
            iconImageData = new byte[iconSize];
            source.readByteArray(iconImageData);
        } else {
            iconImageData = null;
        }
        // The rating is written last, after the optional icon bytes, so it must be read last.
        rating = source.readFloat();
    }

    /**
     * Channel definition.
     *
     * @param id
     *            the channel ID.
     * @param legacyId
     *            the channel ID, used when id is null.
     * @param revision
     *            the revision.
     * @param legacyRev
     *            the revision, used when revision is null.
     * @param caption
     *            the channel name.
     * @param description
     *            the channel description.
     * @param iconImageData
     *            the Base64 encoded icon for the channel.
     * @param privacy
     *            the privacy of the channel.
     * @param rating
     *            the rating of the channel.
     * @param numLinks
     *            the total auras in the channel.
     * @param creatorName
     *            the username of the channel owner.
     * @param latitude
     *            the latitude of the channel's location.
     * @param longitude
     *            the longitude of the channel's location.
     * @param defaultChannel
     *            whether this is a default channel.
     * @param rankRecommended
     *            the recommendation rank, 0 if absent.
     */
    @JsonCreator
    public Channel(
            @JsonProperty("_id") final String id, @JsonProperty("id") final String legacyId, @JsonProperty("_rev") final String revision, 
            @JsonProperty("rev") final String legacyRev, @JsonProperty("caption") final String caption, @JsonProperty("description") final String description, @JsonProperty("imageData") final String iconImageData,
            @JsonProperty("privacy") final String privacy, @JsonProperty("rating") final float rating, @JsonProperty("numLinks") final int numLinks,
            @JsonProperty("ownerUsername") final String creatorName, @JsonProperty("latitude") final Double latitude, @JsonProperty("longitude") final Double longitude,
            @JsonProperty("defaultChannel") final boolean defaultChannel, @JsonProperty("rankRecommended") final Integer rankRecommended) {
        // The server may send the id and revision under either the underscored or the plain name.
        // The underscored one wins when both are present.
        channelId = (id == null) ? legacyId : id;
        this.revision = (revision == null) ? legacyRev : revision;
        name = caption;
        this.description = description;
        // The server sends the icon as Base64 text. It is decoded once here into raw image bytes,
        // the form that the database and the parcel use.
        this.iconImageData = (iconImageData != null) ? Base64.decode(iconImageData, Base64.DEFAULT) : null;
        // Any privacy text other than "private", including null, becomes PUBLIC.
        this.privacy = ChannelPrivacy.fromServerValue(privacy);
        // Server data carries no subscription state, so both flags start false. copyFrom leaves
        // them untouched when this object is merged into a local one.
        this.pendingSubscribed = false;
        this.rating = rating;
        auraCount = numLinks;
        this.creatorName = creatorName;
        if (latitude != null && longitude != null) {
            location = new LatLong(latitude.doubleValue(), longitude.doubleValue());
        } else {
            location = null;
        }
        this.defaultChannel = defaultChannel;
        // A missing rank becomes 0.
        this.rankRecommended = (rankRecommended != null) ? rankRecommended.intValue() : 0;
    }

    /**
     * Copies values from source to here. Privacy, rating, aura count and recommendation rank are
     * always copied; the other values only when non-null.
     *
     * @param source
     *            the source channel.
     */
    public final void copyFrom(final Channel source) {
        // iconImageData MIGHT be null, just don't do anything
        if (source.iconImageData != null) {
            this.iconImageData = source.iconImageData;
        }
        if (source.revision != null) {
            this.revision = source.revision;
        }
        if (source.name != null) {
            this.name = source.name;
        }
        if (source.description != null) {
            this.description = source.description;
        }
        if (source.location != null) {
            this.location = source.location;
        }
        // These fields are copied even when the source holds defaults. For example, a source built
        // from JSON without a rank resets rankRecommended to 0. The id, the default flag and both
        // subscription flags are never copied.
        this.privacy = source.privacy;
        this.rating = source.rating;
        this.auraCount = source.auraCount;
        if (source.creatorName != null) {
            this.creatorName = source.creatorName;
        }
        this.rankRecommended = source.rankRecommended;
    }

    /**
     * Applies a partial change in which each null argument leaves its field as it is. A subscribe
     * value changes only pendingSubscribed. The stored subscribed flag, and with it the database
     * column, stays as it was until subscribe or unsubscribe is called.
     */
    public final void update(final String revision, final String name, final String description, final byte[] iconImageData, final Boolean subscribe, final ChannelPrivacy privacy, final Float rating, final Integer count,
            final String ownerUsername) {
        if (revision != null) {
            this.revision = revision;
        }
        if (name != null) {
            this.name = name;
        }
        if (description != null) {
            this.description = description;
        }
        if (iconImageData != null) {
            this.iconImageData = iconImageData;
        }
        if (subscribe != null) {
            pendingSubscribed = subscribe;
        }
        if (privacy != null) {
            this.privacy = privacy;
        }
        if (rating != null) {
            this.rating = rating;
        }
        if (count != null) {
            auraCount = count;
        }
        if (ownerUsername != null) {
            creatorName = ownerUsername;
        }
    }

    public final byte[] getIconImageData() {
        return iconImageData;
    }

    /**
     * Decodes the icon image data; returns null if there is none or memory runs out.
     */
    private Bitmap decodeIcon() {
        Bitmap out = null;
        if (iconImageData != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inPurgeable lets the system reclaim the decoded pixels' memory under pressure, on
            // platform versions that honour it.
            options.inPurgeable = true;
            try {
                // A failed allocation is swallowed so a large icon yields null instead of
                // crashing. BitmapFactory also returns null for bytes it cannot decode.
                out = BitmapFactory.decodeByteArray(iconImageData, 0, iconImageData.length, options);
            } catch (OutOfMemoryError e) {
                // return null
            }
        }
        return out;
    } 

    /**
     * Gets the channel's thumbnail icon.
     */
    public final Drawable getThumbnail(Context aContext) {
        Drawable out = null;
        
        try {
            // The icon is decoded and scaled again on every call; nothing is cached. 100 by 75 is
            // the small size, and getLargeThumbnail uses 200 by 150.
            out = DrawableScaler.scale(aContext, decodeIcon(), 100, 75, true);
        } catch (OutOfMemoryError e)  {
            // return null
        }
        return out;
    }

    /**
     * Gets the channel's large thumbnail icon.
     */
    public final Drawable getLargeThumbnail(Context aContext) {
        Drawable out = null;
        try  {
            out = DrawableScaler.scale(aContext,decodeIcon(), 200, 150, true);
        }
        catch (OutOfMemoryError e)  {
            // return null
        }
        return out;
    }

    @Override
    public String toString() {
        return name;
    }
    
    
    public final String getChannelId() {
        return channelId;
    }

    public final String getRevision() {
        return revision;
    }

    public final LatLong getLocation() {
        return location;
    }

    @Override
    public final String getName() {
        // Returns the constant "channels" for every instance, unlike getChannelName, which returns
        // the channel's own name.
        return "channels";
    }

    @Override
    public final ContentValues getValues() {
        // Starts from getDetails and adds the two values that getDetails leaves out, the id and
        // the default flag, which gives a full row.
        final ContentValues values = getDetails();
        values.put(uuidDbKey, channelId);
        values.put(defaultChannelDbKey, Integer.valueOf(defaultChannel ? 1 : 0));
        return values;
    }

    @Override
    public final ContentValues getDetails() {
        final ContentValues values = new ContentValues();
        // Null or empty text fields are left out of the values entirely rather than stored as
        // empty. The same applies to the name, description and creator below.
        if (revision != null && !"".equals(revision)) {
            values.put(revDbKey, revision);
        }
        if (name != null && !"".equals(name)) {
            values.put(captionDbKey, name);
        }
        if (description != null && !"".equals(description)) {
            values.put(descriptionDbKey, description);
        }
        if (iconImageData != null) {
            values.put(iconDbKey, iconImageData);
        }
        if (location != null) {
            values.put(latitudeDbKey, Double.valueOf(location.getLatitude()));
            values.put(longitudeDbKey, Double.valueOf(location.getLongitude()));
        }
        // Privacy must be non-null because getDbValue is called on it directly. Every constructor
        // sets it through ChannelPrivacy, which never returns null.
        values.put(privacyDbKey, Integer.valueOf(privacy.getDbValue()));
        // Written as the text "1" or "0" to match what the cursor constructor compares against.
        values.put(subscribedDbKey, subscribed ? "1" : "0");
        values.put(ratingDbKey, Float.valueOf(rating));
        values.put(auracountDbKey, Integer.valueOf(auraCount));
        if (creatorName != null && !"".equals(creatorName)) {
            values.put(ownerUsernameDbKey, creatorName);
        }
        values.put(rankRecommendedChannelDbKey, Integer.valueOf(rankRecommended));

        return values;
    }

    @Override
    public final String getTable() {
        return uuidDbKey;
    }

    @Override
    public final String getKey() {
        return channelId;
    }

    public final String getChannelName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final float getRating() {
        return rating;
    }

    public final void clearPendingSubscribe() {
        pendingSubscribed = false;
    }

    public final boolean isPendingSubscribed() {
        return pendingSubscribed;
    }

    public final boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Passes the id and the stored flag to the repository's updateFlag and returns whatever it
     * reports. No field of this channel changes here.
     */
    public final boolean checkSubscribed() {
        return DataManager.getInstance().getRepository().updateFlag(channelId, subscribed);
    }

    /**
     * Records a request to subscribe without changing the stored state. revertPending undoes the
     * request and subscribe confirms it.
     */
    public final void markPendingSubscribe() {
        pendingSubscribed = true;
    }

    /**
     * Confirms a subscription, so the requested and stored states both become true.
     */
    public final void subscribe() {
        pendingSubscribed = true;
        subscribed = true;
    }

    public final void unsubscribe() {
        pendingSubscribed = false;
        subscribed = false;
    }

    /**
     * Drops an unconfirmed request by copying the stored state back. For example, pending true
     * with subscribed false becomes pending false.
     */
    public final void revertPending() {
        pendingSubscribed = subscribed;
    }

    public final boolean isDefaultChannel() {
        return defaultChannel;
    }

    public final int getRankRecommended() {
        return rankRecommended;
    }

    public final ChannelPrivacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(ChannelPrivacy newPrivacy) {
        this.privacy = newPrivacy;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public final int getAuraCount() {
        return auraCount;
    }

    public final void incrementAuraCount() {
        auraCount++;
    }

    public void setAuraCount(int aCount) {
        this.auraCount = aCount;
    }

    public final String getOwnerUsername() {
        return creatorName;
    }

    public void setOwnerUsername(String ownerUsername) {
        this.creatorName = ownerUsername;
    }

    /**
     * Returns the distance in meters to the nearest aura in this channel.
     */
    public final double getDistance() {
        // Asks the content cache for the distance from this channel's location. getDistanceText
        // calls this only when location is non-null.
        return DataManager.getInstance().getContentCache().distanceTo(location);
    }

    /**
     * Gets a string description of the distance to the nearest aura.
     */
    public final String getDistanceText() {
        String distanceText = "";
        // No text is produced without a location or when the channel has no auras.
        if (this.location != null && auraCount != 0) {
            final double distanceInMeters = getDistance();
            StringBuilder sb = new StringBuilder();

            if (distanceInMeters < 0) {
                // return empty string
            } else {
                // The order of checks matters because the 100 km check comes before the smaller
                // bands. Under 10 m gives "<10m" and over 100000 m gives ">100km". Under 100 m
                // gives whole metres, so 57.4 gives "57m". Under 1000 m gives tenths of a
                // kilometre, so 456 gives round(4.56)=5, then 0.5, which is "0.5km". Anything else
                // gives whole kilometres, so 1500 gives "2km".
                if (distanceInMeters < 10) {
                    sb.append("<10m");
                } else if (distanceInMeters > 100000) {
                    sb.append(">100km");
                } else if (distanceInMeters < 100) {
                    sb.append(Math.round(distanceInMeters)).append("m");
                } else if (distanceInMeters < 1000) {
                    sb.append(Math.round(distanceInMeters * 10 / 1000) / 10.0).append("km");
                } else {
                    sb.append(Math.round(distanceInMeters / 1000)).append("km");
                }
                // A single aura gets " away" and several get " to nearest", as in "0.5km to
                // nearest".
                if (auraCount == 1) {
                    sb.append(" away");
                } else {
                    sb.append(" to nearest");
                }
                distanceText = sb.toString();
            }
        }
        return distanceText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This writing order is the contract that the parcel constructor reads back, so change
        // both together.
        String[] strings = { channelId, revision, name, description, creatorName };
        dest.writeStringArray(strings);
        boolean hasLocation = location != null;
        boolean[] bools = { pendingSubscribed, subscribed, defaultChannel, hasLocation };
        dest.writeBooleanArray(bools);
        // The icon length goes in the int array so the reader knows whether bytes follow. A null
        // icon is sent as length 0.
        int[] ints = { auraCount, privacy.getDbValue(), iconImageData == null ? 0 : iconImageData.length, hasLocation ? location.getLatitudeE6() : 0,
                       hasLocation ? location.getLongitudeE6() : 0, rankRecommended };
        dest.writeIntArray(ints);

        // An empty array is not written at all, which matches the reader: it reads bytes only for
        // a positive length.
        if (iconImageData != null && iconImageData.length > 0) {
            dest.writeByteArray(iconImageData);
        }
        dest.writeFloat(rating);
    }

    /**
     * Android looks up this static CREATOR field to rebuild channels from a parcel.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new ChannelCreator();

}
