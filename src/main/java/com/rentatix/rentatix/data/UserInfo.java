/*
 * Jackson fills this class from a login reply. The annotations bind the JSON keys to private
 * fields that have no setters, and each getter returns null when its key was missing.
 */
package com.rentatix.rentatix.data;

import org.codehaus.jackson.annotate.JsonProperty;

/** The account in a login reply: {"_id", "username", "email"}. */
final class UserInfo {
    @JsonProperty("_id")
    private String userId;
    @JsonProperty("username")
    private String userName;
    @JsonProperty("email")
    private String email;

    String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }

    String getEmail() {
        return email;
    }
}
