/*
 * Keeps the SDK's saved objects (the init answer, the login result) as JSON in the app's
 * SharedPreferences, so that any part of the SDK can read them back by key.
 */
package com.tormerex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PrefUtils {

    private static final String PREF_NAME = "soha_sdk_prefs";
    private static final Gson gson = new Gson();
    /**
     * Set by init; every read and write goes through it.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putObject(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Gives the object saved under the key, or null when nothing is saved there.
     */
    public static <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }
}
