/*
 * Static wrappers over private SharedPreferences files. Each method opens the named file and
 * reads, writes, removes or clears a single value. Readers without a default argument return 0,
 * false or null for a missing key. Every write, remove and clean goes through Editor.commit, which
 * writes to storage synchronously on the calling thread before it returns.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceHelper {
    /**
     * @param filename
     *            name of the shared preferences file to read
     * @param key
     *            key of the value to read
     * @return the int value stored under the key, or 0 if absent
     */
    public static int readInt(Context context, String filename, String key) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * A missing key gives 0. A key stored with another type, such as one written by the int
     * overload of write, makes getLong throw ClassCastException.
     */
    public static long readLong(Context context, String filename, String key) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static int readInt(Context context, String filename, String key,
                              int defValue) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static long readLong(Context context, String filename, String key,
                              long defValue) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * A missing key returns null, so callers must check the result before use.
     */
    public static String readString(Context context, String filename, String key) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean readBoolean(Context context, String filename,
                                      String key) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * The value argument is the default returned when the key is absent.
     */
    public static boolean readBoolean(Context context, String filename,
                                      String key, boolean value) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getBoolean(key, value);
    }

    /**
     * value is returned only when the key is absent.
     */
    public static String readString(Context context, String filename,
                                    String key, String value) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getString(key, value);
    }

    /**
     * Removes every key stored in the named file.
     */
    public static void clean(Context context, String filename) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Removing a key that is not present leaves the stored values unchanged.
     */
    public static void remove(Context context, String filename, String key) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * The overload is chosen by the argument's static type: a literal 5 selects this int version
     * and 5L the long one. Reading a key back with the other type's reader throws
     * ClassCastException.
     */
    public static void write(Context context, String filename, String key,
                             int value) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Passing null as the value removes the key, because Editor.putString treats null like remove.
     */
    public static void write(Context context, String filename, String key,
                             String value) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void write(Context context, String filename, String key,
                             boolean value) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void write(Context context, String filename, String key,
                             long value) {
        SharedPreferences sp = context
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
