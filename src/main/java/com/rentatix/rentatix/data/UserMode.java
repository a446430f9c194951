/*
 * Three session states that SessionManager derives from saved preferences and login responses.
 */
package com.rentatix.rentatix.data;

enum UserMode {GUEST, SUPERGUEST, LOGGED_IN }
