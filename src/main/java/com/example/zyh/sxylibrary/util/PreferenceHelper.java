package com.example.zyh.sxylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored strings (user, token, flags), in one shared preferences file.
 */
public class PreferenceHelper {
    private SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        // Every helper opens the same private file, so all of them see the same values.
        preferences = context.getSharedPreferences("sxy_data", Context.MODE_PRIVATE);
    }

    public void saveData(String key, String value) {
        // commit writes before returning; its success result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * The stored value, or null when none is stored.
     */
    public String getData(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Removes every stored value, the token among them.
     */
    public void clearData() {
        preferences.edit().clear().commit();
    }
}
