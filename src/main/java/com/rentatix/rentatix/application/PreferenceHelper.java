/*
 * Static wrappers over SharedPreferences.Editor: commit writes at once and returns whether the
 * write succeeded, while apply queues the write and returns nothing.
 */
package com.rentatix.rentatix.application;

import android.content.SharedPreferences;

/**
 * Writes preference changes: commit at once, or apply in the background.
 */
public final class PreferenceHelper {

    /**
     * No instances: the class has only static methods.
     */
    private PreferenceHelper() {
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
