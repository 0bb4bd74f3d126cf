package com.zennorel.tofoz.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings, kept in one preferences file.
 */
public class MySharedPreferences {
    private static final String PREFERENCES_NAME = "tofoz";
    private final SharedPreferences sharedPreferences;

    public MySharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void insertString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getMyString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
