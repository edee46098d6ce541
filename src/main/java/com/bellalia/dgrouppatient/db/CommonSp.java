/*
 * Reads and writes single keys of one private SharedPreferences file; the overload used is chosen
 * by the Java type of the default or value, so a key is read with the type it was stored with.
 */
package com.bellalia.dgrouppatient.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes of one named SharedPreferences file.
 */
public class CommonSp {

    private final SharedPreferences mSp;

    public CommonSp(Context context, String spName) {
        // The application context keeps this object from holding on to the caller's context, such
        // as an Activity.
        mSp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        // getValue(key, 0) lands here as int; a key stored through the long overload makes it
        // throw ClassCastException, so pass 0L for long keys.
        return mSp.getInt(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        return mSp.getLong(key, defaultValue);
    }

    public void setValue(String key, String value) {
        // Each setter commits its own editor, so two values set in a row are two separate writes.
        mSp.edit().putString(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        mSp.edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, int value) {
        mSp.edit().putInt(key, value).commit();
    }

    public void setValue(String key, long value) {
        mSp.edit().putLong(key, value).commit();
    }
}
