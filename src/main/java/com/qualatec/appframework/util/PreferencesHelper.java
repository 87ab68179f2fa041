/*
 * Wraps the private SharedPreferences file config with typed writes and reads. Every write goes
 * through apply(), so reads see it at once while the disk write happens in the background.
 */
package com.qualatec.appframework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app. A value is read back with the type of its default.
 */
public class PreferencesHelper {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // The type is taken from the runtime class. Anything else, a Double for example, is stored
        // as its text, so 1.5 becomes the string "1.5" and must be read back with a String
        // default.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Null when the default is not a String, Boolean, Integer, Long or Float.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        // Reading a key with a default of a different type than it was written with, for example
        // an Integer default for a Long value, makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return null;
    }

    public static String getStringValue(Context context, String key) {
        // A missing key gives "", never null.
        return getSp(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
