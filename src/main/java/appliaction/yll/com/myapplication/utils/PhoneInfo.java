package appliaction.yll.com.myapplication.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent as the DID header of every request (Constans.DID).
 */
public class PhoneInfo {
    /** The device's Android id, or "" where the system has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
