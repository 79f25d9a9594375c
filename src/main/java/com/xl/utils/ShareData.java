/*
 * Wraps one private preferences file that is opened at construction. Reads return null for a
 * missing key, and writes use apply, which saves asynchronously.
 */
package com.xl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the named SharedPreferences; setting null removes the key.
 */
public class ShareData {
    private final SharedPreferences preferences;

    public ShareData(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String GetShareData(String key) {
        return preferences.getString(key, null);
    }

    public void SetShareData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
