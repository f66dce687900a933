/*
 * Shows a long or short Toast with the given text; the class is abstract and has only static
 * methods, so it is used without instances.
 */
package appliaction.yll.com.myapplication.utils;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {
    public static void showLongToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
