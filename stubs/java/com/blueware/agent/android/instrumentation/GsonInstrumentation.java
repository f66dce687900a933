// Stand-in for the OneAPM (blueware) Android agent, which cannot be had here: passes each call straight through to the framework.
package com.blueware.agent.android.instrumentation;

import com.google.gson.Gson;

public class GsonInstrumentation {
    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
