package appliaction.yll.com.myapplication.factory;

import android.util.Log;

/**
 * The app-wide crash handler: logs an uncaught exception with its thread, then hands it on to the
 * handler that was in place before, so the system still ends the process as usual.
 */
public class GlobalException implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "GlobalException";
    private static GlobalException instance;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private GlobalException() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized GlobalException getInstance() {
        if (instance == null) {
            instance = new GlobalException();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
