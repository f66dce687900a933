// Stand-in for the OneAPM (blueware) Android agent, which cannot be had here: passes each call straight through to the framework.
package com.blueware.agent.android.util.performance;

import android.webkit.WebView;

public class WebViewAdapterFactory {
    /** The WebView itself stands for the agent's adapter. */
    public static WebView newWebViewAdapter(WebView webView) {
        return webView;
    }
}
