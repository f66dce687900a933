/*
 * Reports the current connection type as one of three int constants. As a side effect it shows a
 * short toast when no network is connected.
 */
package appliaction.yll.com.myapplication.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import appliaction.yll.com.myapplication.R;

/**
 * Current connection type; toasts the "check the network" message when there is none.
 */
public class NetworkUtils {
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;

    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network; a network that exists
        // but is not connected counts as none too.
        if (info == null || !info.isConnected()) {
            // Each call that finds no network toasts again, so repeated checks repeat the message.
            ToastUtil.showShortToast(context, context.getString(R.string.check_phone_internt));
            return NETWORN_NONE;
        }
        // Every connected type other than Wi-Fi, not just cellular, is reported as NETWORN_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
    }
}
