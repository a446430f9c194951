/*
 * Holds one augmentation's identifiers, revision ids, data URLs, anchor points, actions and
 * playback flags. Only the revision id and the data URL can change after construction. All three
 * constructors funnel into the full positional one: the short one fills in defaults, and the
 * Jackson creator converts its string fields first. Whichever path sets the placeholder flag, a
 * true flag makes the stored data URL the shared placeholder video address.
 */
package com.rentatix.rentatix;

import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix.interfaces.BaseListener;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class Augmentation extends BaseListener {

    // informational
    private final String linkId;
    private final String worldId;
    private final String augId;
    private final String auraId;
    private final AugmentationType type;
    private final int layer;
    private final String creatorUsername;
    private final String name;
    private final String channel;
    /**
     * Stored as augDataUrl whenever the placeholder flag is true; the short constructor also
     * derives that flag by testing whether the given URL equals this one.
     */
    public final static String shareplaceholderURL = "http://cdn.videohost.example/videos/placeholder.mp4";

    // versioning
    private String revisionId;
    private final String augRevId;

    private String augDataUrl;
    /**
     * Comes from the constructor's replace/stream URL argument (JSON key augDataStreamUrl); the
     * short constructor passes null here.
     */
    private final String augDataStreamingUrl;

    private final Point3D[] anchorPoints;
    private final WorldCTA[] actions;

    /**
     * These initial values are always overwritten by the full constructor, which every other
     * constructor calls; the short constructor passes loop true and the other three flags false.
     */
    private boolean isSuperChannel = false;
    private boolean noPreload = false;
    private boolean doesLoop = true;
    private boolean noFadeIn = false;
    private boolean hideOnStart = false;
    private final byte[] iconImage = null;

    public Augmentation(String linkId, String augId, String revisionId, String augRevId, String augDataUrl,
            String worldId) {
        // The parameter order differs from the full constructor: worldId comes last here. auraId
        // and name become empty strings; channel, streaming URL, anchors, actions and creator
        // become null; layer is 0 and type is Unknown. augDataUrl must be non-null because equals
        // is called on it.
        this(linkId, worldId, augId, "", revisionId, augRevId, "", null, augDataUrl, null, augDataUrl.equals(shareplaceholderURL), null, null,
            AugmentationType.Unknown, null, 0, false, true, false, false, false);
    }

    public Augmentation(String linkId, String worldId, String augId, String auraId, String revisionId,
            String augRevId, String name, String channel, String augDataUrl, String augDataReplaceURL,
            boolean placeholder, Point3D anchorPoints[], WorldCTA actions[], AugmentationType augmentationType,
            String creatorUsername, int layer, boolean superChannel, boolean doesLoop, boolean noPreload, boolean noFadeIn, boolean hideOnStart) {
        super();
        this.linkId = linkId;
        this.worldId = worldId;
        this.augId = augId;
        this.auraId = auraId;
        type = augmentationType;

        this.layer = layer;

        this.creatorUsername = creatorUsername;
        this.revisionId = revisionId;
        this.augRevId = augRevId;
        this.name = name;

        this.channel = channel;

        // The placeholder wins over the given URL, so an augDataUrl value sent alongside
        // placeholder true is discarded.
        if (placeholder) {
            this.augDataUrl = shareplaceholderURL;
        } else {
            this.augDataUrl = augDataUrl;
        }
        this.augDataStreamingUrl = augDataReplaceURL;

        this.anchorPoints = anchorPoints;
        this.actions = actions;
        this.isSuperChannel = superChannel;
        this.doesLoop = doesLoop;
        this.noPreload = noPreload;
        this.hideOnStart = hideOnStart;
        this.noFadeIn = noFadeIn;
    }

    @JsonCreator
    public Augmentation(
        // @formatter:off
        @JsonProperty("uuid")           final String linkId, 
        @JsonProperty("worlduuid")      final String worldId,
        @JsonProperty("augId")          final String augId,
        @JsonProperty("rev")            final String revisionId, 
        @JsonProperty("augRev")         final String augRevId,
        @JsonProperty("name")           final String name, 
        @JsonProperty("auraId")         final String auraId,
        @JsonProperty("channelId")      final String channel, 
        @JsonProperty("augDataUrl")     final String augDataUrl,
        @JsonProperty("augDataStreamUrl")     final String augDataStreamingUrl,
        @JsonProperty("placeholder")         final boolean placeholder,
        @JsonProperty("anchorPoints")   final Point3D[] anchorPoints, 
        @JsonProperty("actions")        final WorldCTA[] actions,
        @JsonProperty("augType")        final String augType, 
        @JsonProperty("creatorUsername") final String creatorUsername, 
        @JsonProperty("layer")          final String layer,
        @JsonProperty("superChannel")   final boolean superChannel,
        @JsonProperty("loop")           final Boolean loop,
        @JsonProperty("noPreload")      final boolean noPreload,
        @JsonProperty("noFadeIn")       final boolean noFadeIn,
        @JsonProperty("hideOnStart")    final boolean hideOnStart

    // @formatter:on
    ) throws InstantiationException {
        // augType is mapped through AugmentationType.fromName, and layer arrives as a string
        // parsed with Integer.parseInt, so a missing or non-numeric layer throws
        // NumberFormatException. A missing loop (null Boolean) becomes true, so JSON without a
        // loop key yields a looping augmentation. Note the JSON key uuid feeds linkId and
        // worlduuid feeds worldId.
        this(linkId, worldId, augId, auraId, revisionId, augRevId, name, channel, augDataUrl,
            augDataStreamingUrl, placeholder, anchorPoints, actions, AugmentationType.fromName(augType),
            creatorUsername, Integer.parseInt(layer), superChannel, (loop == null ? true : loop), noPreload, noFadeIn, hideOnStart);
    }

    public final String getAugId() {
        return augId;
    }

    public final String getLinkId() {
        return linkId;
    }
    
    /**
     * Returns exactly the same value as getLinkId.
     */
    public final String getLinkKey() {
        return linkId;
    }

    public final String getRevisionId() {
        return revisionId;
    }

    public final String getAugRevId() {
        return augRevId;
    }

    public final String getAuraId() {
        return auraId;
    }

    public final String getWorldId() {
        return worldId;
    }

    public final String getAugDataUrl() {
        return augDataUrl;
    }

    public final String getChannel() {
        return channel;
    }
    
    public final String getName() {
        return name;
    }

    public final String getCreatorUsername() {
        return creatorUsername;
    }

    /**
     * Replaces the URL chosen at construction, including a placeholder URL.
     */
    public void setAugDataUrl(String url) {
        this.augDataUrl = url;
    }

    @Override
    public String toString() {
        return linkId + ": " + name;
    }

    /**
     * Resets the revisionId to "0".
     */
    public final void resetRevisionId() {
        this.revisionId = "0";

    }

    public final boolean isSuperChannel() {
        return isSuperChannel;
    }

    /**
     * Holder for one action with three public string fields and no logic; values are assigned
     * directly to the fields.
     */
    public static class WorldCTA extends BaseListener {

        public String trigger;
        public String type;
        public String value;
    }
}
