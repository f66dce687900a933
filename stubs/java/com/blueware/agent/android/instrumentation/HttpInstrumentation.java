// Stand-in for the OneAPM (blueware) Android agent, which cannot be had here: passes each call straight through to the framework.
package com.blueware.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
