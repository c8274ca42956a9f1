/*
 * Wraps one private preferences file opened by name; each put opens and applies its own edit.
 */
package com.vellatec.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences of one name.
 */
public class SPUtils {

    private SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // already sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
