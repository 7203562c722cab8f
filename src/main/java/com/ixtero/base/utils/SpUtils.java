/*
 * Lazily created singleton over one private preferences file, built from ContextUtils' context, so
 * ContextUtils.init must run before the first getInstance. Writes use apply, which updates memory
 * at once and saves to disk in the background. Reads take the raw map from getAll and convert by
 * the stored type instead of calling the typed getters. A key stored with another type therefore
 * yields the default instead of a ClassCastException.
 */
package com.ixtero.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file. A value is read back whatever type it was put with
 * (user_id is put as a Long and as a String, and read as a String).
 */
public class SpUtils {

    private static final String FILE_NAME = "ixtero_oven";
    private static SpUtils instance;
    private final SharedPreferences sp;

    private SpUtils() {
        sp = ContextUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads making the first call concurrently still create only one
     * instance.
     */
    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** null when absent */
    public String getString(String key) {
        Object value = sp.getAll().get(key);
        // String.valueOf turns a stored Long 42 into "42" and a stored true into "true".
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = sp.getAll().get(key);
        // A key stored as the String "true" is not a Boolean, so defValue is returned.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public int getInt(String key, int defValue) {
        Object value = sp.getAll().get(key);
        // Any Number is narrowed: a stored Long 5000000000 comes back from getInt as 705032704.
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    public long getLong(String key, long defValue) {
        Object value = sp.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }
}
