/*
 * Returns the width in pixels of the activity's default display, read into a fresh DisplayMetrics.
 */
package appliaction.yll.com.myapplication.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowUtils {
    public static int getWindowsPixelWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
