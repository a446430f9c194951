/*
 * Maps channel privacy between its server text and its integer database value. Both lookups fall
 * back to PUBLIC for anything unrecognised, so PRIVATE is chosen only on an exact match.
 */
package com.rentatix.rentatix;

public enum ChannelPrivacy {

    PUBLIC("public", 0),

    PRIVATE("private", 1),;

    private final String serverValue;
    private final int dbValue;

    private ChannelPrivacy(String serverValue, int dbValue) {
        this.serverValue = serverValue;
        this.dbValue = dbValue;
    }

    public final String getServerValue() {
        return serverValue;
    }

    public final int getDbValue() {
        return dbValue;
    }

    public static ChannelPrivacy fromServerValue(String serverValue) {
        if (serverValue != null && serverValue.equals(PRIVATE.getServerValue())) {
            return PRIVATE;
        } else {
            return PUBLIC;
        }
    }

    public static ChannelPrivacy fromDbValue(int dbValue) {
        if (dbValue == PRIVATE.getDbValue()) {
            return PRIVATE;
        } else {
            return PUBLIC;
        }
    }

    /**
     * Flips between the two values. It needs a non-null argument because it calls equals on it.
     */
    public static ChannelPrivacy opposite(ChannelPrivacy channelPrivacy) {
        if (channelPrivacy.equals(PUBLIC)) {
            return PRIVATE;
        } else {
            return PUBLIC;
        }
    }

}
