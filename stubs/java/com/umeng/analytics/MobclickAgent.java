// Stand-in for the Umeng analytics SDK, which is not served by any registry reached here: it keeps the
// settings the app gives and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    static EScenarioType scenarioType;
    static boolean catchUncaughtExceptions;
    static long sessionContinueMillis;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }
}
