/*
 * Builds xUtils RequestParams for a URL and attaches four fixed headers, one of them taken from
 * Constans.DID.
 */
package appliaction.yll.com.myapplication.utils;

import android.content.Context;

import org.xutils.http.RequestParams;

public class Netutil {
    private static final String TAG = "Netutil";

    public static RequestParams x_params(String url, Context context) {
        // The system property shop.server, when set, points the placeholder API hosts at that server.
        String server = System.getProperty("shop.server");
        // Only a leading http(s)://api.<host>/ prefix is replaced, extra slashes included; other
        // URLs pass through unchanged.
        if (server != null) url = url.replaceFirst("^https?://api\\.[^/]*/+", server + "/");
        RequestParams params = new RequestParams(url);
        params.addHeader("APPID", "1");
        params.addHeader("VERSIONID", "1");
        params.addHeader("VERSIONMINI", "20160501");
        params.addHeader("DID", Constans.DID);
        return params;
    }


}
