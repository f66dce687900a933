package appliaction.yll.com.myapplication.utils;

import com.google.gson.Gson;

/**
 * Gson wrapper that turns a JSON response into a bean.
 */
public class JSONUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseJSON(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
