/*
 * Reads and writes typed values in one private preferences file named "receiptish", apart from the
 * other preference files the app opens by their own names. Each getter returns its default when
 * the key is absent, and each setter writes at once.
 */
package com.dalrivo.receiptish.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. Initialize binds it to the app's preferences before the get and set
 * calls.
 */
public class SharedPref {

    private static SharedPref instance;
    private SharedPreferences preferences;

    public static SharedPref getInstance() {
        if (instance == null) {
            instance = new SharedPref();
        }
        return instance;
    }

    public void Initialize(Context context) {
        // The application context keeps the store from holding on to an activity; until this runs,
        // preferences is null and every get or set throws NullPointerException.
        preferences = context.getApplicationContext().getSharedPreferences("receiptish", Context.MODE_PRIVATE);
    }

    public int getIntPreference(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntPreference(String key, int value) {
        // commit writes synchronously before it returns; its success result is not looked at.
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getStringPreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setStringPreference(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
