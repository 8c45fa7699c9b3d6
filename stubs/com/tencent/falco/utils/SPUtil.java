package com.tencent.falco.utils;

import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for the live SDK's preferences helper SPUtil: one named SharedPreferences file.
public class SPUtil {
    private final SharedPreferences prefs;

    private SPUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SPUtil get(Context context, String name) {
        return new SPUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
