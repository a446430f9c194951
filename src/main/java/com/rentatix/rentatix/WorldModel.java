package com.rentatix.rentatix;

import android.util.Base64;

import com.rentatix.rentatix.interfaces.BaseListener;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A model world with an optional location and heading.
 */
public class WorldModel extends BaseListener
{
	// Handle for this weavable
	private String worldId;
	// Revision number
	private String revisionId;
	// Signature
	private String dataSignature;

	// Serialised world data
	private final byte[] serialization;

	// Thumbnail
	private byte[] thumbnail = null;

	// The geolocation for this model. If location is null, location is
	// unknown and the model is valid anywhere
	private LatLong location;

	// Direction the model can be seen from (in degrees from north). Only valid if
	// hasHeading is true.
	private boolean hasHeading = false;
	/**
	 * Degrees from north; meaningless unless hasHeading is true.
	 */
	private float heading = 0.0f;

	/**
	 * Jackson entry point; every property may be absent, so each is checked for null.
	 */
	@JsonCreator
	public WorldModel(
			@JsonProperty("uuid") String uuid, 
			@JsonProperty("rev") String rev, 
			@JsonProperty("signature") String sig,
			@JsonProperty("modeldata") String serialization,
			@JsonProperty("thumbnail") String thumbnail,
			@JsonProperty("lat") Double latitude,
			@JsonProperty("long") Double longitude,
			@JsonProperty("heading") HeadingRange heading)
	{
		this.worldId = uuid;
		this.revisionId = rev;
		this.dataSignature = sig;

		// Model data and thumbnail arrive Base64 encoded and are decoded once here; a missing
		// field stays null.
		this.serialization = (serialization != null) ? Base64.decode(serialization, Base64.DEFAULT) : null;

		if (thumbnail != null)
		{
			this.thumbnail = Base64.decode(thumbnail, Base64.DEFAULT);
		}

		// A location is kept only when both coordinates are present; otherwise it stays null,
		// meaning valid anywhere.
		if ((latitude != null) && (longitude != null))
		{
			// Valid location
			this.location = new LatLong(latitude, longitude);
		}

		if (heading != null)
		{
			this.hasHeading = true;
			// Takes the centre of the range already reduced to 0 to 360 by HeadingRange.
			this.heading = (float)heading.heading;
		}
	}

	/**
	 * Constructor from serialized data
	 * @param worldId the weavable name
	 * @param revisionId the revision number
	 * @param dataSignature the serialised weavable signature data
	 * @param serialization the serialised data
	 */
	public WorldModel(String worldId, String revisionId, String dataSignature, byte[] serialization)
	{
		this.worldId = worldId;
		this.revisionId = revisionId;
		this.dataSignature = dataSignature;
		this.serialization = serialization;
		// No heading and no location; thumbnail stays null.
		this.hasHeading = false;
	}

	/**
	 * Constructor used when we don't have data yet. Only the unique ID and revision number are represented.
	 * @param worldId the name of the weavable
	 * @param revisionId the revision number
	 */
	public WorldModel(String worldId, String revisionId)
	{
		// Empty signature and null data mark a placeholder known only by ID and revision.
		this(worldId, revisionId, "", null);
	}

	/**
	 * Copy constructor: copies the ID, revision and signature but no data.
	 * @param listener other model
	 */
	public WorldModel(WorldModel listener)
	{
		// Only identity fields are copied; data, thumbnail, location and heading are dropped.
		this(listener.worldId, listener.revisionId, listener.dataSignature, null);
	}

	/**
	 * Constructor with thumbnail and location.
	 * @param worldId the weavable name
	 * @param revisionId the weavable revision number
	 * @param dataSignature the signature for this listener
	 * @param serialization the serialized data
	 * @param thumbnail the untransformed thumbnail data of the listener to use for display.
	 * @param location the location where this world model can be seen
	 */
	public WorldModel(String worldId, String revisionId, String dataSignature, byte[] serialization, byte[] thumbnail, LatLong location)
	{
		this(worldId, revisionId, dataSignature, serialization);
		this.location = location;
		this.thumbnail = thumbnail;
	}

	/**
	 * Constructor with thumbnail, location and heading.
	 * @param worldId the weavable name
	 * @param revisionId the weavable revision number
	 * @param dataSignature the signature for this listener
	 * @param serialization the serialized data
	 * @param thumbnail the untransformed thumbnail data of the listener to use for display.
	 * @param location the location where this world model can be seen
	 * @param heading the direction this world model can be seen from (degrees from north)
	 */
	public WorldModel(String worldId, String revisionId, String dataSignature, byte[] serialization, byte[] thumbnail, LatLong location, float heading)
	{
		this(worldId, revisionId, dataSignature, serialization, thumbnail, location);
		// The float overload always sets hasHeading, even for 0, which is then a real heading of
		// north.
		this.hasHeading = true;
		this.heading = heading;
	}

	/**
	 * Get the weavable unique ID
	 * @return ID
	 */
	public final String getWorldId()
	{
		return this.worldId;
	}

	/**
	 * Get the revision number
	 * @return revision
	 */
	public final String getRevisionId()
	{
		return this.revisionId;
	}

	/**
	 * Get the untransformed thumbnail data, null if none.
	 * @return the untransformed thumbnail data, null if none.
	 */
	public final byte[] getThumbnail()
	{
		return this.thumbnail;
	}

	/**
	 * Get the world location, null if unknown.
	 * @return world location
	 */
	public final LatLong getLocation()
	{
		return this.location;
	}

	@Override
	public String toString()
	{
		// A null location prints as "anywhere", matching its meaning.
		return this.worldId + " at " + ((this.location == null) ? "anywhere" : location);
	}
}
