/*
 * Runs work on a new thread or posts it to a Handler, and shows text through a single reused Toast
 * from any thread.
 */
package appliaction.yll.com.myapplication.utils;

import android.os.Handler;
import android.widget.Toast;

import appliaction.yll.com.myapplication.inteface.GlobalParams;

public class ThreadUtils {
    public static void RunInSub(Runnable r) {
        new Thread(r).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so that
     * must be the main thread for RunInMain to reach it.
     */
    private static Handler handler = new Handler();

    public static void RunInMain(Runnable r) {
        handler.post(r);
    }

    private static Toast toast;

    public static void setToast(final String s) {
        RunInMain(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(GlobalParams.app, s, Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setText(s);
                }
                toast.show();
            }
        });
    }

}
