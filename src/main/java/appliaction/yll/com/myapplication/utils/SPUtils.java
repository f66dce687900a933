/*
 * Stores and reads values in the "share_data" preferences file. put picks the typed editor method
 * from the value's runtime class, and get picks the typed getter from the default's class. A value
 * must therefore be read back with a default of the type it was written with.
 */
package appliaction.yll.com.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the app's own prefs file (not "config", which SharepreferenceUtil uses). The
 * type read or written follows the type of the default or value given.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Only String, Integer, Boolean, Float and Long keep their type; the chain checks them in
        // this order.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types, such as Double, are stored as their toString text, so they read back
            // only through a String default.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a get right after sees the value.
        editor.apply();
    }

    /**
     * Reading a key with a default of a different type than it was stored with makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of an unsupported type such as Double, returns null even when the
        // key exists.
        return null;
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        // Removes every key in share_data only; the "config" file is untouched.
        sp(context).edit().clear().apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}
