// Stand-in for the OneAPM (blueware) Android agent, which cannot be had here: passes each call straight through to the framework.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
