/*
 * A holder with one public UserInfo field, null until it is assigned.
 */
package com.rentatix.rentatix.data;

/** Reply of /user/login and /user/register: {"user": {...}}. */
final class LoginResponse {
    public UserInfo user;
}
