// Stand-in for the JPush Android SDK, which is not served by any registry reached here: no push service is
// reached, so no registration id and no notification ever arrive.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The intent extra in which a notification carries its custom JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }
}
