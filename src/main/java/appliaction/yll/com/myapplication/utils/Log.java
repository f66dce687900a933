package appliaction.yll.com.myapplication.utils;

/**
 * Wrapper over android.util.Log in which every call is a no-op unless open is set.
 */
public class Log {

    /**
     * Off by default, so nothing is logged until setOpen(true).
     */
    private static boolean open = false;


    /**
     * Returns whether logging is enabled.
     */
    public static boolean isOpen() {
        return open;
    }

    /**
     * Enables or disables logging.
     *
     * @param isopen
     */
    public static void setOpen(boolean isopen) {
        Log.open = isopen;
    }

    // ////////Message logging methods.

    /**
     * Logs a message to the Android log at DEBUG level.
     *
     * @param tag
     * @param msg
     */
    public static void d(Object tag, Object msg) {
        if (open == true) {
            Object tag1 = handleMsgOrTag(tag);
            Object msg1 = handleMsgOrTag(msg);
            android.util.Log.d(String.valueOf(tag1), String.valueOf(msg1));
        }
    }

    /**
     * null becomes "[null]", blank or whitespace-only text becomes "[\"\"]", and anything else is
     * trimmed. This way the platform log never gets an empty tag or message.
     */
    private static Object handleMsgOrTag(Object obj) {
        Object o = "[null]";
        if (obj != null) {
            if (obj.toString().trim().length() == 0) {
                o = "[\"\"]";
                return o;
            }
            o = obj.toString().trim();
            return o;
        } else {
            return o;
        }
    }

    /**
     * Logs a message to the Android log at INFO level.
     *
     * @param tag
     * @param msg
     */
    public static void i(Object tag, Object msg) {
        if (open == true) {
            Object tag1 = handleMsgOrTag(tag);
            Object msg1 = handleMsgOrTag(msg);
            android.util.Log.i(String.valueOf(tag1), String.valueOf(msg1));
        }
    }


    /**
     * Logs a warning message to the Android log.
     *
     * @param tag
     * @param msg
     * @param throwable
     */
    public static void w(Object tag, Object msg, Throwable throwable) {
        if (open == true) {
            Object tag1 = handleMsgOrTag(tag);
            Object msg1 = handleMsgOrTag(msg);
            android.util.Log.w(String.valueOf(tag1), String.valueOf(msg1), throwable);
        }
    }

    /**
     * @param tag
     * @param msg
     * @param throwable
     */
    public static void e(Object tag, Object msg, Throwable throwable) {
        if (open == true) {
            Object tag1 = handleMsgOrTag(tag);
            Object msg1 = handleMsgOrTag(msg);
            android.util.Log.e(String.valueOf(tag1), String.valueOf(msg1), throwable);
        }
    }

}
