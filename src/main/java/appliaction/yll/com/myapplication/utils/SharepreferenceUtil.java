package appliaction.yll.com.myapplication.utils;

import android.content.Context;

/**
 * String values in the "config" prefs file (member_id, name, pass, nickname, wifi, ...).
 */
public class SharepreferenceUtil {
    private static final String FILE_NAME = "config";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * null when the key is absent: getString(ctx, "member_id") == null means not logged in.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
