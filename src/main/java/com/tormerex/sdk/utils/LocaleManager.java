/*
 * Keeps the language that the game chose for the SDK in SharedPreferences, so that it holds
 * before the SDK's init and across launches, and applies it to an activity's resources.
 */
package com.tormerex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleManager {

    private static final String PREF_NAME = "soha_locale";
    private static final String KEY_LANGUAGE = "language";

    private static LocaleManager instance;

    private LocaleManager() {
    }

    public static synchronized LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLanguage(Context context, String language) {
        preferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * The saved language, or the device's while none is saved.
     */
    public String getLanguage(Context context) {
        return preferences(context).getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Applies the saved language to the activity's resources, so that strings read afterwards come
     * in that language.
     */
    @SuppressWarnings("deprecation")
    public void setLocale(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(getLanguage(activity)));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
